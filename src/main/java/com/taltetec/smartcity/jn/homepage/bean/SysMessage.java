/*
 * Gson-mapped beans for system notifications. SysMessageListData holds a list of SysMessageItem,
 * and each item carries two counts next to one SysMessage.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

//通知列表中系统消息的属性
public class SysMessage {

    @Expose
    public int id;

    @Expose
    public int type;

    @Expose
    public String title;

    @Expose
    public String content;

    @Expose
    public String iconPicOfUser;

    @Expose
    public int status;

    @Expose
    public int userId;

    @Expose
    public int yourId;

    @Expose
    public long addTime;

    @Expose
    public String nickNameOfUser;

    @Expose
    public String nickNameOfYouUser;

    @Expose
    public String iconPicOfYouUser;

    /**
     * These ids are strings, while userId and yourId above are ints; both forms are mapped.
     */
    @Expose
    public String idOfUser;

    @Expose
    public String idOfYouUser;

    /**
     * The counts sit on the item rather than on the message, so each list entry carries its own
     * copy.
     */
    public static class SysMessageItem {
        @Expose
        public int interestsCount;
        @Expose
        public int msgSysCount;
        @Expose
        public SysMessage messageSystem;
    }

    public static class SysMessageListData extends BaseData {

        @Expose
        public List<SysMessageItem> data;
    }

}
