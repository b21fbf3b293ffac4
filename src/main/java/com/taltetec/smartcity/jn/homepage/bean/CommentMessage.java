/*
 * Gson-mapped beans for comment notifications. CommentMessageListData holds a list of
 * CommentMessageItem, and each item bundles the CommentMessage with its image resources and the
 * related PostComment.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.discover.bean.PostComment;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

//通知列表中评论消息的属性
public class CommentMessage {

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
     * Response wrapper that extends BaseData with the list of comment items.
     */
    public static class CommentMessageListData extends BaseData {

        @Expose
        public List<CommentMessageItem> data;
    }

    /**
     * Groups one notification with its attached images and comment. Gson leaves any of the three
     * null when its key is missing from the JSON.
     */
    public static class CommentMessageItem {
        @Expose
        public CommentMessage message;

        @Expose
        public List<ImageResource> resourceImg;
        @Expose
        public PostComment comments;
    }
}
