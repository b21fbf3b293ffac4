/*
 * Field-less result type whose nested wrapper holds one instance under data, beside the BaseData
 * fields.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.taltetec.smartcity.jn.net.data.BaseData;

public class ExaminationResult {

    public static class ExaminationResultData extends BaseData {
        public ExaminationResult data;
    }

}
