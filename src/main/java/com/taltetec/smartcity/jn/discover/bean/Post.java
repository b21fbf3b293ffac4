/*
 * Holds one post as Gson-exposed fields. It also has nested wrappers for a response about another
 * user: OtherPostListData carries an OtherPostSet, which pairs that user's profile and follow
 * status with their post counts and a list of PostSet entries.
 */
package com.taltetec.smartcity.jn.discover.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.homepage.bean.DynamicNumItem;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 贴子
 */

public class Post {
    @Expose
    public long addTime;
    @Expose
    public String content;
    @Expose
    public String dynamicPic;
    @Expose
    public String emailOfUser;// 用戶Email
    @Expose
    public String iconPicOfUser;
    @Expose
    public int id;
    @Expose
    public String location;
    @Expose
    public String nickNameOfUser;
    @Expose
    public String phoneOfUser;
    @Expose
    public int userId;

    /**
     * Inherits whatever BaseData declares and adds the payload in data.
     */
    public static class OtherPostListData extends BaseData {
        @Expose
        public OtherPostSet data;
    }

    public static class OtherPostSet {
        @Expose
        public int attentionStatus; // 是否關注过对方: 0没关注；1已关注
        @Expose
        public User youInfo;//资料

        /**
         * Sits beside the profile so one response gives the user's counts as well as their post
         * list.
         */
        @Expose
        public DynamicNumItem dynamicNumItem;
        @Expose
        public List<PostSet> dynamicList;
    }

}
