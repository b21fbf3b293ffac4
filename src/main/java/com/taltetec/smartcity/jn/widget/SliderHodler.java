/*
 * A ViewGroup for a swipeable row. Child 0 is the row content, measured to this view's full width,
 * and the optional child 1 is a menu laid out just past the content's right edge.
 * onInterceptTouchEvent decides whether a gesture is a horizontal drag and takes it from the
 * parent. onTouchEvent then shifts this view's own scrollX between 0 and the menu width, and on
 * release it starts a Scroller that computeScroll plays frame by frame to fully open or closed.
 * closeMenuImmediately snaps back to closed. The row needs at least one child, because measuring
 * and layout read child 0 without a check.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * desc：左滑显示删除按钮的行（stand-in written from its caller: the first child is the row content,
 * as wide as this view; the second, the menu, sits to its right and is revealed by a swipe left）
 */
public class SliderHodler extends ViewGroup {

    private Scroller mScroller;
    private int mTouchSlop;
    /**
     * mDownX and mDownY are where the gesture started and are used for the slop test. mLastX is
     * the previous x, used to scroll by the difference since the last event.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public SliderHodler(Context context) {
        this(context, null);
    }

    public SliderHodler(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // The content is forced to exactly this view's width, so the menu starts off screen. Its
        // height comes from the content's own layout height.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
        int height = content.getMeasuredHeight();
        View menu = getMenuView();
        if (menu != null) {
            // The menu keeps its requested width but gets exactly the content's height, so both
            // parts line up.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The measured width leaves out the menu, which becomes visible only through scrollX.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View menu = getMenuView();
        if (menu != null) {
            // The menu starts at x equal to the content width, so a scrollX equal to the menu
            // width brings it fully into view.
            menu.layout(content.getMeasuredWidth(), 0, content.getMeasuredWidth() + menu.getMeasuredWidth(),
                    content.getMeasuredHeight());
        }
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A new touch stops any settling animation, so the row stays where the finger
                // caught it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // 横向滑动时接管事件，并不让列表纵向滚动
                if (dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true steals the gesture: the child receives a cancel, and the following events
        // go to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a down event that no child consumed keeps the rest of the
                // gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes mLastX - x positive and raises scrollX, and the
                // result is clamped to 0..menu width. For example, with a 200 px menu, scrollX 150
                // and a further 80 px to the left gives 230, which is clamped to 200.
                int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
                return true;
            default:
                // 过半则展开，否则收起
                mDragging = false;
                // Every other action lands here, including up and cancel. With a 200 px menu,
                // scrollX 120 is over 100 and opens to 200, while 90 closes to 0.
                int target = getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0;
                // startScroll uses the Scroller's default duration. invalidate leads to a draw,
                // which calls computeScroll.
                mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
                invalidate();
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the interpolated x and requests another draw until the Scroller
        // reports that it is finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 立即收起菜单（无动画），供复用的行使用
     */
    public void closeMenuImmediately() {
        // The animation is aborted first, so that computeScroll cannot move the row back toward
        // open after the reset.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }
}
