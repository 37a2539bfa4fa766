package anda.travel.view.refreshview;

import anda.travel.passenger.R;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list that is pulled down to refresh and asks for the next page when scrolled to its end,
 * unless setNoMore said there is none. setEmpty shows a text in place of the list. Any answer
 * (data set in the adapter, setLoading(false), setEmpty, setNoMore) ends the pending refresh.
 */
public class ExRefreshView extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;
    private final TextView mEmptyView;
    private RefreshListener mRefreshListener;
    private boolean mNoMore;
    private boolean mLoadingMore;

    public ExRefreshView(Context context) {
        this(context, null);
    }

    public ExRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mEmptyView = new TextView(context);
        mEmptyView.setText(R.string.refresh_empty);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        content.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mEmptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            mLoadingMore = false;
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (mNoMore || mLoadingMore || isRefreshing() || mRefreshListener == null) {
            return;
        }
        mLoadingMore = true;
        mRefreshListener.onLoadMore();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setLoading(false);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setLoading(false);
            }
        });
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * true: there is no next page, scrolling to the end asks for none.
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        setLoading(false);
    }

    public void setNoMoreData(boolean noMore) {
        setNoMore(noMore);
    }

    public void setEmpty(boolean empty) {
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setLoading(false);
    }

    /**
     * true shows the refresh spinner; false ends a refresh or a page load.
     */
    public void setLoading(boolean loading) {
        setRefreshing(loading);
        if (!loading) {
            mLoadingMore = false;
        }
    }
}
