/*
 * Wraps Glide image loading into fixed presets that differ in disk caching, scaling, placeholder
 * and error drawables, and whether the link is first passed through HttpConstants.getImagePath.
 * Each method builds one request bound to the given Context, so Glide can pause or drop it with
 * that Context's lifecycle. The request is then handed to an ImageView or a SimpleTarget. Nothing
 * is kept between calls; every preset is a self-contained chain.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.net.HttpConstants;

public class GlideUtils {

  /**
   * DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on disk, so
   * a later call for another size or transform can reuse the source instead of downloading again.
   */
  public static void displayIcoFit(final Context context, final String link,
      final ImageView iv) {
    Glide.with(context).load(link).diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_picture_loading)
        .error(R.drawable.ic_picture_loadfailed).fitCenter().into(iv);
  }

  public static void displayIcoCenter(final Context context,
      final String link, final ImageView iv) {
    // centerCrop fills the whole view and cuts off what overflows, whereas fitCenter in
    // displayIcoFit shows the whole image and may leave empty bands.
    Glide.with(context).load(link).diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_picture_loading)
        .error(R.drawable.ic_picture_loadfailed).centerCrop().into(iv);
  }

  /**
   * Same scaling as displayIcoFit, but no placeholder or error drawable is set, so loading and
   * failure show no substitute image.
   */
  public static void displayIcoNoDefault(final Context context,
      final String link, final ImageView iv) {
    Glide.with(context).load(link).diskCacheStrategy(DiskCacheStrategy.ALL)
        .fitCenter().into(iv);
  }

  /**
   * skipMemoryCache(true) bypasses Glide's in-memory cache, so each call decodes again from the
   * disk cache or the network.
   */
  public static void displayIcoNoMemoryCache(final Context context,
      final String link, final ImageView iv) {
    Glide.with(context).load(link).diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(true).into(iv);
  }

  /**
   * DiskCacheStrategy.NONE writes nothing to disk, so every call not served from memory downloads
   * the image again.
   */
  public static void displayIcoNoDiskCache(final Context context,
      final String link, final ImageView iv) {
    Glide.with(context).load(link).diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(iv);
  }

  public static void displayIcoListener(final Context context,
      final String link, final ImageView iv,
      final SimpleTarget<GlideDrawable> target) {
    // The loaded GlideDrawable, and the placeholder and error drawables, are delivered to the
    // caller's SimpleTarget, which must display them itself.
    Glide.with(context).load(link).diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_picture_loading)
        .error(R.drawable.ic_picture_loadfailed).into(target);
  }

  public static void displayUserIco(final Context context, final String link,
      final ImageView iv) {
    // DiskCacheStrategy.RESULT stores only the cropped result, so the same picture needed at
    // another size is downloaded again; the default head drawable covers both loading and failure.
    Glide.with(context).load(HttpConstants.getImagePath(link))
        .diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
        .placeholder(R.drawable.ic_default_head)
        .error(R.drawable.ic_default_head).into(iv);
  }

  public static void displayUserIco(final Context context, final String link,
      final ImageView iv, final SimpleTarget<GlideDrawable> target) {
    // Same request as the three-argument displayUserIco, but delivered to the SimpleTarget for the
    // caller to handle.
    Glide.with(context).load(HttpConstants.getImagePath(link))
        .diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
        .placeholder(R.drawable.ic_default_head)
        .error(R.drawable.ic_default_head).into(target);
  }

  /**
   * These three presets share one drawable for loading and failure and differ only in scaling:
   * centerCrop here, fitCenter next, and none in displayDynamicIcodefault.
   */
  public static void displayDynamicIcoCenter(final Context context,
      final String link, final ImageView iv) {
    Glide.with(context).load(HttpConstants.getImagePath(link))
        .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
        .placeholder(R.drawable.ic_pinterest_01)
        .error(R.drawable.ic_pinterest_01).into(iv);
  }

  public static void displayDynamicIcoFit(final Context context,
      final String link, final ImageView iv) {
    Glide.with(context).load(HttpConstants.getImagePath(link))
        .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
        .placeholder(R.drawable.ic_pinterest_01)
        .error(R.drawable.ic_pinterest_01).into(iv);

  }

  public static void displayDynamicIcodefault(final Context context,
      final String link, final ImageView iv) {
    // No transform is requested, so the ImageView's own scaleType decides how the image is fitted.
    Glide.with(context).load(HttpConstants.getImagePath(link))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_pinterest_01)
        .error(R.drawable.ic_pinterest_01).into(iv);

  }
}
