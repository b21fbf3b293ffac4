/*
 * Callbacks for position, scale and touch point updates from a gesture image view.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

public interface GestureImageViewListener  {

	public void onPosition(float x, float y);

	public void onScale(float scale);

	public void onTouch(float pointX, float pointY);
}
