/*
 * Shows ServerPermission entries as grid cells labelled with their names. A tap on a cell's layout
 * passes that entry to the registered OnTremcLClickListener. getView inflates a cell only when
 * there is none to recycle, then fills the label and binds a new click listener that holds the
 * entry for that position. refreshData replaces the list and redraws.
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
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部服务网格适配器
 */
public class ServiceAllGridViewAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before refreshData runs. refreshData then stores the caller's
     * list itself, and a null there would make getCount throw.
     */
    private List<ServerPermission> mTermList;

    private Context mContext;

    /**
     * While this is null, taps on cells do nothing.
     */
    private OnTremcLClickListener mOnTremcLClickListener;

    private class ViewHolder {
        public TextView mTermName;
        public LinearLayout mTreamLayout;
    }

    public interface OnTremcLClickListener {
        void onClick(ServerPermission serverPermission);
    }

    public ServiceAllGridViewAdapter(Context context) {
        mContext = context;
        mTermList = new ArrayList<ServerPermission>();
    }

    public void refreshData(List<ServerPermission> termList) {
        mTermList = termList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTermList.size();
    }

    @Override
    public ServerPermission getItem(int position) {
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
        // The listener is rebuilt on every bind, so a recycled cell reports the entry it shows
        // now.
        initListener(holder, position);
        return view;
    }

    public void setOnTremcLClickListener(OnTremcLClickListener onTremcLClickListener) {
        mOnTremcLClickListener = onTremcLClickListener;
    }

    private void initListener(ViewHolder viewHolder, int position) {
        // Captures the entry at bind time; a later refreshData changes what the tap reports only
        // once the cell is bound again.
        UserOnclickListener listener = new UserOnclickListener(getItem(position));
        viewHolder.mTreamLayout.setOnClickListener(listener);
    }

    /**
     * 填充视图
     */
    private void fillData(ViewHolder holder, int position) {
        ServerPermission termData = mTermList.get(position);
        holder.mTermName.setText(termData.name);
    }

    private class UserOnclickListener implements View.OnClickListener {

        private ServerPermission mServerPermission;

        public UserOnclickListener(ServerPermission serverPermission) {
            mServerPermission = serverPermission;
        }

        @Override
        public void onClick(View view) {
            // The listener is attached only to the view found by trem_layout, so for those views
            // this check always passes.
            int i = view.getId();
            if (i == R.id.trem_layout) {
                if (mOnTremcLClickListener != null) {
                    mOnTremcLClickListener.onClick(mServerPermission);
                }

            }
        }
    }

    private View initView() {
        // Inflated with a null parent, so the layout's root layout parameters are not applied by
        // the inflater.
        View v = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_base_grid_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mTermName = (TextView) v.findViewById(R.id.term_name_text);
        holder.mTreamLayout = (LinearLayout) v.findViewById(R.id.trem_layout);
        v.setTag(holder);
        return v;
    }
}
