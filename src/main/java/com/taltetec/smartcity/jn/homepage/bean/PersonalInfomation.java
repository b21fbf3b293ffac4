/*
 * Gson-mapped profile: a User plus follow and fan counts, which PersonalInfomationData wraps as
 * its data field.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.net.data.BaseData;

//个人信息
public class PersonalInfomation {
    @Expose
    public User user;

    @Expose
    public int attentionSize;

    @Expose
    public int fansSize;

    /**
     * Debug text: the user part uses User's own toString and prints null when no user was set.
     */
    @Override
    public String toString() {
        return "PersonalInfomation [attentionSize=" + attentionSize + ", fansSize=" + fansSize + ", user=" + user + "]";
    }

    public static class PersonalInfomationData extends BaseData {

        @Expose
        public PersonalInfomation data;
    }

}
