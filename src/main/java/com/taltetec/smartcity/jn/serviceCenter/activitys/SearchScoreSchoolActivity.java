/*
 * Lets the user pick a school from a list and hands the choice back to the calling screen as an
 * activity result. A text field at the top shows a clear icon only while it holds text, and
 * tapping the icon empties the field. The back image leaves without setting a result. initData
 * fills the list with 100 identical rows and binds the adapter; tapping a row returns that row's
 * string under "key_returnData" with RESULT_OK.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SearchScoreSchoolAdapter;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 查询--成绩--考试中心 (选择学校)
 */
public class SearchScoreSchoolActivity extends CustomActivity {
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.school_name)
    private EditText mSchoolNameEdit;
    @ViewInject(R.id.clear_namne)
    private ImageView mClearNameImage;
    @ViewInject(R.id.info_list)
    private ListView mInfoList;

    // 数据列表
    private List<String> mInfoLists;
    // 数据列表适配器
    private SearchScoreSchoolAdapter mAdapter;

    /**
     * 加载布局
     *
     * @return 顶层布局ID
     */
    @Override
    protected int loadLayout() {
        return R.layout.service_activity_search_score_school;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        // Starts hidden because the field is empty at launch; the text watcher registered in
        // initViewsListener toggles it afterward.
        mClearNameImage.setVisibility(View.GONE);
    }

    /**
     * 初始化视图监听器
     */
    @Override
    protected void initViewsListener() {
        UserOnclickListener mUserOnclickListener = new UserOnclickListener();
        mBackImage.setOnClickListener(mUserOnclickListener);
        mClearNameImage.setOnClickListener(mUserOnclickListener);

        mInfoList.setOnItemClickListener(new UseritemOnclickListener());
        mSchoolNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting the last character (length 0) hides the icon
                // again and typing the first character shows it.
                if (s.length() > 0) {
                    mClearNameImage.setVisibility(View.VISIBLE);
                }
                else {
                    mClearNameImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mInfoLists = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            mInfoLists.add("测试数据测试数据");
        }
        // The adapter is created here rather than in initViews, so it exists only once initData
        // has run; the item-click handler reads from it.
        mAdapter = new SearchScoreSchoolAdapter(this, mInfoLists);
        mInfoList.setAdapter(mAdapter);
        mAdapter.setData(mInfoLists);
    }

    /**
     * 销毁所有异步任务
     */
    @Override
    protected void destroyTasks() {
    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            }
            else if (v.getId() == R.id.clear_namne) {
                // Setting empty text fires onTextChanged with length 0, which also hides the clear
                // icon.
                mSchoolNameEdit.setText("");
            }
        }
    }

    private class UseritemOnclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count header views first, so subtracting their number maps the
            // tap back to the adapter index; for example, with one header, position 3 becomes item
            // 2.
            String item = mAdapter.getItem(position - mInfoList.getHeaderViewsCount());
            Intent intent = new Intent();
            intent.putExtra("key_returnData", item);
            // The caller receives RESULT_OK with the chosen string, and finishing right after
            // delivers it.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
