/*
 * Shows the signed-in user's profile page and routes its rows to other screens. The header is
 * filled first from locally stored user fields, then replaced by the server's personal-info reply,
 * which also carries follow and fans counts. At load, an upgrade check runs only on Wi-Fi, and a
 * stored server version name is compared with the installed one to set have_new_version, which the
 * update row reads when tapped. Edit, follow and fans screens are started for a result, and an OK
 * result re-runs the query. Logout asks for confirmation, removes stored user keys and hands
 * control to MainActivity.
 */
package com.taltetec.smartcity.jn.homepage.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.common.upgrade.CheckUpgrade;
import com.taltetec.smartcity.jn.homepage.activitys.AboutActivity;
import com.taltetec.smartcity.jn.homepage.activitys.CollectionActicity;
import com.taltetec.smartcity.jn.homepage.activitys.EditUserInfoActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FansMeActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FeedbackActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FollowMeActivity;
import com.taltetec.smartcity.jn.homepage.activitys.GovernmentReportActivity;
import com.taltetec.smartcity.jn.homepage.activitys.MyMessageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.PersonBbsActivity;
import com.taltetec.smartcity.jn.homepage.activitys.ReadilyReportActivity;
import com.taltetec.smartcity.jn.homepage.activitys.WorkProgressListActivity;
import com.taltetec.smartcity.jn.homepage.bean.PersonalInfomation;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.NetworkUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.utils.VersionManagementUtil;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.AppUtils;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class HomePagerFragment extends CustomFragment {
	
	
	/**
	 * Each view is bound in initViews by ViewInjectUtils from its ViewInject id and is null until
	 * that injection runs.
	 */
	@ViewInject(R.id.user_logo) private RoundImageView mUserLogo;
	@ViewInject(R.id.user_name) private TextView mUserName;
	@ViewInject(R.id.follow_count) private TextView mFollowCount;
	@ViewInject(R.id.fans_count) private TextView mFansCount;
	
	@ViewInject(R.id.edit_info) private TextView mEditUserInfo;
	
	@ViewInject(R.id.bbs_layout) private RelativeLayout mBBsLayout;
	@ViewInject(R.id.collection_layout) private RelativeLayout mCollectionLayout;
	@ViewInject(R.id.message_layout) private RelativeLayout mMessageLayout;
	@ViewInject(R.id.ssp_layout) private RelativeLayout mReadilyLayout;
	@ViewInject(R.id.zwfk_layout) private RelativeLayout mGovernmentReportLayout;

	@ViewInject(R.id.feeback_layout) private RelativeLayout mFeedbackLayout;
	@ViewInject(R.id.about_layout) private RelativeLayout mAboutLayout;
	@ViewInject(R.id.logout_layout) private RelativeLayout mLogoutLayout;
	@ViewInject(R.id.update_layout) private RelativeLayout mUpdateLayout;
	@ViewInject(R.id.tv_update_new) private TextView tv_update_new;
	
	/**
	 * Set only by fillData from a successful server reply, so it is null until then and
	 * FeedbackActivity receives null if opened earlier.
	 */
	private User mUser;
	
	/**
	 * Cached in initData; every start method checks it for null, so taps do nothing if initData
	 * found no attached activity.
	 */
	private Activity activity;
	
	/**
	 * Request codes matched in onActivityResult; they must stay distinct from each other.
	 */
	private final int REQURST_EDIT_INFO = 2;
	private final int REQUEST_FANS_INFO = 3;
	private final int REQUEST_FOLLOW_INFO = 4;
	
	public static final String KEY_RETURN_DETAIL = "return_userDetail";
	
	private boolean have_new_version = false;


	private static final String TAG = HomePagerFragment.class.getSimpleName();
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_homepage;
	}

	@Override
	protected void initData()
	{
		// Local values are shown first so the header is filled before the asynchronous query
		// answers.
		activity = getActivity();
		if (activity != null)
		{
			String nikeName = UserMannager.getNikeName(activity);
			String logoPath = UserMannager.getLogoPath(activity);
			int userSex = UserMannager.getSex(activity);
			mUserName.setText(nikeName);
			GlideUtils.displayUserIco(getActivity(), logoPath, mUserLogo);
			// A male code selects the name view, a female code deselects it, and any other code
			// removes all of its compound drawables; fillUserData repeats this rule with server
			// values.
			if (User.Sex.Male.getCode() == userSex)
			{
				mUserName.setSelected(true);
			} 
			else if (User.Sex.Female.getCode() == userSex)
			{
				mUserName.setSelected(false);
			}
			else
			{
				mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			
			
			// Counts show the label plus "0" until fillData replaces them with server numbers.
			mFansCount.setText(getString(R.string.fans_count) + "0");
			mFollowCount.setText(getString(R.string.follow_count) +  "0");
			// The query returns later through its listener, while compareVersion runs at once
			// against the version name already stored in preferences.
			startQueryData();
			toCheckVersion();
			compareVersion();
		}
	}
	
	
	
	private void toCheckVersion()
	{

		// On any connection other than Wi-Fi, nothing is fetched at load time.
		if (NetworkUtils.isWifiConnected(getActivity().getApplicationContext()))
		{
			getServerVersionInfo();
		}
	}
	
	private void getServerVersionInfo()
	{
		CheckUpgrade cUpgrade = new CheckUpgrade(getActivity(),mUpdateLayout);
		cUpgrade.setToDoUpdate(false);
		cUpgrade.setUpdateIcon(tv_update_new);
		cUpgrade.checkUpgrade();
	}
	
	private void compareVersion()
	{
		// When no server version has been saved, "0" is compared instead.
		String serverVison = PreferenceUtils.getString(activity, "appParams", "versionName", "0");
		// This value is kept only if the package lookup throws NameNotFoundException.
		String currentVersion = "1.0.0";
        try {
        	currentVersion = AppUtils.getVersionName(getActivity().getApplicationContext());
		} catch (PackageManager.NameNotFoundException e) {
		}
        
    	int compareCode = VersionManagementUtil.VersionComparison(serverVison, currentVersion);//1:服务器新
    	LOG.d(TAG,compareCode+"==compareCode "+serverVison+"==serverVison  "+currentVersion+"==currentVersion");
    	// Only a result of 1 sets the flag; equal versions or any other result clear it.
    	if(compareCode == 1)
    	{
    		have_new_version = true;
    	}
    	else
    	{
    		have_new_version = false;
    	}
	}
	
	private void startQueryData()
	{
		String userId = UserMannager.getUserId(activity);
		// Success and failure both end in handlePersonInfoEvent, with failure passing null, so
		// every outcome updates the view or shows one toast.
		new HttpRequestUtil<PersonalInfomation.PersonalInfomationData>()
				.HttpRequest(HttpCustomParam.ParamHomePage.getPersonalInfoParam(userId),
						new CustomRequestListener<PersonalInfomation.PersonalInfomationData>() {
							@Override
							public void onSuccess(
									ResponseInfo<PersonalInfomation.PersonalInfomationData> responseInfo,
									Object result) 
							{
								PersonalInfomation.PersonalInfomationData bean = (PersonalInfomation.PersonalInfomationData)result;
								handlePersonInfoEvent(bean);
							}
							
							@Override
							public void onFailure(HttpException exception, String message)
							{
								handlePersonInfoEvent(null);
							}
		});
	}

	@Override
	protected void initViews(View view)
	{
		// Must run before any field view is used, since the injection is what assigns them.
		ViewInjectUtils.inject(this, view);
	}

	@Override
	protected void initViewsListener() 
	{
		UserOnclickListener listener = new UserOnclickListener();
		
		mBBsLayout.setOnClickListener(listener);
		mFollowCount.setOnClickListener(listener);
		mFansCount.setOnClickListener(listener);
		mEditUserInfo.setOnClickListener(listener);
		mBBsLayout.setOnClickListener(listener);
		mCollectionLayout.setOnClickListener(listener);
		mMessageLayout.setOnClickListener(listener);
		mReadilyLayout.setOnClickListener(listener);
		mGovernmentReportLayout.setOnClickListener(listener);
		mFeedbackLayout.setOnClickListener(listener);
		mAboutLayout.setOnClickListener(listener);
		mLogoutLayout.setOnClickListener(listener);
		

		mUpdateLayout.setOnClickListener(listener);
	}

	@Override
	protected void destroyTasks() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the three screens started for a result triggers a re-query; a cancel
		// leaves the current display as it is.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQURST_EDIT_INFO
					|| requestCode == REQUEST_FOLLOW_INFO
					|| requestCode == REQUEST_FANS_INFO)
			{
				startQueryData();
			}
		}
	}
	
	
	/**
	 * 检查并执行版本升级
	 */
	private void toDoUpdate()
	{
		// Recomputes have_new_version from the currently stored server version before deciding on
		// the toast below.
		compareVersion();
		CheckUpgrade mCheckUpgrade = new CheckUpgrade(getActivity(),mUpdateLayout);
		mCheckUpgrade.setUpdateIcon(tv_update_new);
		// The network type passed on is 1 for Wi-Fi and 0 for mobile; with no network, or another
		// connection type, it is not set.
		if (NetUitls.hasNetwork(activity.getApplicationContext()))
		{

			if (NetworkUtils.isWifiConnected(activity))
			{
				mCheckUpgrade.setNetWorkType(1);
			}
			else if (NetworkUtils.isMobileConnected(activity.getApplicationContext()))
			{
				mCheckUpgrade.setNetWorkType(0);
			}
		}
		
		if(!have_new_version)
		{
			showToast("已经是最新版本");
		}
		mCheckUpgrade.setToDoUpdate(true);
		mCheckUpgrade.checkUpgrade();
	}
	
	private class UserOnclickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Dispatch is by view id; a click from any id not listed here does nothing.
			if(v.getId() == R.id.follow_count)
			{
				startFollowMeActivity();
			}
			else if(v.getId() == R.id.fans_count)
			{
				startFansMeActivity();
			}
			else if(v.getId() == R.id.edit_info)
			{
				starEditInfoActivity();
			}
			else if(v.getId() == R.id.bbs_layout)
			{
				startPersonBbsActivity();
			}
			else if(v.getId() == R.id.collection_layout)
			{
				startCollectionActivity();
			}
			else if(v.getId() == R.id.message_layout)
			{
				startMessageActivity();
			}
			else if(v.getId() == R.id.ssp_layout)
			{
				startReadilyActivity();
			}
			else if(v.getId() == R.id.zwfk_layout)
			{
				startGovernmentReportActivity();
			}
			else if(v.getId() == R.id.feeback_layout)
			{
				startFeedbookActivity();
			}
			else if(v.getId() == R.id.about_layout)
			{
				sartAboutActivity();
			}
			else if(v.getId() == R.id.logout_layout)
			{
				logOut();
			}
			else if(v.getId() == R.id.update_layout)
			{
				toDoUpdate();
			}
		}
		
	}
	
	public void startFollowMeActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,FollowMeActivity.class);
			startActivityForResult(intent, REQUEST_FOLLOW_INFO);
		}
	}
	
	public void startDetailScheduleActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,WorkProgressListActivity.class);
			startActivity(intent);
		}
	}
	
	public void logOut()
	{
		if (activity != null)
		{
			CustomAlterDialog alterDialog = new CustomAlterDialog(activity);
			alterDialog.setMessage(R.string.sure_to_loginout);
			alterDialog.setOnConfirmClikListener(new LogouClick());
			alterDialog.show();
		}
	}
	
	
	/**
	 * Removes five keys from the "user" preferences and then casts the host to MainActivity, so
	 * this fragment must be hosted by MainActivity or the cast throws.
	 */
	private class LogouClick implements CustomAlterDialog.OnConfirmClickListener
	{

		@Override
		public void Onclick()
		{
			if (activity != null)
			{
				PreferenceUtils.remove(activity,"user","nikeName");
				PreferenceUtils.remove(activity,"user","userId");
				PreferenceUtils.remove(activity,"user","userEmail");
				PreferenceUtils.remove(activity,"user","userSex");
				PreferenceUtils.remove(activity,"user", "logoPath");
				((MainActivity)activity).showNewsFragment();
			}
		}
		
	}
	
	public void sartAboutActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,AboutActivity.class);
			startActivity(intent);
		}
	}
	
	public void startFeedbookActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,FeedbackActivity.class);
			intent.putExtra("userDetail", mUser);
			startActivity(intent);
		}
	}
	
	public void startGovernmentReportActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,GovernmentReportActivity.class);
			startActivity(intent);
		}
	}
	
	public void startReadilyActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,ReadilyReportActivity.class);
			startActivity(intent);
		}
	}
	
	public void startMessageActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,MyMessageActivity.class);
			startActivity(intent);
		}
	}
	
	public void startCollectionActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,CollectionActicity.class);
			startActivity(intent);
		}
	}
	
	public void startPersonBbsActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,PersonBbsActivity.class);
			startActivity(intent);
		}
	}
	
	public void starEditInfoActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,EditUserInfoActivity.class);
			startActivityForResult(intent, REQURST_EDIT_INFO);
		}
	}
	
	public void startFansMeActivity()
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity,FansMeActivity.class);
			startActivityForResult(intent, REQUEST_FANS_INFO);
		}
	}
	
	/**
	 * 查询信息事件处理
	 */
	private void handlePersonInfoEvent(PersonalInfomation.PersonalInfomationData data)
	{
		// Fetched fresh rather than using the cached field, so a reply arriving after the fragment
		// is detached changes nothing.
		Activity activity = getActivity();
		if (activity != null)
		{
			// fillData relies on data.data.user being non-null, which this check guarantees.
			if (data != null && data.success && data.data != null && data.data.user != null)
			{
				fillData(data);
			}
			else
			{
				// A reply with success false shows the server's message, for example message "X"
				// shows "X"; a null reply, or one with success true but no data or user, shows the
				// person_info_file string.
				String errMessage = (data != null && !data.success) ? data.message : activity.getString(R.string.person_info_file);
				showToast(errMessage);
			}
		}
		
	}
	
	private void fillData(PersonalInfomation.PersonalInfomationData data)
	{
		// Stores the server user for later use by the feedback screen and overwrites the "0"
		// counts with attentionSize and fansSize.
		mUser = data.data.user;
		mFollowCount.setText(getString(R.string.follow_count)+data.data.attentionSize);
		mFansCount.setText(getString(R.string.fans_count)+data.data.fansSize);
		fillUserData();
	}
	
	/**
	 * 填充用户数据
	 */
	private void fillUserData()
	{
		// Uses mUser, so it may only run after fillData has set it.
		mUserName.setText(mUser.nickName);
		GlideUtils.displayUserIco(getActivity(), mUser.iconPic, mUserLogo);
		if (User.Sex.Male.getCode() == mUser.gender)
		{
			mUserName.setSelected(true);
		}
		else if (User.Sex.Female.getCode() == mUser.gender)
		{
			mUserName.setSelected(false);
		}
		else
		{
			mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);		
		}
	}
}
