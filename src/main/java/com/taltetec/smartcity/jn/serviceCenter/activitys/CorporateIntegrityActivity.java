/*
 * Shows three pages of CorporateIntegrityFragment under a tab strip, with each tab titled from a
 * string resource. initViews injects the views and gives the request state view the id of the
 * content layout. initData builds the fragments, hands them with their titles to a PagerAdapter,
 * sets that adapter on the pager and then binds the tab strip to the pager. The back icon closes
 * the screen.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.PagerAdapter;
import com.taltetec.smartcity.jn.serviceCenter.fragments.CorporateIntegrityFragment;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 法人诚信界面
 */
public class CorporateIntegrityActivity extends CustomFragmentActivity {
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.news_tabs)
	private PagerSlidingTabStrip mCategoryTab;
	@ViewInject(R.id.news_pagers)
	private ViewPager mTopicPager;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	/**
	 * Bound to the same view id as mTopicPager, so injection gives both fields the same ViewPager.
	 */
	@ViewInject(R.id.news_pagers)
	private ViewPager mDiscoveryPager;

	private PagerAdapter mAdapter;
	private List<CustomFragment> mFragments;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_corporate_integrity;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.content_layout);
	}

	@Override
	protected void initViewsListener() {
		mBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// 初始化列表
		CustomFragment governmentFramgment1 = new CorporateIntegrityFragment();
		CustomFragment governmentFramgment2 = new CorporateIntegrityFragment();
		CustomFragment governmentFramgment3 = new CorporateIntegrityFragment();
		mFragments = new ArrayList<CustomFragment>();
		mFragments.add(governmentFramgment1);
		mFragments.add(governmentFramgment2);
		mFragments.add(governmentFramgment3);

		mAdapter = new PagerAdapter(getSupportFragmentManager(), getApplicationContext());
		// 选项卡
		String[] titleArray = {getString(R.string.corporate_integrity_cy), getString(R.string.corporate_integrity_spsc), getString(R.string.corporate_integrity_splt)};
		List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
		// The adapter gets its own list holding the same fragments, not mFragments itself.
		fragmentList.addAll(mFragments);
		mAdapter.setFragmentList(fragmentList, titleArray);
		mTopicPager.setAdapter(mAdapter);
		// The tab strip is bound only after the pager has its adapter.
		mCategoryTab.setViewPager(mTopicPager);
	}

	@Override
	protected void destroyTasks() {

	}
}
