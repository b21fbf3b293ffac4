/*
 * Response wrapper whose data field is a single string beside BaseData's fields.
 */
package com.taltetec.smartcity.jn.common.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

public class VerificationCodeData extends BaseData {
    @Expose
    public String data;
}
