/*
 * Shows a list of caller-supplied views as a swipeable carousel, with an optional row of indicator
 * dots, an optional title line and timed auto-advance. setAdapter or notifyDataSetChanged stores
 * the page count, rebuilds the dot row to match it and posts the slide Runnable on a Handler.
 * After the delay, the Runnable moves mCurrentPageIndex forward, wrapping to 0 after the last
 * page, and calls setCurrentItem. The resulting onPageSelected updates the dots, title and index,
 * then re-posts the Runnable, so any selection, whether by swipe or by timer, restarts the full
 * delay. Attaching to a window resumes the cycle and detaching cancels it.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：banner ,广告等轮播图都可以使用此类
 */
public class CustomViewPager extends FrameLayout {
    private View mMainView;// root view
    private Context mContext;

    private ViewPager mViewPager;
    /**
     * Shared by the slide Runnable, onPageSelected and setAdapter; the Runnable advances it before
     * calling setCurrentItem, and onPageSelected then overwrites it with the page actually
     * selected.
     */
    private int mCurrentPageIndex;// 当前索引，初始为0
    private int mPageCount;
    /**
     * Stays false when the view is built without XML attributes, so addScheduleSliding then posts
     * nothing.
     */
    private boolean mAutoSlider;// 是否自动轮播

    private int mGravity;
    private int mPadding;
    private int mDrawableId;// 指示点图片资源
    private int mMarginLeft, mMarginRight, mMarginBottom;

    private Handler mHandler;
    private TextView mTitle;
    /**
     * When true, onPageSelected and onAttachedToWindow skip re-posting while the last page is
     * showing, so the carousel stops there instead of wrapping to page 0.
     */
    private boolean mAutoEnd;
    private ViewPagerNavigation mNavigation;
    /**
     * Indexed by page position, so whenever it is non-empty it needs at least as many entries as
     * there are pages.
     */
    private List<String> titleList = new ArrayList<>();
    private CustomOnPageChangeListener mListener;

    public CustomViewPager(Context context) {
        super(context);
        initMemberVariable(context);
        initAtrribute(context, null);
        initView();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMemberVariable(context);
        initAtrribute(context, attrs);
        initView();
    }

