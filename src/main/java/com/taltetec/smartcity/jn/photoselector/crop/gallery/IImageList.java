/*
 * Declares a list of IImage items reachable by index or Uri, with removal, index lookup, a
 * string-to-string bucket id map and close.
 */
package com.taltetec.smartcity.jn.photoselector.crop.gallery;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
    public int getCount();

    public IImage getImageAt(int i);

    public HashMap<String, String> getBucketIds();

    public void close();

    public IImage getImageForUri(Uri uri);

    public boolean removeImage(IImage image);

    public boolean removeImageAt(int index);

    public int getImageIndex(IImage image);

    public boolean isEmpty();
}
