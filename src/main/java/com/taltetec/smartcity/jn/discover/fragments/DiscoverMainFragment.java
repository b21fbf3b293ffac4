/*
 * Shows a one-tab pager holding a BbsPublicFragment sorted HOT and tagged DYNAMIC, plus a publish
 * button. Tapping the button sends a logged-in user to PublishActivity for a result, and anyone
 * else to LoginActivity. When the publish screen returns RESULT_OK under REQUEST_PUBLISH,
 * handleResult builds a new page instance and rebinds the adapter, so the page is rebuilt. The
 * adapter and title array created in initData are shared with handleResult, so initData must run
 * first.
 */
package com.taltetec.smartcity.jn.discover.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.common.adapter.PagerAdapter;
import com.taltetec.smartcity.jn.discover.bean.SortType;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.PagerSlidingTabStrip;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class DiscoverMainFragment extends CustomFragment {
    private BbsPublicFragment mHotFramgment;
    @ViewInject(R.id.news_tabs)
    private PagerSlidingTabStrip mCategoryTab;
    @ViewInject(R.id.news_pagers)
    private ViewPager mViewPager;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    @ViewInject(R.id.push_bbs)
    private ImageView mPublishImg;
    /**
     * Links the startActivityForResult call in startPublishActivity to the check in handleResult;
     * both sides must use this same value.
     */
    private final int REQUEST_PUBLISH = 1;
    private PagerAdapter mAdapter;
    private String[] mtitleArrays;



    @ViewInject(R.id.news_pagers)
    private ViewPager mTopicPager;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_bbs_main;
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener mListener = new UserOnclickListener();
        // mPublishImg is filled by the injection in initViews and is null until then.
        mPublishImg.setOnClickListener(mListener);

    }

    @Override
    protected void initViews(View view) {
        ViewInjectUtils.inject(this, view);
        mRequestStateView.setContentViewId(R.id.content_layout);
    }

    @Override
    protected void initData() {
        mHotFramgment = new BbsPublicFragment(SortType.HOT, News.NewsTag.DYNAMIC);
        List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
        fragmentList.add(mHotFramgment);
        mtitleArrays = new String[]{getString(R.string.discover_text)};
        mAdapter = new PagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        mAdapter.setFragmentList(fragmentList, mtitleArrays);
        // With a single page the limit is 1, so that page is always retained.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(mAdapter);
        mCategoryTab.setViewPager(mViewPager);

    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * Does nothing when getActivity() returns null, for example once the fragment is detached. The
     * login branch uses plain startActivity with no request code, so handleResult never hears back
     * from it and no refresh follows a login.
     */
    private void startPublishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            if (UserMannager.isLogined(activity)) {
                Intent intent = new Intent(activity, PublishActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_PUBLISH);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    private class UserOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the publish button is handled; clicks on any other view are ignored, since
                // the switch has no default.
                case R.id.push_bbs:
                    startPublishActivity();
                    break;
            }
        }
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        super.handleResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            List<CustomFragment> fragmentList = new ArrayList<CustomFragment>();
            // A new fragment instance replaces the old one. Calling setAdapter again makes the
            // pager rebuild its page, and setViewPager brings the tab strip back in step with it.
            mHotFramgment = new BbsPublicFragment(SortType.HOT, News.NewsTag.DYNAMIC);
            fragmentList.add(mHotFramgment);
            mAdapter.setFragmentList(fragmentList, mtitleArrays);
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            mViewPager.setAdapter(mAdapter);
            mCategoryTab.setViewPager(mViewPager);
        }
    }


}
