// Stand-in for SmartRefreshLayout: pull/auto refresh through the support SwipeRefreshLayout,
// load-more when its RecyclerView reaches the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stays a SwipeRefreshLayout even when a header is set.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private com.scwang.smartrefresh.layout.listener.OnLoadMoreListener loadMoreListener;
    private RecyclerView content;
    private boolean loading;
    private boolean noMoreData;
    private boolean checkPosted;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this::startRefresh);
    }

    private void startRefresh() {
        loading = false;
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView && content == null) {
            content = (RecyclerView) child;
            content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    postEndCheck();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        postEndCheck();
    }

    private void postEndCheck() {
        if (content == null || checkPosted || loadMoreListener == null) {
            return;
        }
        checkPosted = true;
        handler.post(() -> {
            checkPosted = false;
            RecyclerView.Adapter adapter = content.getAdapter();
            if (loading || noMoreData || isRefreshing() || loadMoreListener == null || adapter == null
                    || adapter.getItemCount() == 0 || content.getHeight() == 0 || content.getChildCount() == 0
                    || content.isLayoutRequested() || content.canScrollVertically(1)) {
                // not laid out yet (a later layout checks again), or its end is not in view
                return;
            }
            loading = true;
            loadMoreListener.onLoadMore(this);
        });
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * The header is ignored in this stub, unlike SmartRefreshLayout, which shows the given header
     * view.
     */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        return this;
    }

    /**
     * The footer is ignored here, unlike SmartRefreshLayout, which shows the given footer while
     * loading more.
     */
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        return this;
    }

    /**
     * Always returns true here and starts even while a refresh is running, unlike the library,
     * which returns false when it cannot start one.
     */
    @Override
    public boolean autoRefresh() {
        setRefreshing(true);
        handler.post(this::startRefresh);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }
}
