/*
 * A ListView whose first header is a pull-to-refresh header and whose last footer is a load-more
 * footer. onTouchEvent turns vertical drags at the top into header height and drags at the bottom
 * into footer bottom margin, both damped by OFFSET_RADIO. On release it calls
 * IXListViewListener.onRefresh or onLoadMore when the pull passed its threshold, and starts a
 * Scroller that computeScroll applies to whichever view mScrollBack names. The caller ends each
 * phase with stopRefresh or stopLoadMore. The list registers itself as its own scroll listener to
 * track the item count and forwards events to the caller's listeners.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.taltetec.smartcity.jn.R;

/**
 * desc：下拉刷新、上拉加载更多的 ListView（stand-in written from its callers: a ListView with a
 * pull-to-refresh header, counted in getHeaderViewsCount, and a load-more footer）
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Values for mScrollBack, which tell computeScroll whether the running animation drives the
     * header height or the footer margin.
     */
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    /**
     * The duration, in milliseconds, of the spring-back animations.
     */
    private final static int SCROLL_DURATION = 400;
    // 上拉超过此距离（px）松开即加载更多
    private final static int PULL_LOAD_MORE_DELTA = 50;
    // 拖动的阻尼
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * -1 means that no drag is in progress. Up and cancel reset it, and the first event after that
     * re-seeds it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private MyScorllListener mMyScorllListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    /**
     * A header taller than this is ready to refresh on release, and during a refresh the header
     * settles back to this height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * Set on a release past the threshold and cleared only by stopRefresh. While it is set, no
     * second onRefresh fires and dragging does not change the header state.
     */
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    /**
     * Set by startLoadMore. It is cleared by stopLoadMore or by enabling loading again, and it
     * blocks repeated onLoadMore calls.
     */
    private boolean mPullLoading;
    /**
     * Guards the footer so it is added only once, however many times setAdapter runs.
     */
    private boolean mIsFooterReady = false;

    /**
     * The item count from the last onScroll, which includes the header and footer views. A last
     * visible position equal to count - 1 therefore means the footer row is showing.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The superclass method is called directly because this class overrides
        // setOnScrollListener only to store the caller's listener.
        super.setOnScrollListener(this);

        // 刷新头部是第一个 header，调用者的 header 排在它之后
        mHeaderView = new XListViewHeader(context);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        addHeaderView(mHeaderView);

        mFooterView = new XListViewFooter(context);
        // 默认不可加载更多，由 setPullLoadEnable 打开
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // footer 在 setAdapter 时加入，保证它在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // The footer is added on the first setAdapter call only, so later adapters reuse it.
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            mHeaderView.setVisiableHeight(0);
        }
    }

    /**
     * 开启或关闭加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling also removes the click listener, so a hidden footer cannot start a load.
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Re-enabling clears any unfinished load flag, so the next pull or tap can start a
            // load.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // 点击底部也可加载更多
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // The call is a no-op unless a refresh is running. Because the flag is cleared first,
        // resetHeaderHeight then collapses the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        // The call is a no-op unless a load is running. The footer returns to its normal hint.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta has already been divided by OFFSET_RADIO. The header clamps negative heights
        // to 0.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        // During a refresh the header stays in its refreshing state whatever the drag does.
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Holding the selection at 0 makes the growing header push the rows down instead of the
        // list scrolling.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // 正在刷新且头部未完全显示时不动
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // With a 60 px header height: not refreshing at 40 px animates to 0; refreshing at 90 px
        // animates to 60; refreshing at 40 px was left alone by the check above.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // The animation starts at the current height and moves by the difference. computeScroll
        // writes each value into the header's visible height.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The height can fall below 0 on a downward drag. setBottomMargin ignores negative values,
        // so the margin then keeps its last value.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // For example, a 40 px margin plus a 15 px pull gives 55, which is over 50, so the
            // footer shows its ready hint.
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // The margin animates from its current value back to 0.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // 正在加载时不重复加载
        if (mPullLoading) {
            return;
        }
        // The flag is set before the callback, so a tap or pull during the call cannot start a
        // second load.
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY when the down event never reached this method, so the first move delta is
        // 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        // getAction is not masked, so a secondary-pointer event carries index bits and falls into
        // the default branch like an up.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the header growing and moving the list does
                // not distort the delta.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is pulled only at the top, and only when it is already out or the
                // finger moves down. For example, a 90 px drag grows it by 50 px. With the header
                // at 0, an upward move scrolls the list normally.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉：拉出底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL
                mLastY = -1;
                // A release at the top past the header height starts a refresh once.
                // resetHeaderHeight then settles the header to its refreshing height or to 0.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // The footer margin must exceed PULL_LOAD_MORE_DELTA (50 px) for a release to
                    // start loading. The margin then springs back in either case.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event also reaches the ListView, so normal scrolling, flinging and item clicks
        // keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current y goes to the header height or the footer margin,
        // and postInvalidate keeps the frames coming.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is only stored, because the list itself stays the registered
        // listener and forwards to it.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (mMyScorllListener != null) {
            // The second listener receives only scroll-state changes, not onScroll.
            mMyScorllListener.myOnScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total is saved before forwarding, because onTouchEvent needs it for detecting the
        // bottom.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setMyScorllListener(MyScorllListener l) {
        mMyScorllListener = l;
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 滚动状态变化的回调（如滑动时暂停图片加载）
     */
    public interface MyScorllListener {
        void myOnScrollStateChanged(AbsListView view, int scrollState);
    }
}
