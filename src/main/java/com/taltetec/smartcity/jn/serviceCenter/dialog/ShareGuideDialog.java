/*
 * Shows a full-screen popup of share buttons for one guide item and sends the item to WeChat chat,
 * WeChat Moments, QQ or QQ Zone through ShareSdkUtils. The constructor inflates the layout and
 * wires one shared ClickListener to the background and the six buttons. A caller must pass the
 * item through setTopicData before any button is tapped, because every share method reads mTopic.
 * Each share method builds the same link from the item id, and the same title and body text from
 * the item name, then hands them to ShareSdkUtils. The QQ listener is created on first use and is
 * then reused by later QQ and QQ Zone shares.
 */
package com.taltetec.smartcity.jn.serviceCenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideData;
import com.taltetec.smartcity.jn.utils.ShareSdkUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.weiboapi.AccessTokenKeeper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ShareGuideDialog extends PopupWindow {
	
	/**
	 * Prefixed to the item id to form the WeChat transaction id, so id 42 gives "GUIDE42".
	 */
	private final String PREFIX_TRANSACTION = "GUIDE";
	private Context mContext;
	private LinearLayout mAllLayout;
	private TextView mWxShare;
	private TextView mPyqShare;
	private TextView mQqShare;
	private TextView mWbShare;
	private TextView mXlShare;
	private TextView mQqZoneShare;
	
	private WeiboShareListener mWeiboShareListener;
	private QQIUiListener mIUiListener;
	
	private ClickListener mListener;
	/**
	 * Item being shared. It stays null until setTopicData runs, and each share method dereferences
	 * it.
	 */
	private GuideData mTopic;

	public ShareGuideDialog(Context context) {
		mContext = context;
		initView();
		initListener();
	}
	
	public void setTopicData(GuideData topic) {
		mTopic = topic;
	}
	
	/**
	 * Inflates the layout with a null parent, which the lint suppression on the class allows, and
	 * sizes the popup to fill the screen in both directions.
	 */
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_share, null);
		setContentView(view);
		setAnimationStyle(android.R.style.Animation_Dialog);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
		setOutsideTouchable(true);
		// all_layout is the background area, and tapping it dismisses the popup through the click
		// listener.
		mAllLayout = (LinearLayout) view.findViewById(R.id.all_layout);
		mWxShare = (TextView) view.findViewById(R.id.share_wx);
		mPyqShare = (TextView) view.findViewById(R.id.share_pyq);
		mQqShare = (TextView) view.findViewById(R.id.share_qq);
		mWbShare = (TextView) view.findViewById(R.id.share_wb);
		mXlShare = (TextView) view.findViewById(R.id.share_xl);
		mQqZoneShare = (TextView) view.findViewById(R.id.share_qqkj);
		initListener();
	}
	
	private void initListener() {
		// One listener instance serves all seven views and tells them apart by view id in onClick.
		mListener = new ClickListener();
		mAllLayout.setOnClickListener(mListener);
		mWxShare.setOnClickListener(mListener);
		mPyqShare.setOnClickListener(mListener);
		mQqShare.setOnClickListener(mListener);
		mWbShare.setOnClickListener(mListener);
		mXlShare.setOnClickListener(mListener);
		mQqZoneShare.setOnClickListener(mListener);
	}
	
	/**
	 * 分享至微信
	 * @param isTimeLine 是否分享到朋友圈
	 */
	private void shareWeixin(boolean isTimeLine) {
		
		String targetId = PREFIX_TRANSACTION + mTopic.id;;
		String url = HttpConstants.getShareServerGuideDetailUrl(String.valueOf(mTopic.id));
		// Replaces each emoticon token of the form [$ee_<digits>$] with the expression string, so
		// "Hi[$ee_12$]" becomes "Hi" followed by that string.
		String content = mTopic.name.replaceAll("\\[\\$e{2}_\\d+\\$\\]",
				mContext.getString(R.string.expression));
		String title;
		// If the cleaned name is null or empty, the title falls back to the bbs_share_title_null
		// text, while content is still sent unchanged as the body.
		if(StringUtils.isNullOrEmpty(content)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		} else {
			title = content;
		}
		// No logo is passed for WeChat shares.
		String logo = null;
		ShareSdkUtils.shareUrlToWX(mContext, targetId, isTimeLine, url, title, content, logo);
	}
	
	/**
	 * 分享到QQ
	 */
	private void shareQQ() {
		// Created lazily and kept in the field, so QQ and QQ Zone shares reuse one listener.
		if(mIUiListener == null) {
			mIUiListener = new QQIUiListener();
		}
		String logo = "";
		String url = HttpConstants.getShareServerGuideDetailUrl(String.valueOf(mTopic.id));
		String content = mTopic.name.replaceAll("\\[\\$e{2}_\\d+\\$\\]",
				mContext.getString(R.string.expression));
		String title;
		if(StringUtils.isNullOrEmpty(content)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		} else {
			title = content;
		}
		// The context is cast to Activity here, so the dialog must be built with an Activity for
		// QQ sharing to work.
		ShareSdkUtils.shareToQQ((Activity)mContext, mIUiListener, url, title, content, logo);
	}
	
	/**
	 * 分享到QQ空间
	 */
	private void shareQZone() {
		if(mIUiListener == null) {
			mIUiListener = new QQIUiListener();
		}
		// An empty image list is passed, so the QQ Zone share carries no images.
		ArrayList<String> imglist = new ArrayList<String>();
		String url = HttpConstants.getShareServerGuideDetailUrl(String.valueOf(mTopic.id));
		String content = mTopic.name.replaceAll("\\[\\$e{2}_\\d+\\$\\]",
				mContext.getString(R.string.expression));
		String title;
		if(StringUtils.isNullOrEmpty(content)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		} else {
			title = content;
		}
		ShareSdkUtils.shareToQZONE((Activity)mContext, mIUiListener, url, title, content, imglist);
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// share_xl and share_wb route to separate methods, and any id not listed falls through
			// and does nothing.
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
	
	private class WeiboShareListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			
		}

		@Override
		public void onComplete(Bundle bundle) {
			// Reads the token from the callback bundle, stores it through AccessTokenKeeper and
			// shows a success toast. A null bundle does nothing.
			if (bundle != null) {
				// 从 Bundle 中解析 Token
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(mContext, newToken);
				ToastUtils.showToast(mContext, R.string.share_success);
			}
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
			
		}
		
	}
	
	private class QQIUiListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object arg0) {
		}

		@Override
		public void onError(UiError arg0) {
		}
	}
	
	public void shareToWb() {
	}
	
	private void shareSinaWeibo() {
		// Shows the share_sina_error toast rather than starting a share.
		ToastUtils.showToast(mContext, R.string.share_sina_error);
	}
}
