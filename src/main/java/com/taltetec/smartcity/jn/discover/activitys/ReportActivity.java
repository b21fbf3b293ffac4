/*
 * Lets the user report an item whose id arrives in the launching intent, by choosing one of five
 * report categories and typing an optional reason of at most 50 characters. Each category tap
 * updates the selection mark and the stored tag. Confirm sends the user id, tag value, reason and
 * item id in one HTTP request. Both request callbacks feed one handler: it toasts the outcome and,
 * on success, closes the screen after a delay.
 */
package com.taltetec.smartcity.jn.discover.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.discover.bean.ReportPostType;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ReportActivity extends CustomFragmentActivity {

	/**
	 * Intent extra key whose string value initData stores in mId and submitReport sends as the
	 * reported item's id.
	 */
	public static final String KEY_ID = "key_id";
	/**
	 * Starts as Pornographic, so pressing confirm without tapping a category still sends this tag;
	 * each category tap replaces it.
	 */
	private ReportPostType.ReportTag mReportTag = ReportPostType.ReportTag.Pornographic;
	private String mId;

	@Override
	protected int loadLayout() {
		return R.layout.activity_bbs_report;
	}

	@Override
	protected void initViews() {
		// Fills every @ViewInject field below; initViewsListener calls methods on those fields, so
		// injection must already have happened.
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener userOnclickListener = new UserOnclickListener();
		mBackImage.setOnClickListener(userOnclickListener);
		mPornographic.setOnClickListener(userOnclickListener);
		mCheat.setOnClickListener(userOnclickListener);
		mInsult.setOnClickListener(userOnclickListener);
		mAdvertisement.setOnClickListener(userOnclickListener);
		mPolitics.setOnClickListener(userOnclickListener);
		mBtnConfirm.setOnClickListener(userOnclickListener);
	}

	@Override
	protected void initData() {
		// If the extra is absent this is null, and submitReport passes it on unchanged.
		mId = getIntent().getStringExtra(KEY_ID);
	}

	@Override
	protected void destroyTasks() {

	}

	/**
	 * One shared instance handles all seven clickable views, telling them apart by view id.
	 */
	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			} else if (v.getId() == R.id.pornographic) {
				// Hiding all five marks first means that after any category tap only the chosen
				// category's mark is left visible.
				resetAll();
				mPornographicImage.setVisibility(View.VISIBLE);
				mReportTag = ReportPostType.ReportTag.Pornographic;
			} else if (v.getId() == R.id.cheat) {
				resetAll();
				mCheatImage.setVisibility(View.VISIBLE);
				mReportTag = ReportPostType.ReportTag.Cheat;
			} else if (v.getId() == R.id.insult) {
				resetAll();
				mInsultImage.setVisibility(View.VISIBLE);
				mReportTag = ReportPostType.ReportTag.Insult;
			} else if (v.getId() == R.id.advertisement) {
				resetAll();
				mAdvertisementImage.setVisibility(View.VISIBLE);
				mReportTag = ReportPostType.ReportTag.Advertisement;
			} else if (v.getId() == R.id.Politics) {
				resetAll();
				mPoliticsImage.setVisibility(View.VISIBLE);
				mReportTag = ReportPostType.ReportTag.Politics;
			} else if (v.getId() == R.id.btn_confirm) {
				String reason = mReportEdit.getText().toString();
				// Example: a 50-character reason is submitted, but 51 characters only shows a
				// toast and sends nothing. An empty reason has length 0 and is submitted.
				if(reason.length() >50){
					ToastUtils.showToast(ReportActivity.this, R.string.report_is_long);
				}else{
					submitReport(reason);
				}
			}
		}
	}

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.pornographic)
	private RelativeLayout mPornographic;

	@ViewInject(R.id.pornographic_image)
	private ImageView mPornographicImage;

	@ViewInject(R.id.cheat)
	private RelativeLayout mCheat;

	@ViewInject(R.id.cheat_image)
	private ImageView mCheatImage;

	@ViewInject(R.id.insult)
	private RelativeLayout mInsult;

	@ViewInject(R.id.insult_image)
	private ImageView mInsultImage;

	@ViewInject(R.id.advertisement)
	private RelativeLayout mAdvertisement;

	@ViewInject(R.id.advertisement_image)
	private ImageView mAdvertisementImage;

	@ViewInject(R.id.Politics)
	private RelativeLayout mPolitics;

	@ViewInject(R.id.Politics_image)
	private ImageView mPoliticsImage;

	@ViewInject(R.id.btn_confirm)
	private Button mBtnConfirm;

	@ViewInject(R.id.report_edit)
	private EditText mReportEdit;

	// 提交举报
	private void submitReport(String reason) {
		// The keyboard is hidden before the network check, so it closes even when no request is
		// sent.
		SoftKeyboardUtils.hideSystemKeyBoard(this, mBtnConfirm);

		// Without a network the method stops here: no request is made, and the chosen tag and
		// typed reason stay as they are.
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			ToastUtils.showToast(this, R.string.network_is_disconnected);
			return;
		}
		HttpRequestUtil<BaseData> httpRequestUtil = new HttpRequestUtil<BaseData>();

		httpRequestUtil.HttpRequest(HttpCustomParam.ParamDiscover
				.getDiscoverAddReportParam(UserMannager.getUserId(this), mReportTag.getValue(),
						reason, mId),
				new CustomRequestListener<BaseData>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A transport failure is passed on as null, which the handler reports with
						// the generic failure string.
						handlAddReportEvent(null);
					}

					@Override
					public void onSuccess(ResponseInfo<BaseData> responseInfo,
							Object object) {
						// The parsed payload arrives in the second argument and is cast to
						// BaseData before it is handled.
						BaseData bean = (BaseData) object;
						handlAddReportEvent(bean);
					}
				});
	}

	private void resetAll() {
		mPornographicImage.setVisibility(View.GONE);
		mCheatImage.setVisibility(View.GONE);
		mInsultImage.setVisibility(View.GONE);
		mAdvertisementImage.setVisibility(View.GONE);
		mPoliticsImage.setVisibility(View.GONE);
	}

	private void handlAddReportEvent(BaseData data) {
		// A null result shows the local failure string. A result whose success flag is false shows
		// the message text it carries.
		if (data == null || !data.success) {
			ToastUtils
					.showToast(this, data == null ? getString(R.string.report_failed)
							: data.message);
		} else {
			ToastUtils.showToast(this, R.string.report_success);
			// finish() runs on the Timer's own thread 2000 ms later, and the task then ends the timer.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					finish();
					timer.cancel();
				}
			}, DEALY_FINISH);
		}
	}

	/**
	 * Delay in milliseconds before the success timer closes the activity: 2 * 1000 = 2000.
	 */
	private final int DEALY_FINISH = 2 * 1000;
}
