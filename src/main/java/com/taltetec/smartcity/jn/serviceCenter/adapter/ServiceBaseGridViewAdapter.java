/*
 * Shows RegulationsType entries as grid cells with their names. A tap on a cell's layout hands
 * that entry to the registered OnTremcLClickListener. It reuses the same cell layout and ids as
 * the service grid. getView recycles or inflates a cell, sets the label through getItem and then
 * binds a fresh click listener tied to that position's entry. refreshData swaps the list and
 * redraws.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.RegulationsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规类型网格适配器
 */
public class ServiceBaseGridViewAdapter extends BaseAdapter {

    /**
     * Empty until refreshData runs. After that it is the caller's own list, not a copy, and it
     * must not be null or getCount throws.
     */
    private List<RegulationsType> mTermList;

    private Context mContext;

    /**
     * Null by default; taps are ignored until a listener is set.
     */
    private OnTremcLClickListener mOnTremcLClickListener;

    private class ViewHolder {
        public TextView mTermName;
        public LinearLayout mTreamLayout;
    }

    public interface OnTremcLClickListener {
        void onClick(RegulationsType serverPermission);
    }

    public ServiceBaseGridViewAdapter(Context context) {
        mContext = context;
        mTermList = new ArrayList<RegulationsType>();
    }

    public void refreshData(List<RegulationsType> termList) {
        mTermList = termList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTermList.size();
    }

    public void setOnTremcLClickListener(OnTremcLClickListener onTremcLClickListener) {
        mOnTremcLClickListener = onTremcLClickListener;
    }

    @Override
    public RegulationsType getItem(int position) {
        return mTermList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (convertView == null) {
            view = initView();
        } else {
            view = convertView;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        fillData(holder, position);
        // Bound after fillData on every call, so a recycled cell never keeps the listener of its
        // previous position.
        initListener(holder, position);
        return view;
    }

    private void initListener(ViewHolder viewHolder, int position) {
        // The entry is read once here; the listener keeps reporting it until the cell is bound
        // again.
        UserOnclickListener listener = new UserOnclickListener(getItem(position));
        viewHolder.mTreamLayout.setOnClickListener(listener);
    }

    /**
     * 填充视图
     */
    private void fillData(ViewHolder holder, int position) {
        RegulationsType termData = getItem(position);
        holder.mTermName.setText(termData.name);
    }

    private class UserOnclickListener implements View.OnClickListener {

        private RegulationsType mServerPermission;

        public UserOnclickListener(RegulationsType serverPermission) {
            mServerPermission = serverPermission;
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            // Only the trem_layout view receives this listener, so the id test always matches for
            // the views it is set on.
            if (i == R.id.trem_layout) {
                if (mOnTremcLClickListener != null) {
                    mOnTremcLClickListener.onClick(mServerPermission);
                }

            }
        }
    }

    private View initView() {
        // A null parent means the inflater drops the layout's root layout parameters.
        View v = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_base_grid_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mTermName = (TextView) v.findViewById(R.id.term_name_text);
        holder.mTreamLayout = (LinearLayout) v.findViewById(R.id.trem_layout);
        v.setTag(holder);
        return v;
    }
}
