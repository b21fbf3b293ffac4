/*
 * Sends a web page link with a title, description and optional image to WeChat, QQ, Qzone or Weibo
 * through each platform's SDK. Each share method builds that SDK's request from the same inputs
 * and hands it off. The WeChat and Weibo paths first check the installed client and its API level;
 * on WeChat a failed check shows a toast instead of sending. Local images are scaled or compressed
 * into a bitmap before being attached, and those bitmaps are recycled once the request has been
 * filled or sent. The Weibo API object is created on the first Weibo share and kept in a static
 * field for later calls.
 */
package com.taltetec.smartcity.jn.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.weiboapi.AccessTokenKeeper;

import java.io.File;
import java.util.ArrayList;

public class ShareSdkUtils {

	/**
	 * 微信分享链接
	 */
	public static void shareUrlToWX(Context context, String transaction, boolean isTimeline, String url, String title, String description, String imgPath) {
		String appId = "YOUR_WX_APP_ID";
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
		// The checks run in order: client installed, API supported, then a high enough level for
		// timeline. Each failure shows a toast and returns without sending.
		if (!wxapi.isWXAppInstalled()) {
			ToastUtils.showToast(context, R.string.weixin_not_installed);
			return;
		}
		if (!wxapi.isWXAppSupportAPI()) {
			ToastUtils.showToast(context, R.string.weixin_verson_too_low);
			return;
		}
		int wxSdkVersion = wxapi.getWXAppSupportAPI();
		// Sharing to a chat needs no level check; only timeline shares compare the client's API
		// level with TIMELINE_SUPPORTED_VERSION.
		if (isTimeline && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(context, R.string.weixin_timeline_supported, Toast.LENGTH_LONG).show();
			return;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		fillWenxinContent(context, url, title, description, imgPath, req);
		wxapi.sendReq(req);
	}

	/**
	 * Wraps url in a web page message and fills in title, description and thumbnail only when
	 * their inputs are non-empty, then stores the message in req.
	 */
	private static void fillWenxinContent(Context context, String url, String title, String description, String imagePath, SendMessageToWX.Req req) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (!StringUtils.isNullOrEmpty(title)) {
			// Each marker of the form [$ee_<digits>$] is replaced with the expression string, so
			// "Hi[$ee_3$]" becomes "Hi" followed by that text. The description is set only inside
			// this branch, so an empty title also drops it.
			String titleContent = title.replaceAll("\\[\\$e{2}_\\d+\\$\\]", context.getString(R.string.expression));
			msg.title = titleContent;
			msg.description = StringUtils.getLegalString(description);
		}
		if (!StringUtils.isNullOrEmpty(imagePath)) {
			File file = new File(imagePath);
			if (file.exists()) {
				// The image is scaled to fit 150 by 150 before being turned into thumbnail bytes.
				// A missing file or a null bitmap leaves the message without a thumbnail.
				Bitmap bmp = ImageLoader.zoomOutImage(imagePath, 150, 150);
				if (bmp != null) {
					byte[] thumbData = ImageLoader.bitmapToByteArray(bmp);
					msg.thumbData = thumbData;
					// Recycled right after conversion to bytes, which is its only use here.
					bmp.recycle();
				}
			}
		}
		req.message = msg;
	}

	// 支持分享到朋友圈的最低微信版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Shares as the default type with no image URL, and the app name comes from the name string
	 * resource. Results are reported through qqShareListener.
	 */
	public static void shareToQQ(Activity activity, IUiListener qqShareListener, String url, String title, String description, String imagePath) {
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, null);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.name));
		mTencent.shareToQQ(activity, params, qqShareListener);
	}

	public static void shareToQZONE(Activity activity, IUiListener qqShareListener, String url, String title, String description, ArrayList<String> imageUrls) {
		// A null list is replaced by an empty one, so the bundle always carries a list.
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
		mTencent.shareToQzone(activity, params, qqShareListener);
	}

	/**
	 * Created lazily with the context of the first call and reused afterwards, even when later
	 * calls pass a different context.
	 */
	private static IWeiboShareAPI weiboShareSDK;

	public static void shareToWeiBo(Context context, String title, String description, String url, String imagePath, WeiboAuthListener authListener) {
		// 创建微博分享接口实例
		if (weiboShareSDK == null) {
			weiboShareSDK = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		}
		// 注册应用到微博客户端
		weiboShareSDK.registerApp();
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The file is compressed with a 32 * 1024 limit when it exists and yields a bitmap;
		// otherwise the app logo is decoded. As a result, every path ends with a bitmap unless the
		// logo decode itself gives null.
		Bitmap bitmap = null;
		if (!StringUtils.isNullOrEmpty(imagePath)) {
			File file = new File(imagePath);
			if (file.exists()) {
				bitmap = ImageLoader.compressBitmap(imagePath, 32 * 1024);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_192);
				}
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_192);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_192);
		}

		TextObject textObject = new TextObject();
		textObject.text = title;

		ImageObject imageObject = new ImageObject();
		// The image object is attached only when a path was given, even if the logo stood in for a
		// missing file. With no path, the logo serves only as the web page thumbnail.
		if (!StringUtils.isNullOrEmpty(imagePath)) {
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
		}

		WebpageObject mediaObject = new WebpageObject();
		// Each share gets a fresh GUID as the web page object's identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;
		// 设置缩略图
		if (bitmap != null) {
			mediaObject.setThumbImage(bitmap);
		}
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "Webpage 默认文案";
		weiboMessage.mediaObject = mediaObject;
		weiboMessage.textObject = textObject;
		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (weiboShareSDK.isWeiboAppInstalled()) {
			if (weiboShareSDK.isWeiboAppSupportAPI()) {
				int supportApi = weiboShareSDK.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					// context must be an Activity here and in the send below, or the cast throws.
					weiboShareSDK.sendRequest((Activity) context, request);
				} else {
					ToastUtils.showToast(context, R.string.weibo_api_low);
				}
			}
		} else {
			// Without the client, the request is sent along with auth info, authListener and any
			// saved access token; the token stays empty when none is stored.
			AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			weiboShareSDK.sendRequest((Activity) context, request, authInfo, token, authListener);
		}
		// Recycling comes last, after sending, because both the image and thumbnail objects were
		// built from this bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
