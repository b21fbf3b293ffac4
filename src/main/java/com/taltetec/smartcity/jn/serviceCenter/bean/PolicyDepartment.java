/*
 * Gson model of a department as an id and a name; the response nests the list one level down as
 * data.list, for example {"data":{"list":[...]}}.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 政策发布部门
 */

public class PolicyDepartment {

    @Expose
    public int id;
    @Expose
    public String name;

    public static class PolicyDepartmentListData extends BaseData {
        @Expose
        public PolicyDepartmentList data;
    }

    public static class PolicyDepartmentList {
        @Expose
        public List<PolicyDepartment> list;
    }
}
