/*
 * Response whose JSON "data" value is read straight into the int attentionStatus.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltetec.smartcity.jn.net.data.BaseData;

//关注状态信息
public class AttentionStatusData extends BaseData {

    /**
     * Not converted here; compare it with AttentionStatus.getCode(), for example 2 for Mutual.
     */
    @Expose
    @SerializedName(value = "data")
    public int attentionStatus;
    // AttentionStatus

}
