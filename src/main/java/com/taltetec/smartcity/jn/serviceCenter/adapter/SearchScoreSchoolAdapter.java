/*
 * Shows schools found by the score search as a plain text list, one string per row, through
 * ExamListAdapter.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;

import java.util.List;

/**
 * 学校搜索列表适配器：与考试列表同样的文字列表
 */
public class SearchScoreSchoolAdapter extends ExamListAdapter {

    public SearchScoreSchoolAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
