/*
 * Feeds a list of places to a list view, one row per LocationInfo showing its name and, when
 * present, its address. setData swaps in a new list and asks the view to redraw; getView reuses
 * rows through a tagged holder, so the view lookups by id run only when a row is first inflated.
 */
package com.taltetec.smartcity.jn.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.LocationInfo;
import com.taltetec.smartcity.jn.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private List<LocationInfo> mLocationList = new ArrayList<LocationInfo>();
    private Context mContext;

    public LocationAdapter(Context context) {
        mContext = context;
    }

    /**
     * The given list is kept as is and must not be null, because getCount calls size on it.
     */
    public void setData(List<LocationInfo> datas) {
        this.mLocationList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocationList.size();
    }

    @Override
    public LocationInfo getItem(int position) {
        return mLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.tb_adapter_location, parent, false);

            holder = new ViewHolder();
            holder.mLocationName = (TextView) convertView.findViewById(R.id.location_name);
            holder.mLocationAddr = (TextView) convertView.findViewById(R.id.location_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocationInfo location = getItem(position);
        holder.mLocationName.setText(location.locationName);
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier item that had no address.
        if (StringUtils.isNullOrEmpty(location.locationAddress)) {
            holder.mLocationAddr.setVisibility(View.GONE);
        } else {
            holder.mLocationAddr.setVisibility(View.VISIBLE);
            holder.mLocationAddr.setText(location.locationAddress);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView mLocationName;
        public TextView mLocationAddr;
    }
}
