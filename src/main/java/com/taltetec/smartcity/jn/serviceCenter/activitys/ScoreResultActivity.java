/*
 * Shows a list of exam entries in a ListView below name and number labels. initData attaches a
 * ScoreResultAdapter, builds 100 entry labels and hands them over with setData. The back icon
 * finishes the activity.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ScoreResultAdapter;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ScoreResultActivity extends CustomActivity{

    @ViewInject(R.id.name)
    private TextView mNameTv;
    @ViewInject(R.id.sno)
    private TextView mSno;

    @ViewInject(R.id.info_list)
    private ListView mListView;

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;

    private ScoreResultAdapter mAdapter;
    private List<String> mInfoLists;

    @Override
    protected int loadLayout() {
        return R.layout.fw_activity_score_list;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        mAdapter = new ScoreResultAdapter(this,mInfoLists);
        mListView.setAdapter(mAdapter);
        mInfoLists = new ArrayList<>();
        // Because i starts at 0, the labels run from 第0学期考试 to 第99学期考试.
        for(int i = 0; i < 100; i++){
            mInfoLists.add("第"+i+"学期考试");
        }
        // The rows come from this call, which passes the filled list to the adapter.
        mAdapter.setData(mInfoLists);
    }

    @Override
    protected void destroyTasks() {

    }

    private  class UserOnclickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.back_image){
                finish();
            }
        }
    }
}
