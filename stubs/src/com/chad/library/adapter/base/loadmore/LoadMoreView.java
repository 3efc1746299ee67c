/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH 2.x, com.chad.library.adapter.base), which no
 * registry here serves: only the members this app calls, written from its callers.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The "load more" row shown at the end of a BaseQuickAdapter list. A subclass names a layout and
 * the ids of its three state views (loading, failed, no more data); this class keeps the current
 * state and shows the matching view.
 *
 * getLayoutId() must be overridden as public; the three view-id getters may be protected or
 * public.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * When true, the row disappears from the list once the end is reached instead of showing the
     * end view. Subclasses may override; the default keeps the end view visible.
     */
    public boolean isLoadEndGone() {
        return false;
    }

    /** Creates the row's view; by default inflates {@link #getLayoutId()}. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the state view that matches the current status and hides the others. */
    public void convert(BaseViewHolder holder) {
        setShown(holder, getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        setShown(holder, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        setShown(holder, getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    private static void setShown(BaseViewHolder holder, int viewId, boolean shown) {
        if (viewId == 0) {
            return;
        }
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
