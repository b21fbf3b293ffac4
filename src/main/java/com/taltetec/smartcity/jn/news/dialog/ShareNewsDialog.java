/*
 * A full-screen share popup that sends the current news item to WeChat (chat or Moments), QQ or QQ
 * Zone, or shows a toast for Sina. setData must be called before any share option is tapped, since
 * every share path reads the item's id, title and source. Each path builds a share link from the
 * item id, uses a fallback string when the title is empty, and picks images from the
 * comma-separated source field. The QQ and QQ Zone calls cast the Context to Activity, so the
 * popup must be built with an Activity.
 */
package com.taltetec.smartcity.jn.news.dialog;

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
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.utils.ShareSdkUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.weiboapi.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.List;

public class ShareNewsDialog extends PopupWindow
{
	private Context mContext;
	private LinearLayout mAllLayout;
	private TextView mWxShare;
	private TextView mPyqShare;
	private TextView mQqShare;
	private TextView mWbShare;
	private TextView mXlShare;
	private TextView mQqZoneShare;
	private News mDetail;
	/**
	 * Prefixes the WeChat transaction tag, for example id 42 gives "NEWS42".
	 */
	private final String PREFIX_TRANSACTION = "NEWS";
	public ShareNewsDialog(Context mContext)
	{
		super();
		this.mContext = mContext;
		initView();
	}
	
	/**
	 * Stores the item used by every share path; a share tap before this call throws on the null
	 * item.
	 */
	public void setData(News data)
	{
		this.mDetail = data;
	}
	private void initListener()
	{
		ClickListener mListener = new ClickListener();
		mAllLayout.setOnClickListener(mListener);
		mWxShare.setOnClickListener(mListener);
		mPyqShare.setOnClickListener(mListener);
		mQqShare.setOnClickListener(mListener);
		mWbShare.setOnClickListener(mListener);
		mXlShare.setOnClickListener(mListener);
		mQqZoneShare.setOnClickListener(mListener);
	}
	private void initView()
	{
		//加载布局文件
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_share,null);
		//设置视图
		setContentView(view);
		//设置弹出框的动画
		setAnimationStyle(android.R.style.Animation_Dialog);
		// 设置popupwindow的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popopwindow的高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		//获取焦点
		setFocusable(true);
		// 设置popupwindow的背景图
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
		//设置popwindow以外区域点击有效
		setOutsideTouchable(true);
		
