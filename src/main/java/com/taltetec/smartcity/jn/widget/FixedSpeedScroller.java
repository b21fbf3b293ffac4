package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * desc：固定时长的 Scroller（stand-in written from its caller UIUtils.setScrollDuration: replaces a
 * ViewPager's scroller so every page change takes the set duration）
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setFixedDuration(int time) {
        mDuration = time;
    }
}
