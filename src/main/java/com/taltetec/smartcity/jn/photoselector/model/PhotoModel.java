/*
 * Holds one selectable photo for upload: its original file path, an optional compressed path, a
 * checked flag and an upload state. Identity rests on the original path alone, so equals and
 * hashCode treat two models with the same path as one photo in hash-based collections, whatever
 * their checked or upload state.
 */
package com.taltetec.smartcity.jn.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable{
    private static final long serialVersionUID = 1L;
    public enum UploadImageState{
        Wait,//等待上传
        Upload,//上传中
        Success,//上传成功
        Failed//上传失败
    }
    private String originalPath;// 原始路径
    private String limitPath;// 压缩路径

    /**
     * Every constructor leaves this at Wait; only setUploadState changes it.
     */
    private UploadImageState upLoadState = UploadImageState.Wait;//上传状态

    private boolean isChecked;

    public PhotoModel(String originalPath,boolean isChecked) {
        this.originalPath = originalPath;
        this.isChecked = isChecked;
    }

    public PhotoModel(String originalPath) {
        this(originalPath,false);
    }
    /**
     * Leaves originalPath null and unchecked; equals then matches only other models whose path is
     * also null.
     */
    public PhotoModel() {
        this(null);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getLimitPath() {
        return limitPath;
    }

    public void setLimitPath(String limitPath) {
        this.limitPath = limitPath;
    }


    public void setUploadState(UploadImageState upLoadState) {
        this.upLoadState = upLoadState;
    }

    public UploadImageState getUploadState() {
        return upLoadState;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        // Prints each call to standard output before storing the value.
        System.out.println("checked "+isChecked+" for "+originalPath);

        this.isChecked = isChecked;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: a null path gives 31*1+0 = 31; otherwise the result is 31 plus the path's
        // string hash, which keeps it consistent with equals.
        result = prime * result
                + ((originalPath == null) ? 0 : originalPath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof PhotoModel)) {
            return false;
        }else {
            PhotoModel other = (PhotoModel) obj;
            // Two null paths count as equal; a null path against a non-null one does not.
            if (originalPath == null) {
                if (other.originalPath != null) {
                    return false;
                }
            } else if (!originalPath.equals(other.originalPath)) {
                return false;
            }
            return true;
        }
    }

}
