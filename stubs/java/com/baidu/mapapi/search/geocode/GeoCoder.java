// Stand-in for the Baidu search SDK's geocoder (a map service that is not rebuilt here). The places
// near any point are a setting: the system property baidu.geocoder.pois, "name|address;name|address",
// each reported at the requested point (none by default). The answer comes on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		final List<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (String entry : System.getProperty("baidu.geocoder.pois", "").split(";")) {
			if (entry.trim().length() > 0) {
				String[] parts = entry.split("\\|", 2);
				PoiInfo info = new PoiInfo();
				info.name = parts[0];
				info.address = parts.length > 1 ? parts[1] : "";
				info.location = option.location;
				pois.add(info);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(pois));
				}
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
