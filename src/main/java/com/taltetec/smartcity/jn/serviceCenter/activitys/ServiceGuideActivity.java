/*
 * Provides a search form with name and number fields, each with a clear button, and a history list
 * shown under it. initData fills the list with ten copies of one fixed entry. The confirm button
 * opens WorkProgressDetailActivity without passing the typed values. The listeners assume
 * initViews has already injected the views.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SearchGuiderAdapter;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ServiceGuideActivity extends CustomActivity {

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;

    @ViewInject(R.id.clear_number)
    private ImageView mClearNumber;

    @ViewInject(R.id.clear_name)
    private ImageView mClearName;

    @ViewInject(R.id.name)
    private EditText mInputName;

    @ViewInject(R.id.number)
    private EditText mInputNumber;

    @ViewInject(R.id.btn_confirm)
    private Button mBtnConfirm;

    @ViewInject(R.id.history_list)
    private ListView mHistoryList;

    private SearchGuiderAdapter mAdapter;

    private List<String> mInfoList;

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_service_guide;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener mListener = new UserOnclickListener();
        mBackImage.setOnClickListener(mListener);
        mClearName.setOnClickListener(mListener);
        mClearNumber.setOnClickListener(mListener);
        mBtnConfirm.setOnClickListener(mListener);
    }

    @Override
    protected void initData() {
        // The adapter is created with an empty list and then given mInfoList, so the list's
        // contents come only from what is added below.
        mAdapter = new SearchGuiderAdapter(this, new ArrayList<String>());
        mHistoryList.setAdapter(mAdapter);
        mInfoList = new ArrayList<>();
        // Adds the same fixed string ten times, so the history list always shows ten identical
        // rows.
        for (int i = 0; i < 10; i++) {
            mInfoList.add("张三   123456789012345");
        }
        mAdapter.setData(mInfoList);
    }

    @Override
    protected void destroyTasks() {
    }

    /**
     * 查询信息
     */
    public void searchInfo() {
        // Starts the detail screen with no extras, so the name and number fields have no effect on
        // what it shows.
        Intent mIntent = new Intent(this, WorkProgressDetailActivity.class);
        startActivity(mIntent);
    }

    private class UserOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            } else if (v.getId() == R.id.clear_name) {
                // Clearing a field only empties its text; the history list is not touched.
                mInputName.setText("");
            } else if (v.getId() == R.id.clear_number) {
                mInputNumber.setText("");
            } else if (v.getId() == R.id.btn_confirm) {
                searchInfo();
            }
        }
    }

}
