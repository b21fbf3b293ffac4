/*
 * A response that adds only a praise count to BaseData's fields.
 */
package com.taltetec.smartcity.jn.discover.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

/**
 * 点赞状态
 */

public class PraiseStateData extends BaseData{
    @Expose
    public int praiseCount;
}
