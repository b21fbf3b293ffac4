/*
 * Receives each frame's offset from a fling and a call when it stops.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

public interface FlingAnimationListener {
	
	public void onMove( float moveX, float moveY );
	
	public void onComplete();

}