		//控件的获取
		mAllLayout = (LinearLayout) view.findViewById(R.id.all_layout);
		mWxShare = (TextView) view.findViewById(R.id.share_wx);
		mPyqShare = (TextView) view.findViewById(R.id.share_pyq);
		mQqShare = (TextView) view.findViewById(R.id.share_qq);
		mWbShare = (TextView) view.findViewById(R.id.share_wb);
		mXlShare = (TextView) view.findViewById(R.id.share_xl);
		mQqZoneShare = (TextView) view.findViewById(R.id.share_qqkj);
		initListener();
	}
	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.all_layout:
					//点击空白处，推出
					dismiss();
					break;
				case R.id.share_wx:
				    shareWeixin(false);
					break;
				case R.id.share_pyq:
				    shareWeixin(true);
					break;
				case R.id.share_qq:
				    shareToQq();
					break;
				case R.id.share_qqkj:
				    shareToQqZone();
					break;
				case R.id.share_xl:
				    shareToSina();
					break;
				case R.id.share_wb:
					shareToWb();
					break;
			}
		}
	}
	/**
	 * Created on first QQ or QQ Zone share and then reused by both.
	 */
	private QQIUiListener mIUiListener;
    private void shareToQqZone()
    {
        if (mIUiListener == null)
        {
            mIUiListener = new QQIUiListener();
        }
        ArrayList<String> imageUrlList = new ArrayList<String>();
        // source holds the article's images separated by commas; an empty source gives an empty list.
        for (String image : StringUtils.formatListString(mDetail.source))
        {
            // Each image name becomes a full address through getImagePath.
            imageUrlList.add(HttpConstants.getImagePath(image));
        }
        String targetUrl = HttpConstants.getNewsShareUrl(String.valueOf(mDetail.id));
        // Replaces emoji tokens of the form "[$ee_<digits>$]" with the expression string, for
        // example "Hi[$ee_3$]" becomes "Hi" followed by that string; a null title gives a null
        // summary.
        String summary = mDetail.title == null ? null : mDetail.title.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
        String title = mDetail.title;
        // An empty or null title falls back to a fixed string, so the share always has a title.
        if (StringUtils.isNullOrEmpty(title)) {
            title = mContext.getString(R.string.news_share_title_null);
        }
		// Cast to Activity: a non-Activity Context throws ClassCastException here.
		ShareSdkUtils.shareToQZONE((Activity) mContext, mIUiListener, targetUrl, title, summary, imageUrlList);
    }

	/**
	 * Only shows a toast; nothing is sent to Sina.
	 */
	private void shareToSina() {
		ToastUtils.showToast(mContext, R.string.share_sina_error);
	}

	private void shareToWb() {
    }

	private void shareToQq()
	{
		if(mIUiListener == null)
		{
			mIUiListener = new QQIUiListener();
		}
		List<String> images = StringUtils.formatListString(mDetail.source);
		// With no parsed images, falls back to the raw source value as the image, unlike the
		// WeChat path, which sends no image.
		String imgPath = images.isEmpty() ? mDetail.source : images.get(0);
        String targetUrl = HttpConstants.getNewsShareUrl(String.valueOf(mDetail.id));
		String summary = mDetail.title == null ? null : mDetail.title.replaceAll("\\[\\$e{2}_\\d+\\$\\]", mContext.getString(R.string.expression));
		String title = mDetail.title;
        if (StringUtils.isNullOrEmpty(title)) {
            title = mContext.getString(R.string.news_share_title_null);
        }
        // The chosen image name is turned into a full address only here, after the fallback.
        ShareSdkUtils.shareToQQ((Activity) mContext, mIUiListener, targetUrl, title, summary,
                HttpConstants.getImagePath(imgPath));

    }
    /**
     * 分享到微信
     * @param isTimeline 好友还是朋友圈
     */
    private void shareWeixin(boolean isTimeline)
    {
        // The transaction tag lets WeChat's reply be matched to this news item.
        String transaction = PREFIX_TRANSACTION + mDetail.id;
        List<String> images = StringUtils.formatListString(mDetail.source);
        // Only the first image is used, and null is passed when source yields none.
        String imgPath = images.isEmpty() ? null : HttpConstants.getImagePath(images.get(0));
        String targeturl = HttpConstants.getNewsShareUrl(String.valueOf(mDetail.id));
        String title = mDetail.title;
        if (StringUtils.isNullOrEmpty(title)) {
            title = mContext.getString(R.string.news_share_title_null);
        }
        // Unlike the QQ paths, the summary is the raw title without emoji replacement, and it can
        // be null.
        String summary = mDetail.title;
        ShareSdkUtils.shareUrlToWX(mContext, transaction, isTimeline, targeturl,
                title, summary, imgPath);
    }
    /**
     * The QQ result callbacks are empty, so success, cancel and error all pass silently.
     */
    private class QQIUiListener implements IUiListener
	{
		@Override
		public void onCancel()
		{
		}

		@Override
		public void onComplete(Object response) 
		{
		}

		@Override
		public void onError(UiError e)
		{
		}
	}
    private class WeiboShareListener implements WeiboAuthListener
    {
        @Override
        public void onCancel()
        {

        }

        @Override
        public void onComplete(Bundle values)
        {
            // A null bundle is ignored; otherwise the token is parsed, saved through
            // AccessTokenKeeper, and a success toast is shown.
            if(values != null)
            {
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values); 
                //保存这个accesstoken
                AccessTokenKeeper.writeAccessToken(mContext, accessToken);
                ToastUtils.showToast(mContext, R.string.share_success);
            }
        }

        @Override
        public void onWeiboException(WeiboException e)
        {

        }
    }
}
