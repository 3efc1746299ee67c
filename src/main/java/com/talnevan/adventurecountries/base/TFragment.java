/*
 * Fixes the order of calls: onAttach stores context, onCreateView inflates the layout with
 * container as parent but does not attach it, and onViewCreated then calls initView, so subclasses
 * can use context and findView inside initView.
 */
package com.talnevan.adventurecountries.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：context 为所在的 Activity；布局由构造中的 setContainerId 给出，
 * 重写 onCreateView 的子类自己给 view 赋值。initView 在视图创建之后调用。
 */
public abstract class TFragment extends Fragment {
    public Context context;
    public View view;
    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A containerId left at 0 is not a valid layout resource, so inflation fails unless a
        // subclass overrides this method.
        view = inflater.inflate(containerId, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    //用 getView()：重写 onCreateView 的子类可能把布局存在自己的 view 字段里
    protected <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    public abstract void initView();
}
