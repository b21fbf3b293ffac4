/*
 * A full-screen popup with a single report action plus cancel. A tap on report calls the
 * registered OnReportCommentClickListener and then dismisses; cancel or the backdrop only
 * dismisses. Views and click handling are set up in the constructor.
 */
package com.taltetec.smartcity.jn.discover.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class ReportDialog   extends PopupWindow
{

    private Context mContext;
    private RelativeLayout mAllLayout;
    private TextView mTvReport;
    private TextView mTvCannel;


    /**
     * Only one listener is held; setOnReportClickListener replaces any earlier one.
     */
    private OnReportCommentClickListener mListener;


    public void setOnReportClickListener(OnReportCommentClickListener listener){
        mListener=listener;
    }


    public interface OnReportCommentClickListener{
        void  onClick();
    }




    private class ClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Any other id is ignored.
            switch (v.getId())
            {
                case R.id.popup_layout:
                    dismiss();
                    break;
                case R.id.tv_report:
                    goReport();
                    break;
                case R.id.tv_cannel:
                    dismiss();
                    break;
            }
        }
    }

    private void initListener()
    {

        ClickListener mListener = new ClickListener();
        mAllLayout.setOnClickListener(mListener);
        mTvReport.setOnClickListener(mListener);
        mTvCannel.setOnClickListener(mListener);
    }


    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bbs_report, null);
        this.setContentView(view);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The color drawable serves as the required background so that outside touches can dismiss
        // the popup.
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
        this.setOutsideTouchable(true);

        mAllLayout = (RelativeLayout) view.findViewById(R.id.popup_layout);
        mTvCannel = (TextView) view.findViewById(R.id.tv_cannel);
        mTvReport = (TextView) view.findViewById(R.id.tv_report);
        initListener();
    }

    /**
     * Does nothing when no listener is set, so the popup stays open; otherwise the listener runs
     * before dismiss.
     */
    private void goReport()
    {
        if(null!=mListener){
            mListener.onClick();
            dismiss();
        }
    }


    public ReportDialog(Context context)
    {
        this.mContext = context;
        // initView needs mContext already set, since it inflates the layout and loads the
        // background with it.
        initView();
    }


}
