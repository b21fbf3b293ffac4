/*
 * Declares one frame step applied to a GestureImageView, returning a boolean.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

public interface Animation {
	
	public boolean update(GestureImageView view, long time);

}
