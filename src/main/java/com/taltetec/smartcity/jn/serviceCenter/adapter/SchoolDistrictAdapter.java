/*
 * Shows school districts as a plain text list, one string per row, through ExamListAdapter.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;

import java.util.List;

/**
 * 校区列表适配器：与考试列表同样的文字列表
 */
public class SchoolDistrictAdapter extends ExamListAdapter {

    public SchoolDistrictAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