    public CustomViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMemberVariable(context);
        initAtrribute(context, attrs);
        initView();
    }

    public void setAdapter(CustomViewPagerAdapter adapter) {
        // Drops any pending slide before the page count changes, so the Runnable never runs
        // against the old count.
        mHandler.removeCallbacks(run);
        mPageCount = adapter.getCount();
        mViewPager.setAdapter(adapter);
        // Keeps the previously shown index rather than returning to page 0.
        mViewPager.setCurrentItem(mCurrentPageIndex);
        if (mDrawableId != -1) {
            // mPageCount is already updated at this point, so the rebuilt dot row gets one dot per
            // new page.
            initNavigation();
        }
        addScheduleSliding();
    }

    public void notifyDataSetChanged(List<View> data) {
        mHandler.removeCallbacks(run);
        // Relies on setAdapter having been called earlier with a CustomViewPagerAdapter; setData
        // replaces that adapter's view list in place.
        CustomViewPagerAdapter adapter = (CustomViewPagerAdapter) mViewPager.getAdapter();
        adapter.setData(data);
        mPageCount = data.size();
        if (mDrawableId != -1) {
            initNavigation();
        }
        addScheduleSliding();

    }

    public void notifyDataSetChanged(List<View> data, List<String> titleList) {
        mHandler.removeCallbacks(run);
        // The caller's list is stored by reference, so later changes to it show up in the title
        // lookups.
        this.titleList = titleList;
        CustomViewPagerAdapter adapter = (CustomViewPagerAdapter) mViewPager.getAdapter();
        adapter.setData(data);
        // The title is reset to the first entry here, whatever page is currently shown.
        if (titleList.size() > 0) {
            mTitle.setText(titleList.get(0));
        }
        mPageCount = data.size();
        if (mDrawableId != -1) {
            initNavigation();
        }
        addScheduleSliding();

    }

    public int getViewCount() {
        return mPageCount;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    public void setCurrentItem(int i) {
        mViewPager.setCurrentItem(i);
    }

    public void setOnPageChangeListener(CustomOnPageChangeListener listener) {
        mListener = listener;
    }

    private void initMemberVariable(Context context) {
        mContext = context;
        mCurrentPageIndex = 0;
        mHandler = new Handler();
    }

    public void setViewPagerPaddingmatch() {
        mViewPager.setPadding(0, 0, 0, 0);
    }

    /**
     * description：获取属性
     *
     */
    private void initAtrribute(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by position, so indexes 0 to 7 must follow the order declared in
            // the custom_viewpager styleable.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.custom_viewpager);
            mDrawableId = ta.getResourceId(0, -1);
            int temp = ta.getInteger(2, Gravity.CENTER);
            // 指示点始终贴底
            mGravity = temp | Gravity.BOTTOM;
            // The default of 3 pixels is later used as each dot's left margin.
            mPadding = ta.getDimensionPixelSize(1, 3);
            mMarginLeft = ta.getDimensionPixelSize(3, 0);
            mMarginRight = ta.getDimensionPixelSize(4, 0);
            mMarginBottom = ta.getDimensionPixelSize(5, 0);
            mAutoEnd = ta.getBoolean(6, false);
            mAutoSlider = ta.getBoolean(7, true);
            ta.recycle();
        } else {
            // With no attribute set, mDrawableId, mPadding and the margins keep their field
            // default of 0.
            mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    //初始化view
    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.fw_view_custom_viewpager, this);
        mViewPager = (ViewPager) mMainView.findViewById(R.id.advertisement_shower);
        mTitle = (TextView) mMainView.findViewById(R.id.banner_title);
        // Runs before any adapter is set, so mPageCount is still 0 and the dot row is created
        // empty; setAdapter rebuilds it later.
        if (mDrawableId != -1) {
            initNavigation();
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // During a drag, position is the page at the left edge, so the title can
                    // change before the drag settles.
                    if (titleList.size() > 0) {
                        mTitle.setText(titleList.get(position));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Cancelling first keeps at most one slide pending, because addScheduleSliding
                // below posts again.
                cancelScheduleSliding();
                if (mNavigation != null) {
                    mNavigation.setImageSelectorIndex(position);
                }
                if (titleList.size() > 0) {
                    mTitle.setText(titleList.get(position));
                }
                mCurrentPageIndex = position;
                // Example with 4 pages and mAutoEnd true: selecting page 3 posts nothing, so
                // auto-advance halts on the last page; any other page, or mAutoEnd false, restarts
                // the 5000 ms delay.
                if (!mAutoEnd || position != mPageCount - 1) addScheduleSliding();
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }
        });
        // Hands the pager and 1000L to UIUtils.setScrollDuration to set how long page changes take
        // to scroll.
        UIUtils.setScrollDuration(mViewPager, 1000L);
    }

    /**
     * description：设置指示点样式
     *
     */
    private void initNavigation() {
        // Removes the old dot row so that repeated data changes do not stack several indicators.
        if (mNavigation != null) {
            removeView(mNavigation);
        }
        mNavigation = new ViewPagerNavigation(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = mGravity;

        lp.setMargins(mMarginLeft, 0, mMarginRight, mMarginBottom);
        mNavigation.setLayoutParams(lp);
        addView(mNavigation);
    }

    /**
     * ImageView 指示器
     */

    private class ViewPagerNavigation extends LinearLayout {
        /**
         * Holds one ImageView per page in page order, so index i of this list is the dot for page
         * i.
         */
        private List<ImageView> mImageViewList = new ArrayList<>();

        public ViewPagerNavigation(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
            setOrientation(LinearLayout.HORIZONTAL);

            // With zero or one page no dots are created, leaving an empty row.
            if (mPageCount < 2) {
                return;
            }

            for (int i = 0; i < mPageCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // mPadding is applied only as a left margin, giving space before each dot,
                // including the first.
                params.setMargins(mPadding, 0, 0, 0);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setContentDescription(null);
                // Every dot uses the same drawable; only the selected flag set below tells the
                // current dot apart.
                imageView.setImageResource(mDrawableId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setSelected(i == 0);
                mImageViewList.add(imageView);
                addView(imageView);
            }
        }

        public void setImageSelectorIndex(int position) {
            // Clearing all dots first keeps exactly one dot selected.
            defaultSetView();
            mImageViewList.get(position).setSelected(true);
        }

        private void defaultSetView() {
            for (ImageView temp : mImageViewList) {
                temp.setSelected(false);
            }
        }
    }


    /**
     * 取消定时滑动
     */
    private void cancelScheduleSliding() {
        mHandler.removeCallbacks(run);
    }

    private final int TIME = 5000;

    /**
     * 定时滑动
     */
    private void addScheduleSliding() {
        if (mAutoSlider) {
            mHandler.postDelayed(run, TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels first so that a repeated attach cannot leave two slides pending, then resumes
        // unless mAutoEnd holds the view on the last page.
        cancelScheduleSliding();
        if (!mAutoEnd || mCurrentPageIndex != mPageCount - 1) addScheduleSliding();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the Handler from driving the pager after the view leaves the
        // window.
        cancelScheduleSliding();
        super.onDetachedFromWindow();
    }

    private Runnable run = new Runnable() {

        @Override
        public void run() {
            // With zero or one page there is nothing to cycle; returning without setCurrentItem
            // means onPageSelected does not re-post, so the loop ends.
            if (mPageCount == 1 || mPageCount == 0) {
                return;
            }
            // Example with 3 pages: index 0 goes to 1, 1 goes to 2, and 2 wraps back to 0.
            if (mCurrentPageIndex < mPageCount - 1) {
                mCurrentPageIndex++;
            } else if (mCurrentPageIndex == mPageCount - 1) {
                mCurrentPageIndex = 0;
            }
            // When the page changes, this call triggers onPageSelected, which re-posts this
            // Runnable and keeps the cycle going.
            mViewPager.setCurrentItem(mCurrentPageIndex);
        }
    };

    /**
     * 获取适配器
     *
     * @return
     */
    public CustomViewPagerAdapter getAdapter() {
        CustomViewPagerAdapter adapter = (CustomViewPagerAdapter) mViewPager.getAdapter();
        return adapter;
    }

    public interface CustomOnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Serves the caller's View objects directly as pages, with each view acting as its own key
     * object.
     */
    public static class CustomViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public CustomViewPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key, which isViewFromObject compares by identity; a
            // View can have only one parent, so the same instance cannot appear at two positions
            // at once.
            container.addView(mViewList.get(position));

            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page after
            // notifyDataSetChanged, so a swapped list shows at once.
            return POSITION_NONE;
        }

        public void setData(List<View> viewList) {
            // The list is stored, not copied, so edits to the caller's list reach the pager only
            // after another notify.
            mViewList = viewList;
            notifyDataSetChanged();

        }
    }
}
