/*
 * Gson model of a department regulation with a list wrapper and a detail wrapper, both reading
 * their payload directly from data.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 部门规章
 */

public class GovRegulation {

    @Expose
    public int id;
    @Expose
    public int typeId;
    @Expose
    public String title;
    @Expose
    public long createTime;
    @Expose
    public String context;
    @Expose
    public String division;

    public static class GovDivisionListData extends BaseData {
        @Expose
        public List<GovRegulation> data;
    }

    /**
     * Same type as the list entries; a missing data key leaves this null.
     */
    public static class GovDivisionDetailData extends BaseData {
        @Expose
        public GovRegulation data;
    }

}
