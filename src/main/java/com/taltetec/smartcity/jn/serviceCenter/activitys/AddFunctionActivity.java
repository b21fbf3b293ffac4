/*
 * Hosts six service-category fragments in a swipeable pager with a tab strip, where the user picks
 * common services to add. initViews binds the views, initViewsListener wires the back button, and
 * initData loads the saved common services, then builds the fragments and their titles in matching
 * order and attaches adapter, pager and tab strip. Every call to finish reports RESULT_OK before
 * closing, so the caller hears back whenever the screen is left through finish.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.PagerAdapter;
import com.taltetec.smartcity.jn.serviceCenter.fragments.EducationFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.GovernmentFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.LiveFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.MedicalFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.TourismFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.TrafficFragment;
import com.taltetec.smartcity.jn.utils.ServiceMoudleMannager;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 添加公共服务
 * 
 */
public class AddFunctionActivity extends CustomFragmentActivity {
    /** 顶部标题栏返回按钮 */
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    /** 请求异常状态显示控件 */
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    /** 栏目Tab */
    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;
    /** 服务分类页签ViewPager */
    @ViewInject(R.id.news_pagers)
    private ViewPager mTopicPager;
    /**
     * Injected from the same layout id as mTopicPager, so both fields point at one pager view.
     */
    @ViewInject(R.id.news_pagers)
    private ViewPager mDiscoveryPager;

    /** 页签适配器 */
    private PagerAdapter mAdapter;
    /** 页签集合 */
    private List<CustomFragment> mFragments;

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_add_function;
    }

    @Override
    protected void initViews() {
        // Fills every @ViewInject field from the layout; this has to happen before any of those
        // fields are touched.
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.content_layout);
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
        // The saved picks are read in first, so the toggles show them and a tap removes instead
        // of adding a duplicate.
        ServiceMoudleMannager.loadCommonService(this);
        // The add order below fixes the page order, and page i uses title i of titleArray, e.g.
        // page 0 is the government fragment under R.string.government_text.
        CustomFragment mGovernmentFragment = new GovernmentFragment();
        CustomFragment mAddTrafficFragment = new TrafficFragment();
        CustomFragment mAddLiveFragment = new LiveFragment();
        CustomFragment mAddEducationFragment = new EducationFragment();
        CustomFragment mAddMedicalFragment = new MedicalFragment();
        CustomFragment mAddTourismFragment = new TourismFragment();
        mFragments = new ArrayList<CustomFragment>();
        mFragments.add(mGovernmentFragment);
        mFragments.add(mAddTrafficFragment);
        mFragments.add(mAddLiveFragment);
        mFragments.add(mAddEducationFragment);
        mFragments.add(mAddMedicalFragment);
        mFragments.add(mAddTourismFragment);
        mAdapter = new PagerAdapter(getSupportFragmentManager(),getApplicationContext());
        
        
        
       // Six titles for six fragments, by index; a page added or moved must get its title at the
       // same index here.
       String[] titleArray = new String[] { getString(R.string.government_text),
                getString(R.string.traffic_text),
                getString(R.string.live_text),
                getString(R.string.education_text),
                getString(R.string.medicalt_text),
                getString(R.string.tourismt_text)};
       // The adapter gets its own copy of the list, so later changes to mFragments do not reach
       // it.
       List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
       fragmentList.addAll(mFragments);
        mAdapter.setFragmentList(fragmentList, titleArray);
        mTopicPager.setAdapter(mAdapter);
        // The tab strip is attached after the pager has its adapter, so it can read the pages and
        // titles when it is attached.
        mCategoryTab.setViewPager(mTopicPager);

    }

    @Override
    protected void destroyTasks() {

    }

    @Override
    public void finish() {
        // The result is set before super.finish so it is in place when the activity closes; the
        // back button's click goes through here too.
        callbackForResult(RESULT_OK);
        super.finish();
    }

}
