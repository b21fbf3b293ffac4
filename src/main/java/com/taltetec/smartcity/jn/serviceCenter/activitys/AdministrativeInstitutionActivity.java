/*
 * Shows the administrative departments in a grid loaded from the server, and opens a detail screen
 * for the one tapped. queryData checks the network, shows a loading state and sends the division
 * request; both its failure and success callbacks end in handleNormalEvent, which picks the
 * failed, empty or success state and fills the adapter. The retry button on the state view calls
 * queryData again, the search icon opens the search screen and the back icon closes this one.
 * mAdapter is created in initViews and used by initViewsListener and handleNormalEvent, so it must
 * exist before they run.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.SearOtherActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ServiceGrideAllDivisionAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivision;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivision.ServerDivisionListData;
import com.taltetec.smartcity.jn.widget.MyGridView;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 行政机构
 * 
 */
public class AdministrativeInstitutionActivity extends CustomActivity {
    /** 顶部标题栏返回按钮 */
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    /** 请求异常状态显示控件 */
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    /** 显示热门部门 */
    @ViewInject(R.id.hot_department)
    private MyGridView mHotdepartment;
    /** 显示所有部门 */
    @ViewInject(R.id.all_department)
    private MyGridView mAlldepartment;
    /** 点击展开更多后显示隐藏的部门 */
    @ViewInject(R.id.show_more)
    private RelativeLayout  mShoeMoreLayout;
    /**搜索图标 */
    @ViewInject(R.id.search_image)
    private ImageView mSearchImage;
    /**
     * Backs the all-departments grid; created once in initViews and refilled on each successful
     * query.
     */
    private ServiceGrideAllDivisionAdapter mAdapter;

    @Override
    protected void destroyTasks() {

    }

    @Override
    protected void initData() {

        queryData();
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.all_scroll_layout);
        mAdapter = new ServiceGrideAllDivisionAdapter(this);
        mAlldepartment.setAdapter(mAdapter);

    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener=new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mSearchImage.setOnClickListener(listener);
        // The item listener is registered on the adapter, not on the grid, and hands back the
        // tapped ServerDivision.
        mAdapter.setOnTremcLClickListener(new UserOnTremcLClickListener());
        mRequestStateView.setOnRetryListener(new RetryListener());

    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_administrative_nstitution;
    }

    private void queryData() {
        // Without a network no request is sent; the state view shows the no-network status, and
        // its retry button calls back into this method.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
            return;
        }

        mRequestStateView.showRequestStatus();
        new HttpRequestUtil<ServerDivisionListData>().HttpRequest(HttpCustomParam.ParamService.getServiceDivisinParam(),
                new CustomRequestListener<ServerDivisionListData>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // A failed request is passed as null so it takes the same failed-state
                        // path as an unsuccessful response.
                        handleNormalEvent(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<ServerDivisionListData> response,
                            Object data) {
                        ServerDivisionListData bean = (ServerDivisionListData) data;
                        handleNormalEvent(bean);
                    }

                });

    }
    
    /**
     * 跳转至搜索界面
     */
   public void startSearchActivity() {
	Intent intent=new Intent(this,SearOtherActivity.class);
	startActivity(intent);
}

    

    private void handleNormalEvent(ServerDivisionListData bean) {
        // Cases: null, success=false or data=null gives the failed status; a division list that is
        // null or has size 0 gives the nothing status; a list of, say, 5 divisions fills the grid
        // and shows the success status.
        if (bean != null && bean.success && bean.data != null) {
            if (bean.data.divisionlList == null || bean.data.divisionlList.size() == 0) {
                mRequestStateView.showNothingStatus();
                return;
            } else {
                mAdapter.refreshData(bean.data.divisionlList);
                mRequestStateView.showSuccessfulStatus();
            }
            return;
        }

        mRequestStateView.showFailedStatus();
    }
    
    /**
     * 事件点击监听
     * 
     */
    private class RetryListener implements RequestStateView.OnRetryListener {
        @Override
        public void onClick() {
            queryData();
        }
    }

    private class UserOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// One listener serves both icons and tells them apart by view id.
			if (v.getId() == R.id.back_image) {
				finish();
			} else if (v.getId() == R.id.search_image) {
				startSearchActivity();
			}

		}
    	
    }
    
    /**
     * 部门点击监听器
     * 
     */
    private class UserOnTremcLClickListener implements ServiceGrideAllDivisionAdapter.OnTremcLClickListener{

        @Override
        public void onClick(ServerDivision permission) {
            Intent intent=new Intent(AdministrativeInstitutionActivity.this,AdministrativeInstitutionDetailActivity.class);
            // The id is sent as a String because the detail screen reads it with getStringExtra;
            // an int extra would come back as null there.
            intent.putExtra(AdministrativeInstitutionDetailActivity.KEY_ID, String.valueOf(permission.id));
            startActivity(intent);
        }
        
        
    }
}
