/*
 * Gson model of a service department with int cityId, managerId and status, read from a response
 * whose list sits at data.divisionlList.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 服务部门
 */

public class ServerDivision {

    @Expose
    public int id;
    @Expose
    public String divName;
    @Expose
    public String introduction;
    @Expose
    public String location;
    @Expose
    public String telephone;
    @Expose
    public long delDate;
    @Expose
    public long addDate;
    @Expose
    public int cityId;
    @Expose
    public int managerId;
    @Expose
    public int status;

    public static class ServerDivisionListData extends BaseData {
        @Expose
        public ServerDivisionData data;
    }

    public static class ServerDivisionData {
        @Expose
        public List<ServerDivision> divisionlList;
    }
}
