package com.taltetec.smartcity.jn.photoselector.crop.gallery;

/**
 * 图库中的一张图片（IImageList的元素）
 */
public interface IImage {
}
