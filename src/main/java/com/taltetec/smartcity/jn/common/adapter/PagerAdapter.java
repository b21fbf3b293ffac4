package com.taltetec.smartcity.jn.common.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltetec.smartcity.jn.CustomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages with titles for PagerSlidingTabStrip. Each fragment gets its own item id, so a
 * list set again with new fragments replaces the old pages instead of reusing them.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private List<CustomFragment> mFragmentList = new ArrayList<CustomFragment>();
	private String[] mTitles;

	public PagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
	}

	public void setFragmentList(List<CustomFragment> fragmentList, String[] titles) {
		mFragmentList = fragmentList;
		mTitles = titles;
		notifyDataSetChanged();
	}

	@Override
	public CustomFragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return System.identityHashCode(mFragmentList.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int position = mFragmentList.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles != null && position < mTitles.length ? mTitles[position] : "";
	}

}
