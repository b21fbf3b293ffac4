/*
 * Gson model of a regulation category as an id and a name, read from a response shaped
 * {"data":{"list":[...]}} through the two nested wrappers.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 部门规章分类
 */

public class RegulationsType {
    @Expose
    public int id;
    @Expose
    public String name;

    public static class RegulationsTypeListData extends BaseData {
        @Expose
        public RegulationsTypeData data;
    }

    public static class RegulationsTypeData {
        @Expose
        public List<RegulationsType> list;
    }
}
