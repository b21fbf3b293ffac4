/*
 * Holds one comment as Gson-exposed fields; PostDetail, PostSet and PostPraiseData each carry
 * lists of it.
 */
package com.taltetec.smartcity.jn.discover.bean;

import com.google.gson.annotations.Expose;

public class PostComment {
    @Expose
    public long addTime;
    @Expose
    public String content;
    @Expose
    public int dynamicId;
    @Expose
    public int dynamicUserId;
    @Expose

    public String iconPicOfUser;
    @Expose
    public int id;

    @Expose
    public int myUserid;// 我的id
    @Expose
    public String nickNameOfUser;
    @Expose
    public int yourUserid;// 对方的id
}
