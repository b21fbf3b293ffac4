/*
 * Shows four school categories as tabs over a ViewPager of SchoolDistrictFragment pages. initData
 * builds four fragments and gives them, with four title strings in the same order, to a
 * PagerAdapter. It then sets the adapter on the pager and binds the tab strip to that pager. The
 * back icon finishes the activity.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.PagerAdapter;
import com.taltetec.smartcity.jn.serviceCenter.fragments.SchoolDistrictFragment;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SchoolDistrictDetailActivity extends CustomFragmentActivity {

    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;

    @ViewInject(R.id.news_pagers)
    private ViewPager mTopicPager;

    /**
     * This field is injected from the same id as mTopicPager, so both fields refer to one pager.
     * Only mTopicPager is given the adapter.
     */
    @ViewInject(R.id.news_pagers)
    private ViewPager mDiscoveryPager;

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;

    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    private PagerAdapter mAdapter;

    private List<CustomFragment> mFragments;


    @Override
    protected int loadLayout() {
        return R.layout.service_activity_school_district_detail;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void initViewsListener() {
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The content id is set here in initData, not in initViews as the other screens do.
        mRequestStateView.setContentViewId(R.id.content_layout);
        SchoolDistrictFragment governmentFramgment1 = new SchoolDistrictFragment();
        SchoolDistrictFragment governmentFramgment2 = new SchoolDistrictFragment();
        SchoolDistrictFragment governmentFramgment3 = new SchoolDistrictFragment();
        SchoolDistrictFragment governmentFramgment4 = new SchoolDistrictFragment();
        mFragments = new ArrayList<CustomFragment>();
        mFragments.add(governmentFramgment1);
        mFragments.add(governmentFramgment2);
        mFragments.add(governmentFramgment3);
        mFragments.add(governmentFramgment4);
        mAdapter = new PagerAdapter(getSupportFragmentManager(), getApplicationContext());
        // The titles are listed in the same order as the four fragments added above, from index 0
        // to 3.
        String[] titleArray = { getString(R.string.school_name_zx), getString(R.string.school_name_xx),
                                getString(R.string.school_name_yry), getString(R.string.school_name_zyxx) };
        // The adapter receives a new list holding the same four fragments, not mFragments itself.
        List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
        fragmentList.addAll(mFragments);
        mAdapter.setFragmentList(fragmentList, titleArray);
        mTopicPager.setAdapter(mAdapter);
        // This is called after setAdapter, so the pager already has its pages when the tab strip
        // is bound.
        mCategoryTab.setViewPager(mTopicPager);
    }

    @Override
    protected void destroyTasks() {

    }
}
