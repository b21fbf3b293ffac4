/*
 * Shows a full-screen share popup for one CityStyle item and turns button taps into share calls to
 * WeChat, QQ or Qzone. The caller builds it with a context, hands over the item through
 * setTopicData, then shows it. Each share method reads the item's id, title and source to build
 * the link, the text and the image. ClickListener routes taps by view id, and a tap on the
 * background layout dismisses the popup. A single QQIUiListener is created on the first QQ or
 * Qzone share and reused afterwards.
 */
package com.taltetec.smartcity.jn.serviceCenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;
import com.taltetec.smartcity.jn.utils.FilePathManager;
import com.taltetec.smartcity.jn.utils.ShareSdkUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.weiboapi.AccessTokenKeeper;

import java.util.ArrayList;

public class ShareCityStyleDialog extends PopupWindow {
	/**
	 * Joined with the item id to tag the WeChat request, so id 42 gives "CITYSTYLE42".
	 */
	private final String PREFIX_TRANSACTION = "CITYSTYLE";
	private Context mContext;

	private LinearLayout mAllLayout;
	private TextView mWxShare;
	private TextView mPyqShare;
	private TextView mQqShare;
	private TextView mWbShare;
	private TextView mXlShare;
	private TextView mQqZoneShare;

	private QQIUiListener mIUiListener;
	/**
	 * Null until setTopicData runs, so a share tap before that call throws on mTopic.id.
	 */
	private CityStyle mTopic;
	private WeiboShareListener mWeiboShareListener;

	public ShareCityStyleDialog(Context context) {
		this.mContext = context;
		initView();
		initListener();
	}

	public void setTopicData(CityStyle bbsTopic) {
		this.mTopic = bbsTopic;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_share, null);
		this.setContentView(mView);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
		this.setOutsideTouchable(true);

		mAllLayout = (LinearLayout) mView.findViewById(R.id.all_layout);
		mWxShare = (TextView) mView.findViewById(R.id.share_wx);
		mPyqShare = (TextView) mView.findViewById(R.id.share_pyq);
		mQqShare = (TextView) mView.findViewById(R.id.share_qq);
		mWbShare = (TextView) mView.findViewById(R.id.share_wb);
		mXlShare = (TextView) mView.findViewById(R.id.share_xl);
		mQqZoneShare = (TextView) mView.findViewById(R.id.share_qqkj);

		initListener();
	}

	/**
	 * One listener serves all seven views and uses the fields set in initView, so it must run
	 * after that method.
	 */
	private void initListener() {
		ClickListener mListener = new ClickListener();
		mAllLayout.setOnClickListener(mListener);
		mWxShare.setOnClickListener(mListener);
		mPyqShare.setOnClickListener(mListener);
		mQqShare.setOnClickListener(mListener);
		mWbShare.setOnClickListener(mListener);
		mXlShare.setOnClickListener(mListener);
		mQqZoneShare.setOnClickListener(mListener);

	}

	/**
	 * isCircle is false for share_wx and true for share_pyq, and is passed straight to
	 * shareUrlToWX.
	 */
	private void shareWeixin(boolean isCircle) {
		String transaction = PREFIX_TRANSACTION + mTopic.id;
		// Unlike shareQQ, there is no emptiness check on source here, so the path always goes
		// through getLocalPathOfImg.
		String img_url = FilePathManager.getLocalPathOfImg(mContext, HttpConstants.getImagePath(String.valueOf(mTopic.source)));
		String url = HttpConstants.getCityStyleShareUrl(String.valueOf(mTopic.id));
		// emoticon tags are replaced by a readable placeholder
		String content = mTopic.title.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = content;
		// title must be non-null because replaceAll runs first; this only swaps in the default
		// text when the result is empty.
		if (StringUtils.isNullOrEmpty(title)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		}
		ShareSdkUtils.shareUrlToWX(mContext, transaction, isCircle, url, title, content, img_url);
	}

	private void shareQQ() {
		if (mIUiListener == null) {
			mIUiListener = new QQIUiListener();
		}
		String img_url = "";
		if (!StringUtils.isNullOrEmpty(mTopic.source)) {
			img_url = HttpConstants.getImagePath(String.valueOf(mTopic.source));
		}
		String url = HttpConstants.getCityStyleShareUrl(String.valueOf(mTopic.id));
		// For example, "Hi[$ee_12$]" becomes "Hi" followed by the expression string; a tag needs
		// exactly two e's and at least one digit.
		String content = mTopic.title.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = content;
		if (StringUtils.isNullOrEmpty(title)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		}
		// The cast requires the popup to be built with an Activity context; any other Context
		// throws ClassCastException on this tap.
		ShareSdkUtils.shareToQQ((Activity) mContext, mIUiListener, url, title, content, img_url);
	}

	private void shareQZone() {
		if (mIUiListener == null) {
			mIUiListener = new QQIUiListener();
		}

		// Left empty when source is null or empty, so Qzone then gets no image.
		ArrayList<String> img_urls = new ArrayList<>();
		if (!StringUtils.isNullOrEmpty(mTopic.source)) {
			img_urls.add(HttpConstants.getImagePath(String.valueOf(mTopic.source)));
		}
		String url = HttpConstants.getCityStyleShareUrl(String.valueOf(mTopic.id));
		String content = mTopic.title.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = content;
		if (StringUtils.isNullOrEmpty(title)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		}
		ShareSdkUtils.shareToQZONE((Activity) mContext, mIUiListener, url, title, content, img_urls);
	}

	public void shareToWb() {
	}

	/**
	 * Only shows the share_sina_error toast; nothing is shared and the popup stays open.
	 */
	private void shareSinaWeibo() {
		ToastUtils.showToast(mContext, R.string.share_sina_error);
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the background layout dismisses, so the popup stays shown after a share call.
			switch (v.getId()) {
			case R.id.all_layout:
				dismiss();
				break;
			case R.id.share_wx:
				shareWeixin(false);
				break;
			case R.id.share_pyq:
				shareWeixin(true);
				break;
			case R.id.share_qq:
				shareQQ();
				break;
			case R.id.share_qqkj:
				shareQZone();
				break;
			case R.id.share_xl:
				shareSinaWeibo();
				break;
			case R.id.share_wb:
				shareToWb();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handed to the QQ and Qzone shares; all three callbacks do nothing.
	 */
	private class QQIUiListener implements IUiListener {

		@Override
		public void onComplete(Object o) {
		}

		@Override
		public void onError(UiError uiError) {
		}

		@Override
		public void onCancel() {
		}
	}

	private class WeiboShareListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// A null bundle is ignored; otherwise the token parsed from it is stored through
			// AccessTokenKeeper before the success toast.
			if (values != null) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
				AccessTokenKeeper.writeAccessToken(mContext, newToken);
				ToastUtils.showToast(mContext, R.string.share_success);
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}

}
