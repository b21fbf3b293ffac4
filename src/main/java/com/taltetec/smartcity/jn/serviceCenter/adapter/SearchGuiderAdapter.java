/*
 * Shows at most the first five strings of a list as history rows, each with a text and a clear
 * icon that ViewInjectUtils binds to a holder. getView injects a new holder once per inflated row,
 * and filldata sets only the text. setData swaps in a new list and redraws.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 快递搜索引导布适配器
 */
public class SearchGuiderAdapter extends BaseAdapter {
    private Context mContext;

    private List<String> mInfolist;

    private class ViewHolder {
        @ViewInject(R.id.history_name)
        public TextView mInfoName;

        @ViewInject(R.id.clear_history_record)
        private ImageView mClearImage;
    }

    public SearchGuiderAdapter(Context context, List<String> list) {
        mContext = context;
        mInfolist = list;
    }

    public void setData(List<String> list) {
        mInfolist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count at five. For example, a list of 8 gives 5 rows (positions 0 to 4),
        // and a list of 3 gives 3.
        return mInfolist.size() > 5 ? 5 : mInfolist.size();
    }

    @Override
    public String getItem(int position) {
        // Checks against the real list size, not the cap of five, so a direct call with position 6
        // on a list of 8 still returns an item.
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_serach_bajd_item, parent, false);
            ViewInjectUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        filldata(viewHolder, position);
        return convertView;
    }

    private void filldata(ViewHolder viewHolder, int position) {
        // Positions from the list view stay below getCount, so they are within both the cap and
        // the list.
        viewHolder.mInfoName.setText(mInfolist.get(position));
    }
}
