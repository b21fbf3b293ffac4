// Stand-in for the Tencent QQ open SDK (a share and sign-in service that is not rebuilt here). It keeps
// what it was handed in lastShare; with the QQ client (com.tencent.mobileqq) installed it reports the
// share as done, without it it answers with an error, as nothing can take the share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public static Bundle lastShare;

	private final Context mContext;

	private Tencent(Context context) {
		mContext = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context.getApplicationContext());
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(Bundle params, IUiListener listener) {
		lastShare = params;
		boolean installed;
		try {
			mContext.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		if (listener == null) {
			return;
		}
		if (installed) {
			listener.onComplete(null);
		} else {
			listener.onError(new UiError(-6, "QQ not installed", null));
		}
	}
}
