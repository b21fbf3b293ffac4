/*
 * Picks one of five discover fragments from the "dynamic" intent extra and shows it in
 * fragment_container. Each show method creates its fragment once, then passes it with its tag to
 * switchFragment together with currentFragment, and stores the result as the new currentFragment.
 * A missing or unmatched extra shows no fragment.
 */
package com.taltetec.smartcity.jn.discover.activitys;

import android.support.v4.app.Fragment;

import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverCuriousMainFragment;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverEatMainFragment;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverLearnMainFragment;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverShopMainFragment;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverTripMainFragment;

/**
 * 发现频道的界面，根据传入的类型显示对应的fragment
 * 
 *
 */
public class DiscoverMainActivity extends CustomFragmentActivity{
	/**
	 * One tag per fragment, passed to switchFragment along with that fragment.
	 */
	private String eat_Tag="eatfragment";
	private  String trip_Tag="tripfragment";
	private  String shop_Tag="shopfragment";
	private  String curious_Tag="curiousfragment";
	private  String learn_Tag="learnfragment";
	
	//当前显示的fragment
	private Fragment currentFragment;
	private DiscoverEatMainFragment mEatMainFragment;
	private DiscoverTripMainFragment mTripMainFragment ;
	private DiscoverShopMainFragment mShopMainFragment ;
	private DiscoverCuriousMainFragment mCuriousMainFragment;
	private DiscoverLearnMainFragment mLearnMainFragment;
	
	@Override
	protected void destroyTasks() {
		
		
	}

	@Override
	protected void initData() {
		// The literal comes first in each comparison, so a missing extra matches no branch rather
		// than throwing.
		String dynamic=getIntent().getStringExtra("dynamic");
		if ("eat".equals(dynamic)) {
			showEatMainFragment();
		}else if ("trip".equals(dynamic)) {
			showTripMainFragment();
		}else if("shop".equals(dynamic)){
			showShopMainFragment();
		}else if ("curious".equals(dynamic)) {
			showCuriousMainFragment();
		}else if ("learn".equals(dynamic)) {
			showLearnMainFragment();
		}
		
	}

	@Override
	protected void initViews() {
	 
	}

	@Override
	protected void initViewsListener() {
		
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_discover_main;
	}
	
	
	/**
	 * Reuses the cached fragment on later calls. currentFragment is null on the first switch and
	 * afterwards holds whatever switchFragment returned.
	 */
	public void showEatMainFragment(){
		if (mEatMainFragment==null) {
			mEatMainFragment=new DiscoverEatMainFragment();
		}
		currentFragment=switchFragment(R.id.fragment_container, currentFragment, mEatMainFragment, eat_Tag);
	}
	/**
	 * Same lazy create-then-switch pattern as showEatMainFragment, applied to the trip fragment
	 * and its tag; the shop, curious and learn methods below follow it too.
	 */
	public void showTripMainFragment(){
		if (mTripMainFragment==null) {
			mTripMainFragment =new DiscoverTripMainFragment();
		}
		currentFragment=switchFragment(R.id.fragment_container, currentFragment, mTripMainFragment, trip_Tag);
	}
	public void showShopMainFragment(){
		if (mShopMainFragment==null) {
			mShopMainFragment =new DiscoverShopMainFragment();
		}
		currentFragment=switchFragment(R.id.fragment_container, currentFragment, mShopMainFragment, shop_Tag);
	}
	
	public void showCuriousMainFragment(){
		if (mCuriousMainFragment==null) {
			mCuriousMainFragment =new DiscoverCuriousMainFragment();
		}
		currentFragment=switchFragment(R.id.fragment_container, currentFragment, mCuriousMainFragment, curious_Tag);
	}
	
	public void showLearnMainFragment(){
		if (mLearnMainFragment==null) {
			mLearnMainFragment =new DiscoverLearnMainFragment();
		}
		currentFragment=switchFragment(R.id.fragment_container, currentFragment, mLearnMainFragment, learn_Tag);
	}
}
