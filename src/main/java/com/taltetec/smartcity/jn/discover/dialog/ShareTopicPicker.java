/*
 * A full-screen popup that offers share targets for one forum post and turns that post into share
 * data for each target. Every button uses one click listener, which sends the tap by view id to a
 * method that builds a detail link, a cleaned text body, a title and an optional first image from
 * the post, then passes them to ShareSdkUtils. A tap on the outer layout only dismisses the popup.
 * setTopicData must be called before any share button is tapped, because every share method reads
 * mTopic without a null check.
 */
package com.taltetec.smartcity.jn.discover.dialog;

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
import com.taltetec.smartcity.jn.discover.bean.Post;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.utils.ShareSdkUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.weiboapi.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.List;

public class ShareTopicPicker extends PopupWindow {
	private TextView mWbShare, mWxShare, mPyqShare, mQqShare, mQqZoneShare, mXlShare;
	private LinearLayout mAllLayout;
	private Context mContext;
	private Post mTopic;
	private QQIUiListener mIUiListener;
	/**
	 * Prefix for the WeChat transaction tag; for post id 42 the tag built in shareWeixin becomes
	 * "BBS42".
	 */
	private final String PREFIX_TRANSACTION = "BBS";

	public ShareTopicPicker(Context context) {
		mContext = context;
		initView();
		initListener();
	}

	/**
	 * Stores the post that every later share reads; the share methods dereference it directly, so
	 * a tap before this call throws.
	 */
	public void setTopicData(Post info) {
		mTopic = info;
	}
	
	@SuppressLint("InflateParams")
	private void initView() {
		// Inflated with a null root, so the root's own layout params are dropped; the popup size
		// is set explicitly below instead.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_share, null);
		setContentView(view);
		setAnimationStyle(android.R.style.Animation_Dialog);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// The translucent color fills the full-screen window behind the share panel as a dimmed
		// backdrop.
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
		setOutsideTouchable(true);
		// The root container also listens for clicks, so a tap that misses every share button
		// lands here and dismisses the popup.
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
	 * One listener dispatches by view id; the WeChat chat and Moments buttons reach the same
	 * method and differ only in the timeline flag.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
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
			case R.id.share_wb:
				shareToWb();
				break;
			case R.id.share_xl:
				shareSinaWeibo();
				break;
			default:
				break;
			}
		}
	}

	private void shareWeixin(boolean isTimeLine) {
		String transaction = PREFIX_TRANSACTION + mTopic.id;
		String imgPath = null;
		// dynamicPic is a list-formatted string and only its first entry is shared; when it is
		// null or empty, imgPath stays null and no image is sent.
		if (mTopic.dynamicPic != null && mTopic.dynamicPic.length() > 0) {
			List<String> imagePaths = StringUtils.formatListString(mTopic.dynamicPic);
			imgPath = "http://203.0.113.10:8088/Civic_JN/files/dynamic/" + imagePaths.get(0);
		}
		// The shared link combines the current user's id with the post id, so it is rebuilt on
		// every tap.
		String url = HttpConstants.getSharePostDetailUrl(UserMannager.getUserId(mContext), String.valueOf(mTopic.id));
		// Replaces emoticon tokens of the form [$ee_<digits>$] with the expression placeholder
		// text, so "hi[$ee_7$]" becomes "hi" followed by that string; content must be non-null.
		String content = mTopic.content.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = content;
		// The title reuses the cleaned body; when the body is empty, such as for a post with only
		// pictures, a fixed fallback title is used instead.
		if (StringUtils.isNullOrEmpty(title)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		}
		ShareSdkUtils.shareUrlToWX(mContext, transaction, isTimeLine, url, title, content, imgPath);
	}
	
	private void shareQQ() {
		// Created lazily and reused for both the QQ and Qzone shares.
		if (mIUiListener == null) {
			mIUiListener = new QQIUiListener();
		}
		String imgPath = null;
		if (mTopic.dynamicPic != null && mTopic.dynamicPic.length() > 0) {
			List<String> imagePaths = StringUtils.formatListString(mTopic.dynamicPic);
			imgPath = "http://203.0.113.10:8088/Civic_JN/files/dynamic/" + imagePaths.get(0);
		}
		String url = HttpConstants.getSharePostDetailUrl(UserMannager.getUserId(mContext), String.valueOf(mTopic.id));
		String content = mTopic.content.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = content;
		if (StringUtils.isNullOrEmpty(title)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		}
		// The cast requires the popup to have been built with an Activity context; any other
		// Context throws ClassCastException here.
		ShareSdkUtils.shareToQQ((Activity) mContext, mIUiListener, url, title, content, imgPath);
	}
	
	private void shareQZone() {
		if (mIUiListener == null) {
			mIUiListener = new QQIUiListener();
		}
		// Qzone takes a list of image URLs; the list stays empty when the post has no pictures,
		// and at most one entry is ever added.
		ArrayList<String> imageUrlList = new ArrayList<String>();
		if (mTopic.dynamicPic != null && mTopic.dynamicPic.length() > 0) {
			List<String> imagePaths = StringUtils.formatListString(mTopic.dynamicPic);
			String imgPath = "http://203.0.113.10:8088/Civic_JN/files/dynamic/" + imagePaths.get(0);
			imageUrlList.add(imgPath);
		}
		String url = HttpConstants.getSharePostDetailUrl(UserMannager.getUserId(mContext), String.valueOf(mTopic.id));
		String content = mTopic.content.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = content;
		if (StringUtils.isNullOrEmpty(title)) {
			title = mContext.getString(R.string.bbs_share_title_null);
		}
		ShareSdkUtils.shareToQZONE((Activity) mContext, mIUiListener, url, title, content, imageUrlList);
	}

	public void shareToWb() {
	}

	/** 分享到新浪微博 */
	private void shareSinaWeibo() {
		ToastUtils.showToast(mContext, R.string.share_sina_error);
	}

	private class QQIUiListener implements IUiListener {
		@Override
		public void onCancel() {
			
		}

		@Override
		public void onComplete(Object response) {
			
		}

		@Override
		public void onError(UiError e) {
			
		}
	}
	
	private class WeiboShareListener implements WeiboAuthListener {
		@Override
		public void onWeiboException(WeiboException arg0) {

		}

		@Override
		public void onComplete(Bundle bundle) {
			// A null bundle is ignored; otherwise the token is parsed and saved before the success
			// toast is shown.
			if (bundle != null) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(mContext, newToken);
				ToastUtils.showToast(mContext, R.string.share_success);
			}
		}

		@Override
		public void onCancel() {

		}
	}
}
