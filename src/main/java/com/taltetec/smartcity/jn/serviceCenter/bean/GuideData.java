/*
 * Gson model of a service guide entry, with every field a flat String or number from the response.
 * A list wrapper reads the entries straight from data, and GuideDetail reuses this type for its
 * single-item response.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 指南
 */

public class GuideData {
    @Expose
    public int id;
    @Expose
    public int typeId;
    @Expose
    public String name;
    @Expose
    public String subtitle;
    @Expose
    public String applicationForm;
    @Expose
    public String projectType;
    @Expose
    public String requirement;
    @Expose
    public String other;
    @Expose
    public String worktime;
    @Expose
    public String applicationName;
    @Expose
    public String division;
    @Expose
    public String basis;
    @Expose
    public String term;
    @Expose
    public String material;
    @Expose
    public String certificate;
    @Expose
    public String address;
    @Expose
    public String cellphone;
    @Expose
    public String flowPath;
    @Expose
    public String feeStandard;
    /**
     * When the key is absent from the JSON, this stays 0; the long type takes values past the int
     * range.
     */
    @Expose
    public long createTime;
    @Expose
    public String projectPerson;
    @Expose
    public String projectPersonPost;

    /**
     * Expects {"data":[...]} rather than a nested list object.
     */
    public static class GuideListData extends BaseData {
        @Expose
        public List<GuideData> data;
    }
}
