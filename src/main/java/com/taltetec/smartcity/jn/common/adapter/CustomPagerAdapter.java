package com.taltetec.smartcity.jn.common.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The news tabs' pager adapter: the same pages and titles as PagerAdapter.
 */
public class CustomPagerAdapter extends PagerAdapter {

	public CustomPagerAdapter(FragmentManager fm, Context context) {
		super(fm, context);
	}

}
