/*
 * Lists teachers in a ListView. initData creates the adapter on an empty list and attaches it. It
 * then builds 100 TeacherData entries that all carry the same four field values and passes them in
 * with setData. The back icon finishes the activity.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SchoolTeacherAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.TeacherData;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SchoolTeacherInfoActivity extends CustomActivity{

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.teacher_info)
    private ListView mTeacherInfo;

    private SchoolTeacherAdapter mAdapter;
    private List<TeacherData> mUserData;
    @Override
    protected int loadLayout() {
        return R.layout.service_activity_school_tearch;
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
        // The adapter starts empty, so rows appear only after the setData call below.
        mAdapter = new SchoolTeacherAdapter(this,new ArrayList<TeacherData>());
        mTeacherInfo.setAdapter(mAdapter);
        mUserData = new ArrayList<>();
        // Each pass creates a new TeacherData object, so the 100 rows are separate instances with
        // equal contents.
        for(int i = 0; i < 100; i++){
            TeacherData data = new TeacherData();
            data.name = "张明";
            data.sex = "男";
            data.zc = "教师";
            data.xk = "计算机";
            mUserData.add(data);
        }
        // The adapter is handed mUserData itself, the same list object filled above.
        mAdapter.setData(mUserData);
    }

    @Override
    protected void destroyTasks() {

    }

}
