/*
 * A horizontally scrolling tab bar for a ViewPager. setViewPager registers a page-change listener
 * and builds one equal-width TextView tab per page from the adapter's titles. As the pager
 * scrolls, PageListener stores the current page and fraction, scrolls the strip and redraws.
 * onDraw interpolates an indicator rectangle along the bottom edge between the current and next
 * tab. onPageSelected recolours the tab texts, and tapping a tab sets the pager's current item.
 * The builder, the listener and onDraw share the tabs, tab count and current position, so nothing
 * appears until a pager is set.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

/**
 * desc：ViewPager 的标签栏（stand-in written from its callers: one tab per page, titled by the
 * adapter's getPageTitle, with an indicator line under the current tab）
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    /**
     * A single listener instance, so it can be removed from an old pager and added to a new one
     * without duplicates.
     */
    private final PageListener mPageListener = new PageListener();
    /**
     * Tracks whether mPageListener is registered on mPager, so repeated setViewPager calls with
     * the same pager do not add it twice.
     */
    private boolean mListening;

    private int mTabCount;
    /**
     * Page whose tab the indicator starts from, updated from onPageScrolled.
     */
    private int mCurrentPosition = 0;
    /**
     * How far, from 0 to 1, the indicator has moved from mCurrentPosition toward the next tab.
     */
    private float mCurrentPositionOffset = 0f;

    private Paint mRectPaint;
    private int mIndicatorColor;
    private int mIndicatorHeight;
    private int mTextColor;
    private int mSelectedTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to full width when the tabs are narrower than the
        // view. setWillNotDraw(false) is needed because a ViewGroup skips onDraw otherwise, which
        // would hide the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mIndicatorColor = getResources().getColor(R.color.widgets_tab_indicator);
        mTextColor = getResources().getColor(R.color.widgets_tab_text);
        mSelectedTextColor = getResources().getColor(R.color.widgets_tab_text_selected);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定 ViewPager，按适配器的 getPageTitle 生成标签；再次调用时按新的适配器重建
     */
    public void setViewPager(ViewPager pager) {
        // Switching to a different pager first detaches the listener from the old one and clears
        // mListening, so the listener is added to the new one.
        if (mPager != null && mPager != pager) {
            mPager.removeOnPageChangeListener(mPageListener);
            mListening = false;
        }
        mPager = pager;
        if (!mListening) {
            pager.addOnPageChangeListener(mPageListener);
            mListening = true;
        }
        // Rebuilding on every call picks up a new adapter or page count. The pager must already
        // have an adapter, since notifyDataSetChanged reads it.
        notifyDataSetChanged();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = getResources().getColor(resId);
        invalidate();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Starts the indicator on the pager's current page with no partial offset.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each click selects its own page.
                mPager.setCurrentItem(position);
            }
        });
        // 标签平分整行宽度
        mTabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Compared with the pager's live current item rather than mCurrentPosition, which
            // during a drag holds the left page of the scroll.
            boolean selected = i == mPager.getCurrentItem();
            tab.setSelected(selected);
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (mTabCount == 0) {
            return;
        }
        // Scrolls so the tab's left edge plus the offset sits at the strip's left edge;
        // HorizontalScrollView clamps the value to its scroll range.
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        final int height = getHeight();
        // 指示线在当前标签与下一标签之间按滑动比例移动
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates between tabs. At offset 0.25, from a tab spanning 0–100 toward one spanning
        // 100–200, the line runs from 25 to 125.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        mRectPaint.setColor(mIndicatorColor);
        // The line is mIndicatorHeight (2dp) tall and flush with the bottom edge.
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions beyond the built tabs, as when the adapter grew without
            // setViewPager being called again.
            if (position >= mTabCount) {
                return;
            }
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            // The pixel offset is that fraction of the current tab's width, so the strip scrolls
            // in step with the page.
            scrollToChild(position, (int) (positionOffset * (tab == null ? 0 : tab.getWidth())));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only tab styles change here; the indicator position comes from onPageScrolled.
            updateTabStyles();
        }
    }
}
