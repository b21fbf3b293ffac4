/*
 * A full-screen popup for picking a text size: small, middle or large. Each Open* method clears
 * all three selections, selects one, notifies the listener if one is set, and dismisses. The
 * constructor builds the view and selects middle before any listener can be set, so the default
 * choice never triggers a callback. Tapping the dimmed background only closes the popup.
 */
package com.taltetec.smartcity.jn.news.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class ChangeSizeDialog extends PopupWindow
{
	private Context mContext;
	private LinearLayout mAllLayout;
	private TextView mTvBigSize;
	private TextView mTvMiddleSize;
	private TextView mTvSmilleSize;
	public ChangeSizeDialog(Context mContext)
	{
		super();
		this.mContext = mContext;
		initView();
	}
	/**
	 * Null until setOnTextSizeChangeListener is called; each Open* method checks for null before
	 * notifying.
	 */
	private OnTextSizeChangeListener mOnChangeListener;
	private void initListener()
	{
		ClickListener mListener = new ClickListener();
		mAllLayout.setOnClickListener(mListener);
		mTvBigSize.setOnClickListener(mListener);
		mTvMiddleSize.setOnClickListener(mListener);
		mTvSmilleSize.setOnClickListener(mListener);
	}
	public void setOnTextSizeChangeListener(OnTextSizeChangeListener onChangeListener)
	{
		mOnChangeListener = onChangeListener;
	}
	private void initView()
	{
		//加载布局文件
		View view = LayoutInflater.from(mContext).inflate(R.layout.new_change_size,null);
		//设置视图
		setContentView(view);
		//设置弹出框的动画
		setAnimationStyle(android.R.style.Animation_Dialog);
		// 设置popupwindow的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popopwindow的高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		//获取焦点
		setFocusable(true);
		
		// 设置popupwindow的背景图
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
		
		//设置popwindow以外区域点击有效
		setOutsideTouchable(true);
		
		//获取控件
		mAllLayout = (LinearLayout) view.findViewById(R.id.all_layout);
		mTvBigSize = (TextView) view.findViewById(R.id.tv_big);
		mTvMiddleSize = (TextView) view.findViewById(R.id.tv_middle);
		mTvSmilleSize = (TextView) view.findViewById(R.id.tv_smille);
		//默认选中中号字体
		OpenMiddleSize();
		
		//初始化监听事件
		initListener();
	}
	
	/**
	 * Callers can invoke this directly to select large, but it also notifies and dismisses just
	 * like a tap.
	 */
	public void OpenBigSize()
	{
		resetAll();
		mTvBigSize.setSelected(true);
		if(mOnChangeListener!=null) { mOnChangeListener.onChangeBig();}
		dismiss();
	}
	 /**
	  * Clearing all three first keeps exactly one size marked selected.
	  */
	 private void resetAll() 
	 {
		 mTvBigSize.setSelected(false);
		 mTvMiddleSize.setSelected(false);
		 mTvSmilleSize.setSelected(false);
	 }
	public void OpenSmilleSize()
	{
		resetAll();
		mTvSmilleSize.setSelected(true);
		if(mOnChangeListener!=null) { mOnChangeListener.onChangeSmill();}
		dismiss();
		
	}
	public void OpenMiddleSize()
	{
		resetAll();
		mTvMiddleSize.setSelected(true);
		if(mOnChangeListener!=null) { mOnChangeListener.onChangeMiddle();}
		dismiss();
	}
	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// The outer layout covers the background, so a tap outside the options closes the
				// popup without changing the size.
				case R.id.all_layout:
				    dismiss();
					break;
				case R.id.tv_smille:
					
					OpenSmilleSize();
					
					break;
				case R.id.tv_middle:
					
					OpenMiddleSize();
					
					break;
				case R.id.tv_big:
					
					OpenBigSize();
					
					break;
			}
		}
	}
	public interface OnTextSizeChangeListener
	{
		void onChangeSmill();
		void onChangeMiddle();
		void onChangeBig();
	}
}
