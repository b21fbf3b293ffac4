/*
 * Shows a list of ServerDivision entries as grid cells, each cell displaying the entry's divName,
 * and passes a tap on a cell to a registered OnTremcLClickListener along with that cell's
 * division. refreshData swaps in a new list and notifies the grid. getView reuses cells through a
 * ViewHolder kept in the view tag, fills the text and binds a fresh click listener on every call.
 * The outer listener is looked up only at click time, so it may be registered before or after the
 * grid is shown.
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
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivision;

import java.util.ArrayList;
import java.util.List;

public class ServiceGrideAllDivisionAdapter extends BaseAdapter {

    private Context mContext;

    private List<ServerDivision> mTermList;

    private OnTremcLClickListener mOnTremcLClickListener;

    /**
     * Starts with an empty list so getCount returns 0 until refreshData is called.
     */
    public ServiceGrideAllDivisionAdapter(Context context) {
        mContext = context;
        mTermList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference without copying it, and it must not be null because
     * getCount calls size() on it.
     */
    public void refreshData(List<ServerDivision> termList) {
        mTermList = termList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTermList.size();
    }

    public void setOnTremcLClickListener(OnTremcLClickListener onTremcLClickListener) {
        this.mOnTremcLClickListener = onTremcLClickListener;
    }

    @Override
    public ServerDivision getItem(int position) {
        return mTermList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when refreshData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled cell to reuse, and initView inflates one with its
        // ViewHolder already in the tag, so the cast below finds a holder.
        if (view == null) {
            view = initView();
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        fillData(holder, position);
        // The listener is rebuilt on every bind because a recycled cell may now show a different
        // division; a listener bound only at inflation would report the old item.
        initListener(holder, position);
        return view;
    }

    private void initListener(ViewHolder holder, int position) {
        UserOnclickListener onclickListener = new UserOnclickListener(getItem(position));
        holder.mTreamLayout.setOnClickListener(onclickListener);
    }

    private void fillData(ViewHolder holder, int position) {
        ServerDivision termData = mTermList.get(position);
        holder.mTermName.setText(termData.divName);
    }

    private View initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.service_adapter_base_grid_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mTermName = (TextView) view.findViewById(R.id.term_name_text);
        holder.mTreamLayout = (LinearLayout) view.findViewById(R.id.trem_layout);
        view.setTag(holder);

        return view;
    }

    private class ViewHolder {

        public TextView mTermName;

        public LinearLayout mTreamLayout;

    }


    private class UserOnclickListener implements View.OnClickListener {
        private ServerDivision mServerPermission;

        public UserOnclickListener(ServerDivision serverPermission) {
            this.mServerPermission = serverPermission;
        }

        @Override
        public void onClick(View view) {
            // Only the cell layout's id is matched, and that layout is the only view this listener
            // is attached to.
            switch (view.getId()) {
                case R.id.trem_layout:
                    // With no listener registered, taps are ignored.
                    if (null != mOnTremcLClickListener) {
                        mOnTremcLClickListener.onClick(mServerPermission);
                    }
                    break;
            }
        }
    }

    public interface OnTremcLClickListener {
        public void onClick(ServerDivision divisionData);
    }
}
