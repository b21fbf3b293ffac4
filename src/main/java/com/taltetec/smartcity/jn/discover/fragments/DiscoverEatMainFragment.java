/*
 * Builds a two-tab pager. The first page is a DiscoverPublicFragment of type EAT, and the second
 * is a ServiceWebViewFragment loading a search page whose URL is built from the user's stored
 * coordinates and city code. initData creates both pages, the title array and the adapter. The
 * fragment list and mtitleArrays are passed together to setFragmentList in matching order. When
 * REQUEST_PUBLISH returns RESULT_OK, handleResult rebuilds both pages and rebinds the same
 * adapter, reusing the titles from initData. That means initData must have run first.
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

public class DiscoverEatMainFragment extends CustomFragment {
    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;
    @ViewInject(R.id.news_pagers)
    private ViewPager mViewPager;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    private final int REQUEST_PUBLISH = 1;
    private PagerAdapter mAdapter;
    private String[] mtitleArrays;
    private DiscoverPublicFragment mEatFragment;
    /**
     * Replaced on each initFoodFragment call, so its URL reflects whatever location is stored at
     * that moment.
     */
    private ServiceWebViewFragment mFoodFragment;

    @ViewInject(R.id.news_pagers)
    private ViewPager mTopicPager;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_discover_main;
    }

    @Override
    protected void initData() {
        mEatFragment = new DiscoverPublicFragment(DiscoverType.EAT);
        // Must run before the list is filled; otherwise mFoodFragment is still null on the first
        // call and a null page would be added.
        initFoodFragment();
        List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
        fragmentList.add(mEatFragment);
        fragmentList.add(mFoodFragment);
        mtitleArrays = new String[]{getString(R.string.discover_tsms),
                getString(R.string.discover_zbms)};
        mAdapter = new PagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        mAdapter.setFragmentList(fragmentList, mtitleArrays);
        // Limit 2 equals the page count, so the web page is kept alive while the first tab is
        // showing, and the reverse.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(mAdapter);
        mCategoryTab.setViewPager(mViewPager);
        mCategoryTab.setIndicatorColorResource(R.color.color_ffffff);


    }
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @Override
    protected void initViews(View view) {
        ViewInjectUtils.inject(this, view);
        mRequestStateView.setContentViewId(R.id.content_layout);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener mListener = new UserOnclickListener();
        img_back.setOnClickListener(mListener);

    }

    @Override
    protected void destroyTasks() {

    }

    @Override
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        super.handleResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
            mEatFragment = new DiscoverPublicFragment(DiscoverType.EAT);
            // Recomputes the web page URL, so a location or city code saved since initData is
            // picked up by the new page.
            initFoodFragment();
            fragmentList.add(mEatFragment);
            fragmentList.add(mFoodFragment);
            // The titles built in initData are reused unchanged; only the page instances are new.
            mAdapter.setFragmentList(fragmentList, mtitleArrays);
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            mViewPager.setAdapter(mAdapter);
            mCategoryTab.setViewPager(mViewPager);
        }

    }
    private class UserOnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    // Ends the hosting activity; clicks on any other id fall to the empty default.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves latitude, longitude and city code from UserMannager. Each one falls back to a fixed
     * literal when the stored value is null. The values are then built into the web page URL,
     * which is wrapped in a new ServiceWebViewFragment assigned to mFoodFragment. Each getter is
     * called twice when it returns a non-null value. The three fallbacks are independent: with no
     * stored city code but stored coordinates, the query gets c=286 together with the real nb_x
     * and nb_y values.
     */
    private void initFoodFragment() {
        String mLatitude;
        if(UserMannager.getLatitude(getActivity()) == null){
            mLatitude = "35.398735";
        }else{
            mLatitude = UserMannager.getLatitude(getActivity());
        }
        String m_Longitude;
        if(UserMannager.getLongitude(getActivity()) == null){
            m_Longitude = "116.606931";
        }else{
            m_Longitude = UserMannager.getLongitude(getActivity());
        }
        String mCityCode;
        if(UserMannager.getCityCode(getActivity()) == null){
            mCityCode = "286";
        }else{
            mCityCode = UserMannager.getCityCode(getActivity());
        }
        // m_Longitude fills nb_x and mLatitude fills nb_y. The values are concatenated into the
        // query without URL encoding.
        String socialAddress = "http://map.baidu.com/mobile/webapp/search/search/"
                + "qt=s&wd=美食&c=" + mCityCode
                + "&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+m_Longitude+"&nb_y="+ mLatitude
                + "&center_rank=1/vt=";
        mFoodFragment = new ServiceWebViewFragment(socialAddress);
    }
}
