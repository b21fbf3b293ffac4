/*
 * Gson model of a permission entry with an int type and cityId, read from a response shaped
 * {"data":{"list":[...]}} through the two nested wrappers.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 服务权限
 */

public class ServerPermission {

    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public int type;
    @Expose
    public int cityId;

    public static class ServerPermissionListData extends BaseData {
        @Expose
        public ServerPermissionData data;
    }

    public static class ServerPermissionData {
        @Expose
        public List<ServerPermission> list;
    }
}
