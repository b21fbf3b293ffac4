/*
 * Shows a fixed list of strings built in the app and opens the work progress detail screen when a
 * row is tapped. No network request is made: initData fills the adapter once, and both
 * pull-to-refresh and load-more are turned off on the list.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.adapter.DetailScheduleAdapter;
import com.taltetec.smartcity.jn.serviceCenter.activitys.WorkProgressDetailActivity;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 详细信息 //工作进度列表
 * 
 */
public class WorkProgressListActivity extends CustomActivity {

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.info_list)
    private XListView mInfoLv;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    private DetailScheduleAdapter mAdapter;

    private List<String> mInfoLists;

    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_detail_schedule;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        // Registers the list as the state view's content view; nothing in this class changes the
        // state view after this.
        mRequestStateView.setContentViewId(R.id.info_list);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener=new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mInfoLv.setOnItemClickListener(new UserOnItemClickListener());
    }

    @Override
    protected void initData() {
        mAdapter = new DetailScheduleAdapter(WorkProgressListActivity.this, new ArrayList<String>());
        // mInfoLists is filled here and passed to the adapter, which is the only source of the
        // rows.
        mInfoLists = new ArrayList<String>();
        mInfoLv.setAdapter(mAdapter);
        // Both pull gestures are disabled, and no list listener is set for them.
        mInfoLv.setPullLoadEnable(false);
        mInfoLv.setPullRefreshEnable(false);
        // Fills 100 rows with the same fixed string.
        for (int i = 0; i < 100; i++) {
            mInfoLists.add("测试数据测试数据测试");
        }
        mAdapter.setData(mInfoLists);
    }

    @Override
    protected void destroyTasks() {
    }

    private class UserOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is offset by the header count because list positions include header
            // views.
            mAdapter.getItem(position - mInfoLv.getHeaderViewsCount());
            // Every row opens the same detail screen, and the intent carries no extras.
            startSearchGuideDetailActivity();
        }
    }

    // 跳转到详细信息界面
    public void startSearchGuideDetailActivity() {
    	Intent intent = new Intent(WorkProgressListActivity.this, WorkProgressDetailActivity.class);
    	startActivity(intent);
    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            }
        }
    }
}
