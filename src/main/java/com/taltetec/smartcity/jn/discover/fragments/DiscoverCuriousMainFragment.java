/*
 * Shows a single-tab pager holding one DiscoverPublicFragment of type CURIOUS, with a back button
 * that closes the hosting activity. initData builds the page, the title array and a PagerAdapter,
 * then binds the adapter to the ViewPager and the pager to the tab strip. handleResult reuses that
 * adapter and title array, so initData must have run before a matching result arrives. On
 * REQUEST_PUBLISH with RESULT_OK, it creates a new page instance and rebinds everything.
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

public class DiscoverCuriousMainFragment extends CustomFragment {
    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;
    @ViewInject(R.id.news_pagers)
    private ViewPager mViewPager;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    /**
     * Request code checked in handleResult; any other code, or a result other than RESULT_OK,
     * leaves the page untouched.
     */
    private final int REQUEST_PUBLISH = 1;
    private PagerAdapter mAdapter;
    private String[] mtitleArrays;
    private DiscoverPublicFragment mCuriousFragment;
    @ViewInject(R.id.news_pagers)
    private ViewPager mTopicPager;


    @Override
    protected int loadLayout() {
        return R.layout.fragment_discover_main;
    }

    @ViewInject(R.id.img_back)
    private ImageView img_back;

    @Override
    protected void initViews(View view) {
        // Fills every @ViewInject field from the inflated view. mRequestStateView and img_back
        // stay null until this runs, so it must come before the next line and before
        // initViewsListener.
        ViewInjectUtils.inject(this, view);
        mRequestStateView.setContentViewId(R.id.content_layout);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener mListener = new UserOnclickListener();
        img_back.setOnClickListener(mListener);
    }

    @Override
    protected void initData() {
        mCuriousFragment = new DiscoverPublicFragment(DiscoverType.CURIOUS);
        List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
        fragmentList.add(mCuriousFragment);
        mtitleArrays = new String[]{getString(R.string.discover_wzjn)};
        mAdapter = new PagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        mAdapter.setFragmentList(fragmentList, mtitleArrays);
        // The limit equals the page count, which is 1 here, so every page is kept alive rather
        // than destroyed off screen.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(mAdapter);
        mCategoryTab.setViewPager(mViewPager);
    }

    @Override
    protected void destroyTasks() {

    }

    @Override
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        super.handleResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
            // A fresh fragment replaces the old reference. Setting the adapter again makes the
            // pager drop and reload its page, and the tab strip is rebound to match.
            mCuriousFragment = new DiscoverPublicFragment(DiscoverType.CURIOUS);
            fragmentList.add(mCuriousFragment);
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
                    // Closes the whole hosting activity, not just this fragment; other view ids
                    // fall to the no-op default.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

}
