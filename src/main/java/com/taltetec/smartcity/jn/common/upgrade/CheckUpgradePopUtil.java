/*
 * Shows a centered update dialog in a PopupWindow and dims the activity while it is open.
 * netWorkType chooses the layout: 1 shows the header and HTML update notes, 0 hides the header and
 * warns about mobile data. Confirm closes the popup and starts VersionUpgradeService with url, id
 * and version name. Cancel notifies the listener and closes. Call setVersionUpgradeParam before
 * showUpgradePop, or the notes stay empty.
 */
package com.taltetec.smartcity.jn.common.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.UpdateVersion;
import com.taltetec.smartcity.jn.utils.DensityUtils;

public class CheckUpgradePopUtil implements View.OnClickListener {
	/**
	 * Static, so one popup is shared by all instances; a new show dismisses any one still open.
	 */
	private static PopupWindow mCheckUpgradeProPop = null;
	private Activity mContext;
	private OnCheckUpgradeListener mOnCheckUpgradeListener;
	private UpdateVersion updateVersion = null;
	private int netWorkType = 1;

	public CheckUpgradePopUtil(int netWorkType) {
		this.netWorkType = netWorkType;
	}

	public void showUpgradePop(View v, Activity context) {
		// The old popup is dismissed before the argument check, so it closes even if no new popup
		// is shown.
		if (mCheckUpgradeProPop != null && mCheckUpgradeProPop.isShowing()) {
			mCheckUpgradeProPop.dismiss();
			mCheckUpgradeProPop = null;
		}
		if (v == null || context == null || context.isFinishing()) {
			return;
		}
		mContext = context;
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// Dims the whole activity window; the dismiss listener restores alpha to 1.0.
		lp.alpha = 0.5f;
		mContext.getWindow().setAttributes(lp);

		mCheckUpgradeProPop = new PopupWindow(mContext);
		int screenWidth = DensityUtils.getScreenWidth(mContext);
		// With screenWidth 1080 the width is 270*3 = 810. The height is 180*5 = 900 when
		// netWorkType is 1, and 540 otherwise.
		mCheckUpgradeProPop.setWidth((int) (screenWidth / 4) * 3);
		if (netWorkType == 1) {
			mCheckUpgradeProPop.setHeight((int) (screenWidth / 6) * 5);
		} else {
			mCheckUpgradeProPop.setHeight(screenWidth / 2);
		}
		mCheckUpgradeProPop.setOutsideTouchable(true);
		mCheckUpgradeProPop.setFocusable(false);
		View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_wifi, null);
		layout.findViewById(R.id.tv_update_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing first fires the dismiss listener, so the dimming is undone before the
				// service starts.
				closeOption();
				if (updateVersion != null) {
					String apkUrl = updateVersion.downloadUrl;
					String id = updateVersion.id;
					String versonName = updateVersion.versionNumber;
					// With a null or empty URL no download service is started.
					if (apkUrl != null && !TextUtils.isEmpty(apkUrl)) {
						Intent intent = new Intent(mContext, VersionUpgradeService.class);
						intent.putExtra("url", apkUrl);
						intent.putExtra("id", id);
						intent.putExtra("versonName", versonName);
						mContext.startService(intent);
					}
				}
			}
		});
		layout.findViewById(R.id.tv_update_cancel).setOnClickListener(this);
		RelativeLayout ll_head = (RelativeLayout) layout.findViewById(R.id.ll_head);
		TextView mContent = ((TextView) layout.findViewById(R.id.tv_update_content));
		if (netWorkType == 1) {
			ll_head.setVisibility(View.VISIBLE);
			if (updateVersion != null && updateVersion.updateInfo != null) {
				String content = updateVersion.updateInfo == null ? "" : updateVersion.updateInfo;
				// updateInfo is rendered as HTML, so tags from the server format the notes.
				mContent.setText(Html.fromHtml(content));
			}
		} else if (netWorkType == 0) {
			ll_head.setVisibility(View.GONE);
			mContent.setText("当前非wifi状态，将耗费您流量，确定升级？");
			mContent.setGravity(Gravity.CENTER);
		}
		mCheckUpgradeProPop.setContentView(layout);
		// These replace the settings above: the popup ends up focusable and not dismissed by
		// outside touches.
		mCheckUpgradeProPop.setOutsideTouchable(false);
		mCheckUpgradeProPop.setFocusable(true);
		mCheckUpgradeProPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Uses the activity stored at show time to undo the 0.5 alpha.
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				mContext.getWindow().setAttributes(lp);
			}
		});
		mCheckUpgradeProPop.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel view uses this listener; confirm has its own anonymous handler.
		switch (v.getId()) {
		case R.id.tv_update_cancel:
			if (mOnCheckUpgradeListener != null) {
				mOnCheckUpgradeListener.cancle();
			}
			closeOption();
			break;
		}
	}

	public boolean isPopupOptionIsShow() {
		if (mCheckUpgradeProPop != null && mCheckUpgradeProPop.isShowing()) {
			return true;
		}
		return false;
	}

	public void closeOption() {
		if (isPopupOptionIsShow()) {
			mCheckUpgradeProPop.dismiss();
			// Clearing the static field lets the next show start fresh and makes
			// isPopupOptionIsShow return false.
			mCheckUpgradeProPop = null;
		}
	}

	public interface OnCheckUpgradeListener {
		public void update();

		public void cancle();
	}

	public void setOnCheckUpgradeListener(OnCheckUpgradeListener listener) {
		mOnCheckUpgradeListener = listener;
	}

	public void setVersionUpgradeParam(UpdateVersion updateVersion) {
		this.updateVersion = updateVersion;
	}

}
