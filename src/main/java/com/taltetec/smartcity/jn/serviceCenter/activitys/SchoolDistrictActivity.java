/*
 * Lists school districts in a ListView and opens SchoolDistrictDetailActivity when a row is
 * tapped. initViews attaches an adapter that starts on an empty list. initData then fills
 * mInfoLists and passes it to the adapter with setData. The RequestStateView is told that
 * info_list is its content view.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SchoolDistrictAdapter;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SchoolDistrictActivity extends CustomActivity {

    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.info_list)
    private ListView mInfoList;
    private SchoolDistrictAdapter mAdapter;
    private List<String> mInfoLists;

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_school_district;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        // This tells the state view which child is the content it shows or hides.
        mRequestStateView.setContentViewId(R.id.info_list);
        // The adapter starts on its own empty list, and the real rows arrive through setData in
        // initData.
        mAdapter = new SchoolDistrictAdapter(this, new ArrayList<String>());
        mInfoList.setAdapter(mAdapter);
        mInfoLists = new ArrayList<>();
        mInfoList.setOnItemClickListener(new ItemListener());
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        // Adds the same label 100 times, which gives 100 rows.
        for (int i = 0; i < 100; i++) {
            mInfoLists.add("xxxx校区");
        }
        mAdapter.setData(mInfoLists);
    }

    @Override
    protected void destroyTasks() {

    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            }
        }
    }

    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count header rows, so the header count is subtracted to get the
            // adapter index. With one header, tapping the first data row gives position 1 and
            // index 0; with no headers the position is used unchanged.
            String data = mAdapter.getItem(position - mInfoList.getHeaderViewsCount());
            startDeatilActivity(data);
        }
    }

    /**
     * The intent carries no extras, so every row opens the same detail screen.
     */
    public void startDeatilActivity(String data) {
        Intent intent = new Intent(this, SchoolDistrictDetailActivity.class);
        startActivity(intent);
    }
}
