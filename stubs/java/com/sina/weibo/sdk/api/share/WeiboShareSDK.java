// Stand-in for the Sina Weibo SDK (a share and sign-in service that is not rebuilt here). The client
// counts as installed when the package com.sina.weibo is, and its API level is that package's version
// code. A request it is handed is kept in lastRequest; without the client, the web share it would open
// cannot be had here, so the listener is told so.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

	public static SendMultiMessageToWeiboRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {

			private PackageInfo client() {
				try {
					return context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean registerApp() {
				return client() != null;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return client() != null;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return client() != null;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				PackageInfo info = client();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				lastRequest = request;
				return client() != null;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
				lastRequest = request;
				if (listener != null) {
					listener.onWeiboException(new WeiboException("Weibo web share unavailable"));
				}
				return false;
			}
		};
	}
}
