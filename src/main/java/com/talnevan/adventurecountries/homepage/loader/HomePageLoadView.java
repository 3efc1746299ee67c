/*
 * Supplies the home page list's load-more footer: one layout, with separate child views for the
 * loading, failed and ended states, which the adapter library switches between.
 */
package com.talnevan.adventurecountries.homepage.loader;

import com.talnevan.adventurecountries.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 首页列表底部的加载更多
 */
public class HomePageLoadView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.home_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.home_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.home_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.home_load_more_end;
    }
}
