/*
 * Shows one complaint record passed in through the intent and lets the user delete it. initData
 * reads the Complaint stored under KEY_COMPLINT_DETAIL, and fillData copies its fields into the
 * injected views, hiding the result block and the location when those are empty. Tapping delete
 * opens a confirmation dialog whose confirm callback sends the delete request. The reply goes to
 * handlDeleteCompliantEvent, which on success reports RESULT_OK and closes the screen two seconds
 * later. Every request started is kept in mHttpRequestList so that destroyTasks can cancel it.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述：政府信息详情页面
 */
public class GovernmentReportDetailActivity extends CustomFragmentActivity {

	/**
	 * Intent extra key under which the caller must put a serializable Complaint; fillData reads
	 * its fields directly, so the extra has to be present.
	 */
	public static final String KEY_COMPLINT_DETAIL = "compliantDetail";
	
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	
	@ViewInject(R.id.user_logo)
	public RoundImageView mUserLogo;
	
	@ViewInject(R.id.user_name)
	public TextView mUserName;
	
	@ViewInject(R.id.time)
	public TextView mPushTime;
	
	@ViewInject(R.id.report_title)
	public TextView mTitle;
	
	@ViewInject(R.id.detail_result)
	public TextView mDetailResult;
	
	// 投诉部门
	@ViewInject(R.id.detail_department)
	public TextView mDetailDepartment;
	
	@ViewInject(R.id.detail_time)
	private TextView mDetailTime;

	@ViewInject(R.id.loction)
	public TextView mPushlcation;
	
	@ViewInject(R.id.all_layout)
	private LinearLayout mAllLayout;
	
	@ViewInject(R.id.delete_tv)
	private TextView mDeleteInfo;

	/**
	 * Delay in milliseconds between the success toast and closing the screen, so the toast is seen
	 * before the page goes away.
	 */
	private final int DEALY_FINISH = 2000;

	/**
	 * Gains one entry per confirmed deletion and is never cleared, so destroyTasks can cancel any
	 * request still running.
	 */
	private ArrayList<HttpRequestUtil<?>> mHttpRequestList;
	private Complaint mData;
	private CustomAlterDialog mDialog;

	@Override
	protected int loadLayout(){
		return R.layout.homepager_activity_government_report_detail;
	}

	@Override
	protected void initViews(){
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener(){
		// One listener serves both views and tells them apart by view id; the fields must already
		// be injected by initViews, or these calls would hit null.
		UserOnclickListener userOnclick = new UserOnclickListener();
		mDeleteInfo.setOnClickListener(userOnclick);
		mBackImage.setOnClickListener(userOnclick);
	}

	@Override
	protected void initData() {
		mHttpRequestList = new ArrayList<HttpRequestUtil<?>>();
		mData = (Complaint) getIntent().getSerializableExtra(KEY_COMPLINT_DETAIL);
		fillData(mData);
	}

	@Override
	protected void destroyTasks() {
		for (HttpRequestUtil<?> httpRequestUtil : mHttpRequestList) {
			if (httpRequestUtil != null) {
				httpRequestUtil.HttpCancle();
			}
		}
	}

	private void fillData(Complaint complaint){
		GlideUtils.displayUserIco(this, HttpConstants.getImagePath(complaint.iconPicOfUser), mUserLogo);
		// The header time and the detail time further down are both formatted from the same
		// commitDate.
		mPushTime.setText(DateUtils.translateInterval(complaint.commitDate));
		LOG.i("title", complaint.title);
		String title = "";
		try {
			// Each char of the title becomes one ISO-8859-1 byte and the bytes are decoded as
			// UTF-8, so UTF-8 text that was read as Latin-1, such as the two chars "Ã©", comes
			// back as "é"; if conversion throws, the title stays empty.
			title = new String(complaint.title.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mTitle.setText(title);
		
		// With no result text the whole result block is hidden, not just the text view.
		if (StringUtils.isNullOrEmpty(complaint.result)) {
			mAllLayout.setVisibility(View.GONE);
		} else {
			mAllLayout.setVisibility(View.VISIBLE);
			mDetailResult.setText(complaint.result);
		}
		
		mDetailDepartment.setText(complaint.divNameOfDivision);
		mUserName.setText(complaint.nickNameOfUser);
		mDetailTime.setText(DateUtils.translateInterval(complaint.commitDate));
		
		if (StringUtils.isNullOrEmpty(complaint.location)) {
			mPushlcation.setVisibility(View.GONE);
		} else {
			mPushlcation.setVisibility(View.VISIBLE);
			mPushlcation.setText(complaint.location);
		}
	}

	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			}else if(v.getId()==R.id.delete_tv){
				deleteComplaint();
			}
		}
	}
	
	private void deleteComplaint() {
		mDialog = new CustomAlterDialog(GovernmentReportDetailActivity.this);
		mDialog.setMessage(R.string.delete_confrim_zwws);
		// The listener gets the Complaint now, so confirming deletes the record this screen was
		// opened with.
		mDialog.setOnConfirmClikListener(new UserOnConfirmClikListener(mData));
		mDialog.show();
	}
	
	private class UserOnConfirmClikListener implements CustomAlterDialog.OnConfirmClickListener {
		
		private Complaint mData;
		
		public UserOnConfirmClikListener(Complaint data) {
			mData = data;
		}

		@Override
		public void Onclick() {
			removeToic(mData);
		}
	}
	
	private void handlDeleteCompliantEvent(BaseData data) {
		// null stands for a network failure from removeToic and gets the fixed failure string; a
		// reply with success false shows the server's own message instead.
		if(data != null && data.success){
			showToast(getString(R.string.delete_compliant_success));
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// The TimerTask runs on the Timer's own thread; cancelling here lets that
					// thread end after this single run.
					timer.cancel();
					callbackForResult(RESULT_OK);
					finish();
				}
			}, DEALY_FINISH);
		}else{
			showToast(data == null ? getString(R.string.delete_compliant_file) : data.message);
		}
	}
	
	private void removeToic(Complaint data) {
		// The delete request is keyed only by the complaint id, sent as a string.
		RequestParams params = HttpCustomParam.ParamHomePage.getDeleteComplaintParam(String.valueOf(data.id));
		HttpRequestUtil<BaseData> requestUtil = new HttpRequestUtil<BaseData>();
		requestUtil.HttpRequest(params, new CustomRequestListener<BaseData>() {

			@Override
			public void onSuccess(ResponseInfo<BaseData> responseInfo, Object tag) {
				// The parsed reply is taken from tag, not from responseInfo.
				BaseData data = (BaseData) tag;
				handlDeleteCompliantEvent(data);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handlDeleteCompliantEvent(null);
			}
		});
		// Recorded right after sending, so destroyTasks can cancel it if the screen goes away
		// first.
		mHttpRequestList.add(requestUtil);
	}
}
