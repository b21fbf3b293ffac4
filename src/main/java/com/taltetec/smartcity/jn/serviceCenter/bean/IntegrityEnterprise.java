/*
 * Field-less type whose wrapper reads a list of these from data, beside the BaseData fields.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 诚信状况
 */

public class IntegrityEnterprise {

    public static class IntegrityEnterpriseListData extends BaseData {
        public List<IntegrityEnterprise> data;
    }
}
