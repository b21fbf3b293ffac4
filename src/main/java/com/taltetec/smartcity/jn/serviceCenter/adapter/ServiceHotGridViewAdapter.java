/*
 * Fills a grid with plain strings, one per cell, shown in the term_name_text view of
 * service_adapter_base_grid_item. refreshData replaces the list and notifies the grid, and getView
 * reuses cells through a ViewHolder stored in the view tag. No clicks are handled here.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceHotGridViewAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mTermList;

    /**
     * Starts empty so getCount returns 0 before the first refreshData call.
     */
    public ServiceHotGridViewAdapter(Context context) {
        mContext = context;
        mTermList = new ArrayList<String>();
    }

    /**
     * The list is stored by reference, and it must not be null because getCount calls size() on
     * it.
     */
    public void refreshData(List<String> termList) {
        mTermList = termList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTermList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTermList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only newly inflated cells get a ViewHolder, so every view reaching the getTag cast was
        // made by initView.
        if (view == null) {
            view = initView();
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        fillData(holder, position);
        return view;
    }

    private void fillData(ViewHolder holder, int position) {
        String termData = mTermList.get(position);
        holder.mTermName.setText(termData);
    }

    private View initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.service_adapter_base_grid_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mTermName = (TextView) view.findViewById(R.id.term_name_text);

        view.setTag(holder);

        return view;
    }

    private class ViewHolder {

        public TextView mTermName;

    }
}
