/*
 * Shows SchoolData entries as rows with school name, type, number and location. getView creates a
 * holder once per inflated row, and ViewInjectUtils fills its @ViewInject fields from the matching
 * view ids. filldata rebinds the row on every call. setData swaps in a new list and redraws.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.SchoolData;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 学区详细信息适配器
 *
 */
public class SchoolDistrictDetailAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference from the caller. getCount needs it non-null, while getItem tolerates null
     * and out-of-range positions.
     */
    private List<SchoolData> mInfolist;

    private class ViewHolder {
        @ViewInject(R.id.school_name)
        public TextView mSchoolName;

        @ViewInject(R.id.school_type)
        public TextView mSchoolType;

        @ViewInject(R.id.school_number)
        public TextView mSchoolNumber;

        @ViewInject(R.id.school_location)
        public TextView mSchoolLocation;
    }

    public SchoolDistrictDetailAdapter(Context context, List<SchoolData> list) {
        mContext = context;
        mInfolist = list;
    }

    public void setData(List<SchoolData> list) {
        mInfolist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfolist.size();
    }

    @Override
    public SchoolData getItem(int position) {
        // Returns null for a null list or any position outside 0 to size-1, instead of throwing.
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
            // Passing the parent with false applies the parent's layout params without attaching
            // the row; the list view attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_school_district_detail, parent, false);
            // Injection runs only for newly inflated rows; recycled rows get their holder back
            // from the tag.
            ViewInjectUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        filldata(viewHolder, position);
        return convertView;
    }

    /**
     * Goes through getItem, whose null result would fail here; positions the list view asks for
     * stay below getCount, so they are in range.
     */
    private void filldata(ViewHolder viewHolder, int position) {
        SchoolData schoolData = getItem(position);
        viewHolder.mSchoolName.setText(schoolData.schoolName);
        viewHolder.mSchoolType.setText(schoolData.schoolType);
        viewHolder.mSchoolNumber.setText(schoolData.schoolNumber);
        viewHolder.mSchoolLocation.setText(schoolData.schoolLoaction);
    }
}
