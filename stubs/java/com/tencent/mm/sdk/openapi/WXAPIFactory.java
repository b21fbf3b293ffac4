// Stand-in for the WeChat SDK (a share and sign-in service that is not rebuilt here). The client counts
// as installed when the package com.tencent.mm is, and its API level is that package's version code;
// a request it takes is kept in lastReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			private PackageInfo client() {
				try {
					return context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean isWXAppInstalled() {
				return client() != null;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return client() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = client();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (client() == null) {
					return false;
				}
				lastReq = req;
				return true;
			}
		};
	}
}
