/*
 * Relays update progress from any thread to a single observer on the main thread. refreshData
 * posts each progress value and path to a Handler on the main looper, and registerObserver fills
 * or empties the one observer slot.
 */
package com.talnevan.adventurecountries.utils.update;

import android.content.Context;
import android.os.Handler;

public class UpdateObservable {

    private UpdateObserver observer;
    private Handler uiHandler;

    public UpdateObservable(Context context){
        uiHandler = new Handler(context.getMainLooper());
    }

    /**
     * When register is false, the slot is cleared whichever observer is passed; a null observer is
     * ignored in both cases.
     */
    public synchronized void registerObserver(UpdateObserver observer, boolean register){
        if(observer != null){
            if(register){
                this.observer = observer;
            }else{
                this.observer = null;
            }
        }
    }

    public synchronized void refreshData(final int progress, final String path){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The observer is read when the posted task runs, so an observer removed in the
                // meantime receives no call.
                if(observer != null){
                    observer.onUpdate(progress,path);
                }
            }
        });

    }
}
