/*
 * Lists the assessment results belonging to one category, whose id and display name arrive as
 * intent extras. queryData fetches the list over GET and handleNormalEvent decides whether the
 * shared status view shows failure, empty or content. Retry runs the same query again. Tapping a
 * row opens ServiceAssessmentDetailActivity with that item's id.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ServiceAssessmentSubItemAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideData;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/** 
* @ClassName: ServiceAssessmentSubItemActivity 
* @Description: 评定结果
* 
*/
public class ServiceAssessmentSubItemActivity extends CustomActivity {

	/**
	 * 名称 
	 */
	public static final String KEY_NAME = "name";

	/**
	 * ID
	 */
	public static final String KEY_ID = "id";

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.title)
	private TextView mTitle;

	@ViewInject(R.id.info_list)
	private ListView mInfoList;

	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;

	private ServiceAssessmentSubItemAdapter mAdapter;

	private String mId;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_assessment_sub_item;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		// The status view switches between its own loading, failure and empty states and the list
		// with this id.
		mRequestStateView.setContentViewId(R.id.info_list);
		mTitle.setText(getIntent().getStringExtra(KEY_NAME));
		// Starts with an empty list, so the list shows nothing until a successful response
		// replaces the data.
		mAdapter = new ServiceAssessmentSubItemAdapter(this, new ArrayList<GuideData>());
		mInfoList.setAdapter(mAdapter);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener mListener = new UserOnclickListener();
		mBackImage.setOnClickListener(mListener);
		mInfoList.setOnItemClickListener(new UserOnItemListener());
		mRequestStateView.setOnRetryListener(new RetryListener());
	}

	@Override
	protected void initData() {
		// The id is read here rather than in initViews because queryData, called next, sends it in
		// the request.
		mId = getIntent().getStringExtra(KEY_ID);
		queryData();
	}

	@Override
	protected void destroyTasks() {

	}

	/**
	 * 查询数据
	 */
	private void queryData() {
		// Shows the loading state each time, including on retry, so a stale failure or empty view
		// is cleared before the request returns.
		mRequestStateView.showRequestStatus();
		HttpRequestUtil<GuideData.GuideListData> httpRequestUtil = new HttpRequestUtil<GuideData.GuideListData>();

		httpRequestUtil.HttpRequest(HttpCustomRequest.HttpMethod.GET,
				HttpCustomParam.ParamService.getServiceAssessmentByIdParam(mId),
				new CustomRequestListener<GuideData.GuideListData>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handleNormalEvent(null);
					}

					@Override
					public void onSuccess(ResponseInfo<GuideData.GuideListData> arg0, Object result) {
						GuideData.GuideListData mData = (GuideData.GuideListData) result;
						handleNormalEvent(mData);
					}
				});
	}

	/**
	 * 显示详细信息
	 * 
	 * @param mData
	 */
	private void showDetail(GuideData mData) {
		Intent mIntent = new Intent(this, ServiceAssessmentDetailActivity.class);
		mIntent.putExtra(ServiceAssessmentDetailActivity.KEY_ID, String.valueOf(mData.id));
		startActivity(mIntent);
	}

	/**
	 * 处理普通信息请求信息事件
	 * 
	 * @param mData
	 */
	private void handleNormalEvent(GuideData.GuideListData mData) {
		if (mData == null || !mData.success) {
			mRequestStateView.showFailedStatus();
		} else {
			// A null list and a zero-length list both count as "nothing found"; only a non-empty
			// list replaces the adapter's data.
			if (mData.data == null || mData.data.size() == 0) {
				mRequestStateView.showNothingStatus();
			} else {
				mAdapter.setData(mData.data);
				mRequestStateView.showSuccessfulStatus();
			}
		}
	}

	private class RetryListener implements RequestStateView.OnRetryListener {
		@Override
		public void onClick() {
			// Retry repeats the whole request with the same id; earlier results stay in the
			// adapter until a new non-empty list replaces them.
			queryData();
		}
	}

	private class UserOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			}
		}
	}

	private class UserOnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions include any list headers, so they are subtracted to get the adapter index.
			// With one header, tapping position 3 reads item 2; with none, the two are equal.
			int newPos = position - mInfoList.getHeaderViewsCount();
			GuideData mData = mAdapter.getItem(newPos);
			// A null item yields no navigation, so a tap that maps to no data is ignored.
			if (mData != null) {
				showDetail(mData);
			}
		}
	}
}
