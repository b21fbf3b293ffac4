/*
 * Gson model of one snapshot report. SnapshotItem groups it with its ImageResource files and a
 * SnapShotStatus, and two response wrappers cover the two shapes the items arrive in.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 拍了个拍
 */

public class Snapshot {
    @Expose
    public int id;
    @Expose
    public String title;
    @Expose
    public int cityId;
    @Expose
    public String location;
    @Expose
    public String useId;
    @Expose
    public String caseId;
    @Expose
    public String result;
    @Expose
    public long deleteDate;
    @Expose
    public long addDate;
    @Expose
    public long replyDate;
    @Expose
    public String manId;
    @Expose
    public String plaId;
    @Expose
    public String status;
    @Expose
    public String flag;
    @Expose
    public String content;
    /**
     * A missing key leaves this 0, the same as the other long date fields.
     */
    @Expose
    public long uploadDate;
    @Expose
    public int isDeleted;
    @Expose
    public String nickNameOfU;
    @Expose
    public String iconPicOfU;

    /**
     * Reads {"data":{"snapshotItems":[...]}}, while SnapshotData below reads {"data":[...]}, so
     * pick the wrapper that matches the response.
     */
    public static class SnapshotListData extends BaseData {
        @Expose
        public SnapshotList data;
    }

    public static class SnapshotList {
        @Expose
        public List<SnapshotItem> snapshotItems;
    }

    public static class SnapshotData extends BaseData {
        @Expose
        public List<SnapshotItem> data;
    }

    /**
     * Each of the three fields stays null when its key is absent from the item.
     */
    public static class SnapshotItem {
        @Expose
        public Snapshot snapshot;
        @Expose
        public List<ImageResource> fileList;
        @Expose
        public SnapShotStatus snapShotStatus;
    }
}
