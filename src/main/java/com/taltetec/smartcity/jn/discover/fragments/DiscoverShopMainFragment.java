/*
 * Hosts a tabbed pager with a single tab: a DiscoverPublicFragment for the shop category, titled
 * from a string resource. initViews injects the views, and initViewsListener wires the back
 * button, which finishes the host activity. initData then builds the fragment list, the pager
 * adapter and the tab strip, in that order. handleResult rebuilds the same page with a new
 * fragment when a REQUEST_PUBLISH request returns RESULT_OK, reusing the titles set in initData.
 */
package com.taltetec.smartcity.jn.discover.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.PagerAdapter;
import com.taltetec.smartcity.jn.discover.bean.DiscoverType;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 发现商城页面
 */
public class DiscoverShopMainFragment extends CustomFragment {

	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;

	@ViewInject(R.id.news_tabs)
	private PagerSlidingTabStrip mCategoryTab;

	@ViewInject(R.id.news_pagers)
	private ViewPager mTopicPager;
	
	/*返回按钮*/
    @ViewInject(R.id.img_back)
	private ImageView img_back;
    
	/**
	 * Replaced by a new instance whenever the pages are rebuilt in handleResult.
	 */
	private DiscoverPublicFragment mShopFragment;

	private PagerAdapter mAdapter;

	/**
	 * Injected from the same id as mTopicPager, so both fields name one pager; only this field is
	 * used.
	 */
	@ViewInject(R.id.news_pagers)
	private ViewPager mViewPager;
	
	private String[] mtitleArrays;

	/** 跳转到发布页面 */
	private final int REQUEST_PUBLISH = 1;

	public DiscoverShopMainFragment() {
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_discover_main;
	}

	@Override
	protected void initViews(View baseView) {
		ViewInjectUtils.inject(this, baseView);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
       img_back.setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		// The state view treats content_layout as the content it shows or hides.
		mRequestStateView.setContentViewId(R.id.content_layout);

		mShopFragment = new DiscoverPublicFragment(DiscoverType.SHOP);

		List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
		fragmentList.add(mShopFragment);
		mtitleArrays = new String[]{getString(R.string.discover_gzjn)};

		mAdapter = new PagerAdapter(getChildFragmentManager(), getActivity()
				.getApplicationContext());
		mAdapter.setFragmentList(fragmentList,
				mtitleArrays);
		// The offscreen limit equals the page count, so every page stays created while the user
		// switches tabs.
		mViewPager.setOffscreenPageLimit(fragmentList.size());
		mViewPager.setAdapter(mAdapter);
		mCategoryTab.setViewPager(mViewPager);
	}

	@Override
	protected void handleResult(int requestCode, int resultCode, Intent data) {
		super.handleResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
			// 重建所有界面
			List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();

			// A new fragment instance is built, so its first load fetches the list from page 1
			// again.
			mShopFragment = new DiscoverPublicFragment(DiscoverType.SHOP);

			fragmentList
					.add(mShopFragment);

			mAdapter.setFragmentList(fragmentList,
					mtitleArrays);
			mViewPager.setOffscreenPageLimit(fragmentList.size());
			mViewPager.setAdapter(mAdapter);
			mCategoryTab.setViewPager(mViewPager);
		}
	}
	
	@Override
	protected void destroyTasks() {
	}
	
	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				// The back button closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
			
		}
	}
}
