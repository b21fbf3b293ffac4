/*
 * A full-screen popup with a transparent backdrop that offers share and report options. Callers
 * register one listener per option. Tapping an option calls its listener and then dismisses;
 * tapping the backdrop only dismisses. The constructor inflates the view and wires the clicks in
 * one pass, so the popup is ready to show once it is built.
 */
package com.taltetec.smartcity.jn.discover.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class MenuDialog  extends PopupWindow
{

    private Context mContext;
    private LinearLayout mAllLayout;
    private TextView mTvShare;
    private TextView mTvReport;


    private OnShareClickListener mOnShareClickListener;
    private OnReportClickListener mOnReportClickListener;


    /**
     * Replaces any earlier listener, so only one listener per option is kept.
     */
    public void setOnShareClickListener(OnShareClickListener listener){
        mOnShareClickListener=listener;
    }

    public void setOnReportClickListener(OnReportClickListener listener){
        mOnReportClickListener=listener;
    }


    /**
     * Separate types with the same Onclick signature, so each setter accepts only its own kind of
     * listener.
     */
    public interface OnShareClickListener{
        void Onclick();
    }

    public interface OnReportClickListener{
        void  Onclick();
    }


    private class ClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.all_layout:
                    dismiss();
                    break;
                case R.id.tv_share:
                    // With no listener set the tap is ignored and the popup stays open; with one,
                    // the listener runs before dismiss.
                    if(null!=mOnShareClickListener){
                        mOnShareClickListener.Onclick();
                        dismiss();
                    }
                    break;
                case R.id.tv_report:
                    if(null!=mOnReportClickListener){
                        mOnReportClickListener.Onclick();
                        dismiss();
                    }
                    break;
            }
        }
    }

    private void initListener()
    {

        ClickListener mListener = new ClickListener();
        mAllLayout.setOnClickListener(mListener);
        mTvReport.setOnClickListener(mListener);
        mTvShare.setOnClickListener(mListener);

    }


    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bbs_menu, null);
        this.setContentView(view);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A color drawable is given as the background because the popup must have one for outside
        // touches to close it on older platform versions.
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_00ffffff));
        this.setOutsideTouchable(true);

        mAllLayout = (LinearLayout) view.findViewById(R.id.all_layout);
        mTvShare = (TextView) view.findViewById(R.id.tv_share);
        mTvReport = (TextView) view.findViewById(R.id.tv_report);
        // Listeners are bound only after all three views have been looked up.
        initListener();
    }

    public MenuDialog(Context context)
    {
        this.mContext = context;
        // mContext has to be set before initView, which inflates the layout with it.
        initView();
    }



}
