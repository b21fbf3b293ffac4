/*
 * Gson model with the same field names as ServerDivision, read from data.divisionlList, but here
 * cityId, managerId and status are Strings.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 服务部门
 */

public class ServiceDepartment {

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
    /**
     * Gson's String adapter also accepts a JSON number and stores its text, so a numeric id still
     * loads into this field.
     */
    @Expose
    public String cityId;
    @Expose
    public String managerId;
    @Expose
    public String status;

    public static class ServiceDepartmentListData extends BaseData {
        @Expose
        public ServiceDepartmentList data;
    }

    public static class ServiceDepartmentList {
        @Expose
        public List<ServiceDepartment> divisionlList;
    }


}
