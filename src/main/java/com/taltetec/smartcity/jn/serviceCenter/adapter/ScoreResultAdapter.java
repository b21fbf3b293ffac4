/*
 * Shows score results as a plain text list, one string per row, through ExamListAdapter.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;

import java.util.List;

/**
 * 成绩结果列表适配器：与考试列表同样的文字列表
 */
public class ScoreResultAdapter extends ExamListAdapter {

    public ScoreResultAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
