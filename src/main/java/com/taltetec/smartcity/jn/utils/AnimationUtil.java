/*
 * Loads one tween animation from a resource, lets callers adjust it, then starts it on a view. The
 * setters return this, so calls chain, as in
 * setLinearInterpolator().setFillAfter(true).startAnimation(view). Every call acts on the same
 * Animation object, so its settings carry over to every later start.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 补间动画工具：加载动画资源，设置后作用到控件上
 */
public class AnimationUtil {

	private Animation mAnimation;

	public AnimationUtil(Context context, int animRes) {
		mAnimation = AnimationUtils.loadAnimation(context, animRes);
	}

	public AnimationUtil setLinearInterpolator() {
		mAnimation.setInterpolator(new LinearInterpolator());
		return this;
	}

	public AnimationUtil setInterpolator(Interpolator interpolator) {
		mAnimation.setInterpolator(interpolator);
		return this;
	}

	/**
	 * With true, the view stays in the animation's end state after it finishes.
	 */
	public AnimationUtil setFillAfter(boolean fillAfter) {
		mAnimation.setFillAfter(fillAfter);
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(mAnimation);
	}

}
