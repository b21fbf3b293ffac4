package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * desc：查看大图用的 ViewPager（stand-in written from its caller: PhotoView's multi-touch zoom can
 * make ViewPager.onInterceptTouchEvent throw IllegalArgumentException "pointerIndex out of
 * range"; it is caught here and the event is not intercepted）
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
