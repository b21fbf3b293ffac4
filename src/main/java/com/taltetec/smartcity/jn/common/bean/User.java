/*
 * Serializable account model read by Gson through @Expose, covering identity, contact, card and
 * address fields, with response wrappers for registration and login. Registration puts the user
 * directly under data, while login nests it one level deeper as data.user.
 */
package com.taltetec.smartcity.jn.common.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * A fixed id lets serialized copies be read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户身份证号码
     */
    @Expose
    public String idCard;

    /**
     * 用户名
     */
    @Expose
    public String name;
    /**
     * 用户编号
     */
    @Expose
    public String id;
    /**
     * 用户性别
     */
    @Expose
    public int gender = -1;
    /**
     * 用户的iXin帐号
     */
    @Expose
    public String ixinId;
    /**
     * 用户头像
     */
    @Expose
    public String iconPic;
    /**
     * 用户手机号码
     */
    @Expose
    public String phone;
    @Expose
    public String cardType;
    @Expose
    public String nickName;
    @Expose
    public String fullName;
    @Expose
    public String phoneNumber;
    @Expose
    public String citizenCard;
    @Expose
    public String visitCard;
    @Expose
    public long addDate;
    @Expose
    public String updateIcon;
    @Expose
    public String email;
    @Expose
    public int status;
    @Expose
    public int belongsTo;
    @Expose
    public int plaId;
    @Expose
    public String errorTimes;
    @Expose
    public long errorDate;
    @Expose
    public String password;
    @Expose
    public long updateDate;
    @Expose
    public String versionNumber;
    @Expose
    public String county;
    @Expose
    public String street;
    @Expose
    public int flag;

    public static class RegistrationUserData extends BaseData {
        @Expose
        public User data;
    }

    public static class LoginUserData extends BaseData {
        @Expose
        public LoginUser data;
    }

    public static class LoginUser {
        @Expose
        public User user;
    }

    /**
     * Maps sexes to the integer codes used in gender: Female is 0 and Male is 1, so the default
     * gender of -1 matches neither code.
     */
    public enum Sex {
        Female(0), Male(1);

        private int mCode;

        Sex(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
