/*
 * Full-screen dimmed popup listing six share targets, inflated from dialog_new_share. initView
 * inflates the layout, looks up the views and then wires one listener to seven views. The listener
 * routes each target view to its public ShareTo method and treats a tap on all_layout as a plain
 * dismiss. Each ShareTo method shown only calls dismiss, so a click on any of the seven views
 * closes the popup.
 */
package com.taltetec.smartcity.jn.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class ShareDialog extends PopupWindow {

    private Context mContext;

    private LinearLayout mAllLayout;
    private TextView mWxShare;
    private TextView mPyqShare;
    private TextView mQqShare;
    private TextView mWbShare;
    private TextView mXlShare;
    private TextView mQqZoneShare;

    public ShareDialog(Context context) {
        super();
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_share, null);
        setContentView(view);
        // Uses the platform dialog animation when the popup is shown and hidden.
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
        setOutsideTouchable(true);

        // These view ids pair with fields by abbreviation; note that share_qqkj feeds
        // mQqZoneShare.
        mAllLayout = (LinearLayout) view.findViewById(R.id.all_layout);
        mWxShare = (TextView) view.findViewById(R.id.share_wx);
        mPyqShare = (TextView) view.findViewById(R.id.share_pyq);
        mQqShare = (TextView) view.findViewById(R.id.share_qq);
        mWbShare = (TextView) view.findViewById(R.id.share_wb);
        mXlShare = (TextView) view.findViewById(R.id.share_xl);
        mQqZoneShare = (TextView) view.findViewById(R.id.share_qqkj);

        // Must come after the lookups above, since the listener is set on those fields and a null
        // field would throw NullPointerException.
        initListener();
    }

    private void initListener() {
        ClickListener mListener = new ClickListener();
        mAllLayout.setOnClickListener(mListener);
        mWxShare.setOnClickListener(mListener);
        mPyqShare.setOnClickListener(mListener);
        mQqShare.setOnClickListener(mListener);
        mWbShare.setOnClickListener(mListener);
        mXlShare.setOnClickListener(mListener);
        mQqZoneShare.setOnClickListener(mListener);

    }

    /**
     * Public, so it can be called outside the click path; like its five sibling methods, it does
     * nothing but dismiss.
     */
    public void ShareToQqZone() {
        dismiss();
    }

    public void ShareToXl() {
        dismiss();
    }

    public void ShareToWb() {
        dismiss();
    }

    public void ShareToQq() {
        dismiss();
    }

    public void ShareToPyq() {
        dismiss();
    }

    public void ShareToWx() {
        dismiss();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches by view id; an id not listed falls to default and is ignored. share_qqkj
            // goes to ShareToQqZone and share_xl to ShareToXl.
            switch (v.getId()) {
                case R.id.all_layout:
                    dismiss();
                    break;
                case R.id.share_wx:
                    ShareToWx();
                    break;
                case R.id.share_pyq:
                    ShareToPyq();
                    break;
                case R.id.share_qq:
                    ShareToQq();
                    break;
                case R.id.share_qqkj:
                    ShareToQqZone();
                    break;
                case R.id.share_xl:
                    ShareToXl();
                    break;
                case R.id.share_wb:
                    ShareToWb();
                    break;
                default:
                    break;
            }
        }

    }
}
