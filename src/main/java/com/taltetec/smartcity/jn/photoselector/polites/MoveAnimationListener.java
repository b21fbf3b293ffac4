/*
 * Receives each step's horizontal and vertical offset from a move animation.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

public interface MoveAnimationListener {
	
	public void onMove( float moveX, float moveY );

}
