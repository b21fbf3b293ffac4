/*
 * Holds one album for the photo picker: its name, a photo count that the loader raises one row at
 * a time, the path of its cover photo, and whether it is the selected album.
 */
package com.taltetec.smartcity.jn.photoselector.model;

/**
 * 相册：名称、照片数、最近一张照片的路径(封面)、是否为当前相册
 */
public class AlbumModel {

    private String name;
    private int count;
    private String recent;
    private boolean isCheck;

    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Called once per media row of this album while the list is being built.
     */
    public void increaseCount() {
        count++;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
