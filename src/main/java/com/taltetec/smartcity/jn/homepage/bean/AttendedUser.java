/*
 * Gson-mapped bean for one entry of the user's follow list: AttendedUserListData holds a list of
 * AttendedUserItem, and each item pairs an AttendedUser with a statusNum.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

//用户关注列表中的用户属性
public class AttendedUser {
    
    @Expose
    public String iconPicOfUser;

    @Expose
    public int youId;

    @Expose
    public long addTime;

    @Expose
    public String nickNameOfUser;

    @Expose
    public int meId;
    @Expose
    public String iconPicOfUserM;
    @Expose
    public String nickNameOfUserM;

    public static class AttendedUserItem {

        @Expose
        public AttendedUser interest;

        /**
         * Kept as a raw int; no mapping to an enum is done here.
         */
        @Expose
        public int statusNum;
    }

    public static class AttendedUserListData extends BaseData {

        @Expose
        public List<AttendedUserItem> data;

    }
}
