/*
 * Full-screen popup that lists User.Sex choices and reports the one tapped. The constructor
 * inflates the layout and wires the listeners. setPickerList fills the adapter and caps the
 * content height. Tapping a list row calls OnSexPickedListener and closes the popup, while tapping
 * the surrounding layout only closes it.
 */
package com.taltetec.smartcity.jn.homepage.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.homepage.adapter.SexPickerAdapter;

import java.util.List;

public class SexPicker extends PopupWindow {
    /**
     * Row count above which setPickerList fixes the content height.
     */
    private final int SHOW_MAX_ITEM = 6;

    private Context mContext;
    private OnSexPickedListener mOnSexPickedListener;

    private ListView mSexListView;
    private LinearLayout mPopupLayout;
    private SexPickerAdapter mAdapter;

    private LinearLayout mContentLayout;

    public interface OnSexPickedListener {
        void onPicked(User.Sex sex);
    }

    public SexPicker(Context context) {
        super(context);
        mContext = context;
        // initView must run before initListener, because initListener uses the list and layout
        // views that initView looks up; in the reverse order both would still be null.
        initView();
        initListener();
    }

    public void setOnSexPickedListener(OnSexPickedListener listener) {
        mOnSexPickedListener = listener;
    }

    /**
     * pickList must not be null, since its size() is read after the adapter refresh. With seven
     * items the content becomes 240dp wide and 6 × 40dp + 30dp = 270dp tall, so six rows fit. With
     * six or fewer, the params are left as they are, so any size set by an earlier call stays.
     */
    public void setPickerList(List<User.Sex> pickList) {
        mAdapter.refreshData(pickList);

        if (pickList.size() > SHOW_MAX_ITEM) {
            int itemHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            int titleHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
            int layoutWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_240dp);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth, itemHeight*SHOW_MAX_ITEM
                    + titleHeight);
            mContentLayout.setLayoutParams(layoutParams);
        }
    }

    private void initListener() {
        mSexListView.setOnItemClickListener(new ItemClickListener());
        mPopupLayout.setClickable(true);
        mPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homepager_select_sex, null);
        setContentView(view);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable lets the popup take key input and react to touches
        // outside its bounds.
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
        setOutsideTouchable(true);

        mSexListView = (ListView) view.findViewById(R.id.popup_list);
        mPopupLayout = (LinearLayout) view.findViewById(R.id.popup_layout);
        mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

        mAdapter = new SexPickerAdapter(mContext);
        mSexListView.setAdapter(mAdapter);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener set, a tap still closes the popup; the adapter item at that
            // position is cast to User.Sex.
            if (mOnSexPickedListener != null) {
                mOnSexPickedListener.onPicked((User.Sex) mAdapter.getItem(position));
            }
            dismiss();
        }

    }

}
