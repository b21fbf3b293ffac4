package com.taltetec.smartcity.jn.common.upgrade;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.bean.UpdateVersion;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

import java.io.File;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.HttpRequest;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.net.http.listener.RequestListener;
import net.solvalia.eframe.utils.AppUtils;

/**
 * 检查当前版本是否是最新版本
 * 
 */
public class CheckUpgrade {

	private boolean mIsSilent = false;
	private final int HAVE_NO_NEW_VERSION = 0x00;
	private final int HAVE_NEW_VERSION = 0x01;
	/**
	 * When false, a new version still updates the icon, listener and saved name, but no popup is
	 * shown.
	 */
	private boolean toDoUpdate = true;
	/**
	 * Forwarded to CheckUpgradePopUtil: 1 shows the change-notes layout and 0 shows a mobile-data
	 * warning.
	 */
	private int netWorkType = 1;
	private Activity mActivity;
	/**
	 * Only read and written through its setter and getter; the check itself does not touch it.
	 */
	private UpdateVersion updateVersionData = null;
	/**
	 * Anchor view the upgrade popup is centered on.
	 */
	private View mView;
	private View view;

	public CheckUpgrade(Activity activity, View parent) {
		this.mView = parent;
		mActivity = activity;
		// The update directory is created up front, so later downloads can write into it.
		if (!new File(Constants.UPDATE_DIR).exists()) {
			new File(Constants.UPDATE_DIR).mkdirs();
		}
	}

	public void setSilent(boolean isSilent) {
		mIsSilent = isSilent;
	}

	public void setToDoUpdate(boolean toDo) {
		toDoUpdate = toDo;
	}

	public void setNetWorkType(int type) {
		netWorkType = type;
	}

	public void setUpdateIcon(View icon) {
		this.view = icon;
	}

	public void checkUpgrade() {
		// "1.0.0" is sent when the package's version name cannot be looked up.
		String currentVesion = "1.0.0";
		try {
			currentVesion = AppUtils.getVersionName(mActivity.getApplicationContext());
		} catch (PackageManager.NameNotFoundException e) {
		}
		queryUpgradeVersion(currentVesion);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. Build it
	 * on a looper thread, normally the UI thread, because the icon and popup work runs there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case HAVE_NO_NEW_VERSION:
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				break;
			case HAVE_NEW_VERSION:
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				if (mCheckUpgradeListener != null) {
					mCheckUpgradeListener.newVersion();
				}

				UpdateVersion version = (UpdateVersion) msg.obj;
				String Version = version.versionNumber;
				// On this path the server's version number is saved. The no-update path saves the
				// installed version instead.
				PreferenceUtils.putString(mActivity, "appParams", "versionName", Version);
				if (toDoUpdate) {
					CheckUpgradePopUtil pop = new CheckUpgradePopUtil(netWorkType);
					pop.setVersionUpgradeParam(version);
					pop.showUpgradePop(mView, mActivity);
				}
				break;
			}
		};
	};

	public void setVersionUpgradeParam(UpdateVersion updateVersionData) {
		this.updateVersionData = updateVersionData;
	}

	public UpdateVersion getVersionUpgradeParam() {
		return updateVersionData;
	}

	private CheckUpgradeListener mCheckUpgradeListener;

	public void setCheckUpgradeListener(CheckUpgradeListener checkUpgradeListener) {
		mCheckUpgradeListener = checkUpgradeListener;
	}

	private void queryUpgradeVersion(final String versionNumber) {
		RequestParams param = HttpCustomParam.ParamCommon.getCheckUpgradeParam(versionNumber);
		new HttpRequest().request(HttpCustomRequest.HttpMethod.GET, param, new RequestListener<UpdateVersion.UpdateVersionData>() {
			@Override
			public void onSuccess(ResponseInfo<UpdateVersion.UpdateVersionData> info, Object obj) {
				UpdateVersion.UpdateVersionData versionData = (UpdateVersion.UpdateVersionData) obj;
				Message msg = Message.obtain();
				if (null != versionData && versionData.success) {
					// The server signals "no update" by the message string "false", even when
					// success is true.
					if (versionData.message.equals("false")) {
						msg.arg1 = HAVE_NO_NEW_VERSION;
						PreferenceUtils.putString(mActivity, "appParams", "versionName", versionNumber);
					} else if (versionData.data.downloadUrl != null && !TextUtils.isEmpty(versionData.data.downloadUrl)) {
						// If success is true, the message is not "false" and downloadUrl is empty,
						// arg1 is never set. It keeps the 0 from Message.obtain, which equals
						// HAVE_NO_NEW_VERSION, so the icon is hidden but no version name is saved.
						System.out.println("有新版本");
						msg.arg1 = HAVE_NEW_VERSION;
						msg.obj = versionData.data;
					}
				} else {
					// A null body or success false is treated as no update, and the installed
					// version is saved.
					PreferenceUtils.putString(mActivity, "appParams", "versionName", versionNumber);
					msg.arg1 = HAVE_NO_NEW_VERSION;
				}
				mHandler.sendMessage(msg);
			}

			// On failure no message is sent, so the icon, listener and preferences are left as
			// they were.
			@Override
			public void onFailure(HttpException e, String msg) {

			}
		});
	}

	public interface CheckUpgradeListener {
		void newVersion();
	}
}
