/*
 * Shows TeacherData entries as rows with name, sex, xk and zc, and paints alternating rows with
 * two background colours. getView inflates through initView only when there is no view to recycle.
 * It sets the background for the position and then fills the texts through the holder stored as
 * the view's tag. setData swaps in a new list and redraws.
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
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.TeacherData;

import java.util.List;

/**
 * 学校教师列表适配器
 *
 */
public class SchoolTeacherAdapter extends BaseAdapter {
    private Context mContext;

    private List<TeacherData> mDataList;
    
    /**
     * Background resources cycled by row position; adding a third entry would make the pattern
     * repeat every three rows.
     */
    private int[] mColorValues = new int[] {R.color.color_f7f7f7, R.color.color_ffffff};

    private class ViewHolder {
    	public LinearLayout mDataLayout;
        public TextView mName;
        public TextView mSex;
        public TextView mZc;
        public TextView mXk;
    }

    public SchoolTeacherAdapter(Context context, List<TeacherData> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
    
    public void setData(List<TeacherData> list) {
    	mDataList = list;
    	notifyDataSetChanged();
    }

    @Override
    public TeacherData getItem(int position) {
        // No range check here, so an index outside the list throws from List.get.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = initView();
        } else {
            view = convertView;
        }
        
        // For example, position 0 gives index 0 (color_f7f7f7) and position 3 gives 3 % 2 = 1
        // (color_ffffff). The background is set on every bind because a recycled row still carries
        // the colour of its previous position.
        int colors = position % mColorValues.length;
        view.setBackgroundResource(mColorValues[colors]);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        fillData(viewHolder, position);
        return view;
    }

    /**
     * 填充视图
     */
    private void fillData(final ViewHolder viewHolder, int position) {
    	TeacherData teacherData = mDataList.get(position);
    	viewHolder.mName.setText(teacherData.name);
    	viewHolder.mSex.setText(teacherData.sex);
    	viewHolder.mXk.setText(teacherData.xk);
    	viewHolder.mZc.setText(teacherData.zc);
    }

    private View initView() {
        // Inflated with a null parent, so the inflater ignores the layout parameters declared on
        // the layout's root.
        View v = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_school_teacher, null);
        ViewHolder holder = new ViewHolder();
        holder.mName = (TextView) v.findViewById(R.id.name);
        holder.mSex = (TextView) v.findViewById(R.id.sex);
        holder.mZc = (TextView) v.findViewById(R.id.zc);
        holder.mXk = (TextView) v.findViewById(R.id.xk);
        holder.mDataLayout = (LinearLayout) v.findViewById(R.id.data_layout);
        v.setTag(holder);
        return v;
    }
}
