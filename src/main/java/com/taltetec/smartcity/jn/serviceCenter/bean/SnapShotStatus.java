/*
 * Snapshot subtype that adds dealState; Gson also fills every inherited @Expose field.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;

/**
 * 状态
 */

public class SnapShotStatus extends Snapshot {

    @Expose
    public String dealState;
}
