/*
 * Receives each zoom value with its focus point, then a completion call.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

public interface ZoomAnimationListener {
	
	public void onZoom( float zoom, float focusX, float focusY );
	
	public void onComplete();

}
