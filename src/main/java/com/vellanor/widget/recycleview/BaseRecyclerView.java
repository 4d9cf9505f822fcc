package com.vellanor.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vellanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with paging. While auto load-more is enabled, scrolling down until the last row is
 * visible calls the OnLoadMoreListener once; the next call waits until the page has arrived
 * (loadMoreData or setLoadingMore(false)). An adapter given to setAdapter(adapter, hasNext) gets a
 * "loading more" footer row after its last item for as long as another page exists.
 */
public class BaseRecyclerView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean autoLoadMoreEnable;
    private boolean loadingMore;
    private LoadMoreAdapter loadMoreAdapter;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onLoadMoreListener == null || !autoLoadMoreEnable || loadingMore || dy <= 0
                        || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisible == getAdapter().getItemCount() - 1) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Shows the adapter's first page; hasNext turns on load-more and the footer row.
     */
    public void setAdapter(Adapter adapter, boolean hasNext) {
        if (loadMoreAdapter == null || loadMoreAdapter.inner != adapter) {
            if (loadMoreAdapter != null) {
                loadMoreAdapter.inner.unregisterAdapterDataObserver(loadMoreAdapter.forward);
            }
            loadMoreAdapter = new LoadMoreAdapter(adapter);
        }
        autoLoadMoreEnable = hasNext;
        loadingMore = false;
        setAdapter(loadMoreAdapter);
    }

    /**
     * Appends a further page to the adapter's list and ends the current load; hasNext decides
     * whether another page may be requested.
     */
    @SuppressWarnings("unchecked")
    public void loadMoreData(BaseRecyclerViewAdapter adapter, boolean hasNext, List datas) {
        if (adapter.getRealDatas() == null) {
            adapter.setRealDatas(new ArrayList());
        }
        if (datas != null) {
            adapter.getRealDatas().addAll(datas);
        }
        autoLoadMoreEnable = hasNext;
        loadingMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns load-more on or off; with setAdapter(adapter, hasNext) this also shows or hides the
     * footer row.
     */
    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        if (this.autoLoadMoreEnable != autoLoadMoreEnable) {
            this.autoLoadMoreEnable = autoLoadMoreEnable;
            if (loadMoreAdapter != null && getAdapter() == loadMoreAdapter) {
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Shows the wrapped adapter's rows followed, while load-more is enabled, by the footer row.
     * Changes the wrapped adapter announces are passed on unchanged, the footer being last.
     */
    private class LoadMoreAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        final Adapter inner;
        final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        LoadMoreAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(forward);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (autoLoadMoreEnable ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (autoLoadMoreEnable && position == inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new BaseRecyclerViewAdapter.FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_foot_loading, parent, false));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof BaseRecyclerViewAdapter.FooterViewHolder) {
                ((BaseRecyclerViewAdapter.FooterViewHolder) holder).animator.start();
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof BaseRecyclerViewAdapter.FooterViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }
    }
}
