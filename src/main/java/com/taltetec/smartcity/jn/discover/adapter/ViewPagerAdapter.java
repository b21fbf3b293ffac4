/*
 * Gives CustomViewPager.CustomViewPagerAdapter a name in this package for post image pages; the
 * given views are the pages and no behaviour is added.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.view.View;

import com.taltetec.smartcity.jn.widget.CustomViewPager;

import java.util.List;

/**
 * 帖子图片的ViewPager适配器：每页的View直接加入ViewPager，即CustomViewPager.CustomViewPagerAdapter
 */
public class ViewPagerAdapter extends CustomViewPager.CustomViewPagerAdapter {

	public ViewPagerAdapter(List<View> viewList) {
		super(viewList);
	}
}
