/*
 * Image view with pinch zoom and drag, all inherited from PhotoView; it can be created in code or
 * inflated from a layout.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、拖动的图片控件，缩放和拖动由PhotoView完成
 */
public class GestureImageView extends PhotoView {

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
