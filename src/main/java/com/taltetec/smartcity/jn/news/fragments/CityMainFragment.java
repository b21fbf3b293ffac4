/*
 * Hosts three news tabs (Local, Hot, Recommend) in a ViewPager with a sliding tab strip. Each tab
 * is a CityBaseFragment created from its category tag. initData creates the fragments and titles
 * in matching order and attaches the adapter and tab strip; data loading itself happens inside
 * each child fragment.
 */
package com.taltetec.smartcity.jn.news.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.CustomPagerAdapter;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class CityMainFragment extends CustomFragment {

    private List<CustomFragment> mFragments;

    private CustomPagerAdapter mAdapter;

    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;

    /**
     * Both pager fields are bound to the same view id; only mDiscoveryPager is used below.
     */
    @ViewInject(R.id.news_pagers)
    private ViewPager mDiscoveryPager;

    @ViewInject(R.id.news_pagers)
    private ViewPager mTopicPager;

    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    public CityMainFragment() {

    }

    @Override
    protected int loadLayout() {
        return R.layout.city_fragment_main;
    }

    @Override
    protected void initViews(View view) {
        ViewInjectUtils.inject(this, view);
    }

    @Override
    protected void initViewsListener() {
        mRequestStateView.setOnRetryListener(new RetryLisener());
    }

    @Override
    protected void initData() {
        // The state view toggles content_layout, which holds the tabs and pager.
        mRequestStateView.setContentViewId(R.id.content_layout);

        mFragments = new ArrayList<CustomFragment>();
        CustomFragment hotFramgment = CityBaseFragment.newInstance(News.NewsTag.Hot.getValue());
        CustomFragment loactionFragment = CityBaseFragment.newInstance(News.NewsTag.Local.getValue());
        CustomFragment recommendFragment = CityBaseFragment.newInstance(News.NewsTag.Recommend.getValue());
        // The list order fixes the tab order: Local comes first, so it is the visible page and
        // starts loading from its own initData without waiting for onVisible.
        mFragments.add(loactionFragment);
        mFragments.add(hotFramgment);
        mFragments.add(recommendFragment);
        // Uses the child fragment manager so the tab fragments are nested under this fragment.
        mAdapter = new CustomPagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        // Titles must follow the same order as mFragments, since the adapter pairs them by index.
        String[] titleArray = {getString(R.string.title_location), getString(R.string.title_hot), getString(R.string.title_recommend)};
        mAdapter.setFragmentList(mFragments, titleArray);
        // A limit of 2 keeps all three tabs alive as the user swipes between them, so a loaded tab
        // is not destroyed and reloaded.
        mDiscoveryPager.setOffscreenPageLimit(2);
        mDiscoveryPager.setAdapter(mAdapter);
        mCategoryTab.setViewPager(mDiscoveryPager);
    }

    @Override
    protected void destroyTasks() {

    }

    private class RetryLisener implements RequestStateView.OnRetryListener {
        @Override
        public void onClick() {

        }
    }
}
