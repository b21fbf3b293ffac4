/*
 * Shows a list of strings as tracking steps. Each row has a marker icon, the step text and a time
 * text. The first row's marker differs from every other row's. getView injects a new holder once
 * per inflated row and rebinds through filldata each time. setData swaps in a new list and
 * redraws.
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
 * 快递搜索详细适配器
 *
 */
public class SearchExpressDetailAdapter extends BaseAdapter {
    private Context mContext;

    private List<String> mInfolist;

    private class ViewHolder {
        @ViewInject(R.id.sign)
        public ImageView mSignImage;

        @ViewInject(R.id.info)
        public TextView mInfoText;

        @ViewInject(R.id.time)
        public TextView mTime;
    }

    public SearchExpressDetailAdapter(Context context, List<String> list) {
        mContext = context;
        mInfolist = list;
    }

    public void setData(List<String> list) {
        mInfolist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Needs a non-null list; unlike getItem, it has no null guard.
        return mInfolist.size();
    }

    @Override
    public String getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_search_express_detail, parent, false);
            ViewInjectUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        filldata(viewHolder, position);
        return convertView;
    }

    private void filldata(ViewHolder viewHolder, int position) {
        // Both branches set the background, so a recycled row that once held position 0 loses the
        // first-row icon when it is bound to a later position.
        if (position == 0) {
            viewHolder.mSignImage.setBackgroundResource(R.drawable.service_ic_check_image2);
        }else{
            viewHolder.mSignImage.setBackgroundResource(R.drawable.service_ic_check_image1);
        }
        // Reads the list directly, not through getItem, so a null list throws here.
        viewHolder.mInfoText.setText(mInfolist.get(position));
        // Every row shows the same literal time text; nothing from the item feeds it.
        viewHolder.mTime.setText("2015-12-23 15:30");
    }
}
