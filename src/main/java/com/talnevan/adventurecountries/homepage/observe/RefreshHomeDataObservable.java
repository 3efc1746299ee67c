package com.talnevan.adventurecountries.homepage.observe;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据刷新的观察者管理，回调统一在主线程分发
 */
public class RefreshHomeDataObservable {

    private List<RefreshHomeDataObserver> observer = new ArrayList<>();

    private Handler uiHandler;

    public RefreshHomeDataObservable(Context context) {
        // Callbacks are posted to the main looper, so observers always run on the UI thread
        // whatever thread calls refreshData.
        this.uiHandler = new Handler(context.getMainLooper());
    }

    // 注册/解注册监听
    public synchronized void registerObserver(RefreshHomeDataObserver o, boolean register) {
        if (o != null) {
            if (register) {
                observer.add(o);
            } else {
                observer.remove(o);
            }
        }
    }

    // 刷新数据
    public synchronized void refreshData(final boolean id) {
        // The list is read when the runnable runs, not when refreshData is called. It is copied
        // under the lock, so observers may register or unregister meanwhile, even from their own
        // callback.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    List<RefreshHomeDataObserver> observers;
                    synchronized (RefreshHomeDataObservable.this) {
                        observers = new ArrayList<>(observer);
                    }
                    for (RefreshHomeDataObserver o : observers) {
                        o.onRefreshData(id);
                    }
                }
            }
        });
    }
}
