/*
 * Hosts a two-tab pager: trip posts from a DiscoverPublicFragment, and a web page that runs a
 * hotel map search near the user. initData builds both fragments and pairs them, in order, with
 * two string-resource titles. It then connects the adapter, pager and tab strip, and sets the
 * indicator color from a resource. initHotelFragment builds the web page address from the stored
 * location and city code, each replaced by a fixed fallback when nothing is stored. handleResult
 * rebuilds both pages when a REQUEST_PUBLISH request returns RESULT_OK, reusing the titles from
 * initData; the back button finishes the host activity.
 */
package com.taltetec.smartcity.jn.discover.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.ServiceWebViewFragment;
import com.taltetec.smartcity.jn.common.adapter.PagerAdapter;
import com.taltetec.smartcity.jn.discover.bean.DiscoverType;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 发现出行页面
 */
public class DiscoverTripMainFragment extends CustomFragment {

	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;

	@ViewInject(R.id.news_tabs)
	private PagerSlidingTabStrip mCategoryTab;

	@ViewInject(R.id.news_pagers)
	private ViewPager mTopicPager;
	
	/*返回按钮*/
    @ViewInject(R.id.img_back)
	private ImageView img_back;
    
	private DiscoverPublicFragment mTripFragment;

	/**
	 * Web page fragment for the second tab; initHotelFragment creates a new one each time the
	 * pages are built.
	 */
	private ServiceWebViewFragment mHotelFragment;
	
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

	public DiscoverTripMainFragment() {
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
		mRequestStateView.setContentViewId(R.id.content_layout);

		mTripFragment = new DiscoverPublicFragment(DiscoverType.TRIP);
		// Must run before the list is built, because it assigns mHotelFragment, which is added
		// next.
		initHotelFragment();
		List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
		fragmentList.add(mTripFragment);
		fragmentList.add(mHotelFragment);
		// Titles match pages by position: trip posts first, the web page second.
		mtitleArrays = new String[]{getString(R.string.discover_tsy),getString(R.string.discover_zbjd)};

		mAdapter = new PagerAdapter(getChildFragmentManager(), getActivity()
				.getApplicationContext());
		mAdapter.setFragmentList(fragmentList,
				mtitleArrays);
		// With the limit set to the page count, both tabs stay created, so the web page is not
		// reloaded when the user switches back to it.
		mViewPager.setOffscreenPageLimit(fragmentList.size());

		mViewPager.setAdapter(mAdapter);

		mCategoryTab.setViewPager(mViewPager);
		mCategoryTab.setIndicatorColorResource(R.color.color_ffffff);
	}

	@Override
	protected void handleResult(int requestCode, int resultCode, Intent data) {
		super.handleResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
			// 重建所有界面
			List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();

			mTripFragment = new DiscoverPublicFragment(DiscoverType.TRIP);
			// The web page is rebuilt as well, so a location or city code stored since the first
			// build is picked up.
			initHotelFragment();
			fragmentList.add(mTripFragment);
			fragmentList.add(mHotelFragment);
			mAdapter.setFragmentList(fragmentList,
					mtitleArrays);
			mViewPager.setOffscreenPageLimit(fragmentList.size());
			mViewPager.setAdapter(mAdapter);
			mCategoryTab.setViewPager(mViewPager);
		}
	}
	
	private void initHotelFragment(){
		String mLatitude;//纬度
		String mLongitude;// 经度
		// Each value falls back to its fixed default only when the stored value is null; otherwise
		// the stored string is used unchanged.
		if(UserMannager.getLatitude(getActivity()) == null) {
			mLatitude="35.398735";
		} else {
			mLatitude = UserMannager.getLatitude(getActivity());
		}
		if(UserMannager.getLongitude(getActivity()) == null) {
			mLongitude ="116.606931";
		} else {
			mLongitude = UserMannager.getLongitude(getActivity());
		}
		
		String mCityCode;//城市编号
		if(UserMannager.getCityCode(getActivity()) == null) {
			mCityCode = "286";
		} else {
			mCityCode = UserMannager.getCityCode(getActivity());
		}
		// Longitude goes into nb_x, latitude into nb_y and the city code into c. All three are
		// appended exactly as stored.
		StringBuilder url=new StringBuilder();
		url.append("http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=酒店&c=");
		url.append(mCityCode);
		url.append("&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x=");
		url.append(mLongitude);
		url.append("&nb_y=");
		url.append(mLatitude);
		url.append("&center_rank=1/vt=");
		mHotelFragment = new ServiceWebViewFragment(url.toString());
	}
	
	@Override
	protected void destroyTasks() {
	}
	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				// The back button closes the whole host activity, including both tabs.
				getActivity().finish();
			}
			
		}
	}
}
