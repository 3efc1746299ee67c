/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH 2.x, com.chad.library.adapter.base), which no
 * registry here serves: only the members this app calls, written from its callers.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one layout per data row. Adapter positions are laid out
 * as: the header row (a LinearLayout holding every header view, present while it has children),
 * the data rows, the footer row (same, for footer views), then the load-more row.
 *
 * Positions given to the item and child click listeners are data positions (adapter position
 * minus the header row).
 *
 * K must be BaseViewHolder itself: holders are created as BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int DATA_VIEW = 0;
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;

    /** Set from the parent in onCreateViewHolder. */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private LayoutInflater layoutInflater;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private LoadMoreView loadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    /** Load more is switched on (setOnLoadMoreListener / setEnableLoadMore). */
    private boolean loadMoreEnable = false;
    /** False after loadMoreEnd(): no more pages. */
    private boolean nextLoadEnable = true;
    /** A request has been made and not yet answered by loadMoreComplete/End/Fail. */
    private boolean loading = false;

    private Handler mainHandler;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** The data item at the given data position, or null when out of range. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /** Uses the given list (kept by reference) as the data and resets the load-more state. */
    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (requestLoadMoreListener != null) {
            loading = false;
            nextLoadEnable = true;
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    /** Replaces the contents of the current data list with the given items. */
    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != this.data) {
            List<T> copy = new ArrayList<T>(data);
            this.data.clear();
            this.data.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Appends items to the data. */
    public void addData(@NonNull Collection<? extends T> newData) {
        int oldSize = data.size();
        int oldLoadMoreCount = getLoadMoreViewCount();
        data.addAll(newData);
        if (oldLoadMoreCount == getLoadMoreViewCount() && ownCount()) {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /** Removes the item at the given data position. */
    public void remove(int position) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        data.remove(position);
        if (oldLoadMoreCount == getLoadMoreViewCount() && ownCount()) {
            int adapterPosition = getHeaderLayoutCount() + position;
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, data.size() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- header / footer

    /** Shows the view as the first header view, replacing the current first one if any. */
    public void setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            addHeaderView(header);
        } else {
            headerLayout.removeViewAt(0);
            headerLayout.addView(header, 0);
        }
    }

    /** Adds a view at the end of the header row. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newRowLayout(header.getContext());
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyRowInserted(0);
        }
    }

    /** Adds a view at the end of the footer row. */
    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyRowInserted(getHeaderLayoutCount() + data.size());
        }
    }

    /** The LinearLayout that holds the header views, or null before any was added. */
    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener,
                                      RecyclerView recyclerView) {
        this.loadMoreRecyclerView = recyclerView;
        setOnLoadMoreListener(requestLoadMoreListener);
    }

    /** Sets the listener and switches load more on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        int oldCount = getLoadMoreViewCount();
        int position = getLoadMoreViewPosition();
        this.requestLoadMoreListener = requestLoadMoreListener;
        loadMoreEnable = true;
        nextLoadEnable = true;
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyLoadMoreRow(oldCount, position);
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        loadMoreView.setLoadMoreStatus(this.loadMoreView.getLoadMoreStatus());
        this.loadMoreView = loadMoreView;
    }

    /** Switches the load-more row on or off. */
    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        int position = getLoadMoreViewPosition();
        loadMoreEnable = enable;
        if (oldCount == 0 && getLoadMoreViewCount() == 1) {
            loading = false;
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyLoadMoreRow(oldCount, position);
    }

    /** The requested page arrived and more may follow: the next request can be made. */
    public void loadMoreComplete() {
        int oldCount = getLoadMoreViewCount();
        int position = getLoadMoreViewPosition();
        loading = false;
        nextLoadEnable = true;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyLoadMoreRow(oldCount, position);
    }

    /** No more pages: shows the end view, or removes the row when the view says so. */
    public void loadMoreEnd() {
        int oldCount = getLoadMoreViewCount();
        int position = getLoadMoreViewPosition();
        loading = false;
        nextLoadEnable = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyLoadMoreRow(oldCount, position);
    }

    /** The request failed: shows the fail view; tapping the row requests again. */
    public void loadMoreFail() {
        int oldCount = getLoadMoreViewCount();
        int position = getLoadMoreViewPosition();
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyLoadMoreRow(oldCount, position);
    }

    private int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || !loadMoreEnable) {
            return 0;
        }
        if (!nextLoadEnable && loadMoreView.isLoadEndGone()) {
            return 0;
        }
        if (data.size() == 0) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    /** Tells RecyclerView how the load-more row changed, given its count before the change. */
    private void notifyLoadMoreRow(int oldCount, int position) {
        int newCount = getLoadMoreViewCount();
        if (oldCount == 0 && newCount == 0) {
            return;
        }
        if (!ownCount()) {
            notifyDataSetChanged();
        } else if (oldCount == 1 && newCount == 1) {
            notifyItemChanged(position);
        } else if (oldCount == 1) {
            notifyItemRemoved(position);
        } else {
            notifyItemInserted(position);
        }
    }

    /** Called when the load-more row is bound: asks for the next page once per load. */
    private void bindLoadMore(K holder) {
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT
                && !loading && nextLoadEnable && requestLoadMoreListener != null) {
            loading = true;
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            // Posted, because the listener may change the adapter, which is not allowed while
            // RecyclerView is binding.
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    if (requestLoadMoreListener != null) {
                        requestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            };
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.post(request);
            } else {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(request);
            }
        }
        loadMoreView.convert(holder);
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** From BaseViewHolder.addOnClickListener: reports a child click with its data position. */
    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        if (onItemChildClickListener == null) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        onItemChildClickListener.onItemChildClick(this, view, position - getHeaderLayoutCount());
    }

    private void dispatchItemClick(BaseViewHolder holder, View view) {
        if (onItemClickListener == null) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        onItemClickListener.onItemClick(this, view, position - getHeaderLayoutCount());
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    /** True while getItemCount() (which subclasses may override) matches the rows laid out here. */
    private boolean ownCount() {
        return getItemCount() == getHeaderLayoutCount() + data.size() + getFooterLayoutCount()
                + getLoadMoreViewCount();
    }

    private void notifyRowInserted(int position) {
        if (ownCount()) {
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < data.size()) {
            return DATA_VIEW;
        }
        if (dataPosition - data.size() < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(mContext);
        }
        final K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createHolder(detached(headerLayout));
                break;
            case FOOTER_VIEW:
                holder = createHolder(detached(footerLayout));
                break;
            case LOADING_VIEW:
                holder = createHolder(loadMoreView.createView(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                break;
            default:
                holder = createHolder(layoutInflater.inflate(layoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(holder, v);
                    }
                });
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    /** The header/footer row is one view; it is taken out of an old holder before reuse. */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                convert(holder, data.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    /** In a grid, the header, footer and load-more rows take the full width. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) != DATA_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return previous.getSpanSize(position);
                }
            });
        }
    }

    // ---------------------------------------------------------------- listener types

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
