/*
 * Gson and Java-serializable model of one complaint record, with a list wrapper that puts the
 * records under data. An enum lists three complaint kinds, each with a Chinese display label and
 * an integer code. Nothing here converts between the String complaintType field and the enum.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 投诉举报
 */

public class Complaint implements Serializable{

 /**
  * A fixed UID lets stored instances deserialize across builds, as long as the field layout stays
  * compatible.
  */
 private static final long serialVersionUID=1L;

    @Expose
    public int id;
    @Expose
    public int userId;
    @Expose
    public String nickNameOfUser;
    @Expose
    public String iconPicOfUser;
    @Expose
    public String complaintType;
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public int status;
    @Expose
    public long commitDate;
    @Expose
    public long deleteDate;
    @Expose
    public String result;
    @Expose
    public int cityId;
    @Expose
    public int divisionId;
    @Expose
    public String location;
    @Expose
    public String govId;
    @Expose
    public int managerId;
    @Expose
    public String divNameOfDivision;

    public static class ComplaintListData extends BaseData {
        @Expose
        public List<Complaint> data;
    }

    /**
     * Codes 0, 1 and 2 equal the ordinals today, but getCode returns the stored value, so
     * reordering the constants would not change any code.
     */
    public static enum ComplaintType {
        Tip("投诉举报", 0),
        Suggestion("意见建议", 1),
        Consultation("咨询求助", 2);
        private String mName;
        private int mCode;

        private ComplaintType(String name, int code) {
            this.mName = name;
            this.mCode = code;
        }

        public int getCode() {
            return this.mCode;
        }

        public String getName() {
            return this.mName;
        }
    }

}
