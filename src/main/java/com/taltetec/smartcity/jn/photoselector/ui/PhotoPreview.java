/*
 * One page of the photo preview: a progress bar over a zoomable GestureImageView. loadImage has
 * Glide, through GlideUtils, load the photo's original file and sets the result itself in the
 * target callbacks. A tap on the image is passed on as a click on this whole view.
 */
package com.taltetec.smartcity.jn.photoselector.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.polites.GestureImageView;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览页中的一页：可缩放的照片，加载时显示进度
 */
public class PhotoPreview extends LinearLayout {

    private ProgressBar pbLoading;
    private GestureImageView ivContent;

    public PhotoPreview(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fw_view_photopreview, this, true);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading_vpp);
        ivContent = (GestureImageView) findViewById(R.id.iv_content_vpp);
    }

    public void loadImage(PhotoModel photoModel) {
        GlideUtils.displayIcoListener(getContext(), "file://" + photoModel.getOriginalPath(), ivContent,
                new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // Both outcomes hide the progress bar, so it never stays on screen after a
                        // load ends.
                        pbLoading.setVisibility(View.GONE);
                        ivContent.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        pbLoading.setVisibility(View.GONE);
                        // On failure the error drawable is shown; if it is null, the image is left
                        // empty.
                        ivContent.setImageDrawable(errorDrawable);
                    }
                });
    }

    /**
     * 点击照片时通知监听者
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Taps reach the app through PhotoView's view-tap listener rather than a normal click. The
        // listener receives this PhotoPreview as the clicked view, not the inner image.
        ivContent.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                l.onClick(PhotoPreview.this);
            }
        });
    }
}
