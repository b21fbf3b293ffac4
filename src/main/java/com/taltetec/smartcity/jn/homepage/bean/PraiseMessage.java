/*
 * Gson-mapped beans for like notifications. PraiseMessageListData holds a list of
 * PraiseMessageItem, and each item pairs a PraiseMessage with its images.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

//通知列表中点赞消息的属性
public class PraiseMessage {

    @Expose
    public int id;

    @Expose
    public int messageType;

    @Expose
    public String title;

    @Expose
    public String content;

    @Expose
    public String iconPicOfUser;

    @Expose
    public int messageStatus;

    @Expose
    public int dynamicId;

    @Expose
    public String dynamicPicOfDynamic;

    @Expose
    public String contentOfDynamic;

    @Expose
    public int myUserid;

    @Expose
    public int yourId;

    @Expose
    public long addTime;

    @Expose
    public String nickNameOfUser;

    @Expose
    public String nickNameOfUser1;

    /**
     * Response wrapper that extends BaseData with the list of like items.
     */
    public static class PraiseMessageListData extends BaseData {

        @Expose
        public List<PraiseMessageItem> data;
    }

    /**
     * Unlike the comment item, it has no comment field; only the message and its images are
     * mapped.
     */
    public static class PraiseMessageItem {
        @Expose
        public PraiseMessage message;

        @Expose
        public List<ImageResource> resourceImg;
    }

}
