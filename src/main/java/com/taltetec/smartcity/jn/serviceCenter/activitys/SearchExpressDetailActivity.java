/*
 * Shows an express-parcel detail screen: a list whose header holds the parcel number and source
 * fields, followed by one row per status line. initViews injects the views, creates the adapter
 * with an empty list, inflates and injects the header, and adds it to the list. initData later
 * hands the adapter its rows. The back image finishes the activity.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SearchExpressDetailAdapter;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 查询快递详情
 */
public class SearchExpressDetailActivity extends CustomActivity {
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.info_list)
    private ListView mInfoList;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    // 数据列表
    private List<String> mInfoLists;
    // 数据列表适配器
    private SearchExpressDetailAdapter mAdapter;
    // ListView头部视图
    private View mHeadView;
    // 头部视图ViewHolder
    private HeadViewHolder mHeadViewHolder;

    /**
     * 头部视图--ViewHolder模式
     */
    private class HeadViewHolder {
        @ViewInject(R.id.express_number)
        public TextView mExpressNumber;
        @ViewInject(R.id.express_souce)
        public TextView mExpressSouce;
    }

    /**
     * 加载布局
     *
     * @return 顶层布局ID
     */
    @Override
    protected int loadLayout() {
        return R.layout.service_activity_search_express_detail;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // Injection must run first, because every annotated field used below is null until it
        // fills them.
        ViewInjectUtils.inject(this);
        // 指定内容视图的布局ID
        mRequestStateView.setContentViewId(R.id.info_list);
        // 为ListView绑定适配器
        mAdapter = new SearchExpressDetailAdapter(this, new ArrayList<String>());
        // The holder starts with null fields; they are filled by the inject call on the inflated
        // header further down.
        mHeadViewHolder = new HeadViewHolder();
        mInfoList.setAdapter(mAdapter);
        // 添加头部视图
        mHeadView = LayoutInflater.from(this).inflate(R.layout.service_express_detail_head, mInfoList, false);
        mTitle.setText(getString(R.string.express_text));
        // Looks up the holder's two text fields inside the inflated header rather than in the
        // activity's own layout.
        ViewInjectUtils.inject(mHeadViewHolder, mHeadView);
        mInfoList.addHeaderView(mHeadView);
    }

    /**
     * 初始化视图监听器
     */
    @Override
    protected void initViewsListener() {
        mBackImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mInfoLists = new ArrayList<String>();
        // Builds 100 identical rows, which replace the empty list the adapter was given in
        // initViews.
        for (int i = 0; i < 100; i++) {
            mInfoLists.add("包裹已经打包，即将发往湖南长沙");
        }
        mAdapter.setData(mInfoLists);
    }

    /**
     * 销毁所有异步任务
     */
    @Override
    protected void destroyTasks() {
    }

}
