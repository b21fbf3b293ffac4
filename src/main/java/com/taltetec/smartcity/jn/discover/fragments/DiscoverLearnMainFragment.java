/*
 * Shows a one-tab pager holding a DiscoverPublicFragment of type LEARN, with a back button that
 * closes the hosting activity. Unlike the two screens above, it sets the request-state view's
 * content id in initData rather than initViews, so that step relies on the injection in initViews
 * having already run. initData creates the adapter and the title array that handleResult reuses.
 * When REQUEST_PUBLISH comes back with RESULT_OK, a new LEARN page replaces the old one and the
 * pager and tab strip are rebound.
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

public class DiscoverLearnMainFragment extends CustomFragment {
    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;
    @ViewInject(R.id.news_pagers)
    private ViewPager mViewPager;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    private final int REQUEST_PUBLISH = 1;
    private PagerAdapter mAdapter;
    private String[] mtitleArrays;
    private DiscoverPublicFragment mLearnFragment;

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
        // Populates every @ViewInject field. img_back, used by initViewsListener, and
        // mRequestStateView, used in initData, are both null before this.
        ViewInjectUtils.inject(this, view);


    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener mListener = new UserOnclickListener();
        img_back.setOnClickListener(mListener);


    }


    @Override
    protected void initData() {
        // Needs mRequestStateView to be injected already; if initData ran before initViews, this
        // line would throw a NullPointerException.
        mRequestStateView.setContentViewId(R.id.content_layout);
        mLearnFragment = new DiscoverPublicFragment(DiscoverType.LEARN);
        List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
        fragmentList.add(mLearnFragment);
        mtitleArrays = new String[]{getString(R.string.discover_xzjn)};
        mAdapter = new PagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        mAdapter.setFragmentList(fragmentList, mtitleArrays);
        // The limit equals the page count of one, so the only page is always retained.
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
            mLearnFragment = new DiscoverPublicFragment(DiscoverType.LEARN);
            fragmentList.add(mLearnFragment);
            // Reuses mAdapter and the titles from initData; without that earlier call, mAdapter
            // would be null here.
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
                    // Ends the hosting activity; any other view id falls through to the no-op
                    // default.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
