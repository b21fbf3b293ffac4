/*
 * Swaps a ViewPager's private scroller, by reflection, for a FixedSpeedScroller with the given
 * duration, so page changes animate over that time.
 */
package com.taltetec.smartcity.jn.utils;

import android.support.v4.view.ViewPager;

import com.taltetec.smartcity.jn.widget.FixedSpeedScroller;

import java.lang.reflect.Field;

import net.solvalia.eframe.utils.LOG;

/**
 * UI 相关工具类
 */
public class UIUtils {

	/**
	 * 修改viewpager的滑动时滑速度。
	 * 
	 * @param millisecond
	 *            滑动动画的时长。单位：毫秒（ms）
	 */
	public static void setScrollDuration(ViewPager viewpager, long millisecond) {
		// Any failure, such as the private field being absent, is only logged, and the pager keeps
		// its own scroller.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext());
			scroller.setFixedDuration((int) millisecond);
			mScroller.set(viewpager, scroller);
		} catch (Throwable e) {
			LOG.e("UIUtils", e.getMessage());
		}
	}
}
