// Stand-in for the Baidu map controller: it keeps the overlays, the traffic layer switch and the
// last map status it was given, and draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private boolean mTrafficEnabled;
	private MapStatusUpdate mMapStatus;

	public void clear() {
		mOverlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	public void setTrafficEnabled(boolean enabled) {
		mTrafficEnabled = enabled;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mMapStatus = update;
	}
}
