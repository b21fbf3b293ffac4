/*
 * Shows a list of strings, one per row, in the service_adapter_info_item layout. The list can be
 * replaced later with setData. DetailScheduleAdapter and the school and score adapters extend this
 * class without changes.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 考试列表适配器
 */
public class ExamListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference, not copied, and may be null until setData is called.
     */
    private List<String> mInfolist;

    private class ViewHolder {
        @ViewInject(R.id.info_name)
        public TextView mInfoName;
    }

    public ExamListAdapter(Context context, List<String> list) {
        mContext = context;
        mInfolist = list;
    }

    public void setData(List<String> list) {
        // Swapping the reference and then notifying makes the list view rebuild its rows from the
        // new list.
        mInfolist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list may still be null before setData.
        return mInfolist == null ? 0 : mInfolist.size();
    }

    @Override
    public String getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        if (mInfolist != null && position >= 0 && mInfolist.size() > position) {
            return mInfolist.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and keeps its holder in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_info_item, parent, false);
            ViewInjectUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each string is used as the whole text of its row.
        viewHolder.mInfoName.setText(mInfolist.get(position));
        return convertView;
    }
}
