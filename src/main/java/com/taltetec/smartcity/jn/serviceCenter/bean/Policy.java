/*
 * Gson model of a work policy entry with the same fields as GovRegulation, and a wrapper that
 * reads the entries straight from data.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 办事政策
 */

public class Policy {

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

    public static class PolicyListData extends BaseData {
        public List<Policy> data;
    }
}
