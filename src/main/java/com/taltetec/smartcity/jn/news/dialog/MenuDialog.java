/*
 * A full-screen popup menu with transparent background for a news detail screen, offering size,
 * share, collection and an optional teacher-review item. The constructor flag decides whether the
 * teacher item is laid out at all. Each option calls its listener and closes the menu only when
 * that listener has been set, so an option with no listener does nothing and leaves the menu open.
 * A tap on the background always closes it.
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

public class MenuDialog extends PopupWindow
{
	private Context mContext;
	/**
	 * Boxed from the constructor's primitive boolean, so it is never null.
	 */
	private Boolean mIsShow;
	private LinearLayout mAllLayout;
	private TextView mTvSize;
	private TextView mTvShare;
	private TextView mTvCollection;
	private TextView mTvShowTeacher;
	
	public MenuDialog(Context mContext, boolean isShow)
	{
		super();
		this.mContext = mContext;
		// Must be set before initView, which reads it to show or hide the teacher item.
		mIsShow = isShow;
		initView();
	}
	
	private void initListener()
	{
		ClickListener mListener = new ClickListener();
		mAllLayout.setOnClickListener(mListener);
		mTvSize.setOnClickListener(mListener);
		mTvShare.setOnClickListener(mListener);
		mTvCollection.setOnClickListener(mListener);
		mTvShowTeacher.setOnClickListener(mListener);
	}
	private void initView()
	{
		//加载布局文件
		View view = LayoutInflater.from(mContext).inflate(R.layout.new_dialog_menu,null);
		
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
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_00ffffff));
		//设置popwindow以外区域点击有效
		setOutsideTouchable(true);
		
		//获取布局
		mAllLayout = (LinearLayout) view.findViewById(R.id.all_layout);
		mTvSize = (TextView) view.findViewById(R.id.tv_size);
		mTvShare = (TextView) view.findViewById(R.id.tv_share);
		mTvCollection = (TextView) view.findViewById(R.id.tv_collection);
		mTvShowTeacher = (TextView) view.findViewById(R.id.show_teacher);
		//新闻详情是否显示点评老师
		if(mIsShow)
		{
		    mTvShowTeacher.setVisibility(View.VISIBLE);
		}else
		{
            // GONE removes the item from the layout entirely instead of leaving an empty gap.
            mTvShowTeacher.setVisibility(View.GONE);
        }
		//初始化事件
		initListener();
	}
	
	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// The outer layout is the background area, so tapping it closes the menu.
				case R.id.all_layout:
					
					dismiss();
					
					break;
				case R.id.tv_share:
					
					// dismiss is inside the null check: with no share listener, the tap is ignored
					// and the menu stays open.
					if(mOnShareClickListener !=null)
					{
						mOnShareClickListener.Onclick();
						dismiss();
					}
					
					break;
				case R.id.tv_size:
					
					if(mOnChangeSizeClickListener!= null)
					{
						mOnChangeSizeClickListener.Onclick();
						dismiss();
					}
					
					break;
				case R.id.tv_collection:
					
					if(mOnCollectionClickListener!= null)
					{
						mOnCollectionClickListener.Onclick();
						dismiss();
					}
				    
					break;
                case R.id.show_teacher:
                    
                    if(mOnShowTeacherClickListener!= null)
                    {
                        mOnShowTeacherClickListener.Onclick();
                        dismiss();
                    }
                    
                    break;
			}
		}
	}
	
	//修改字体监听事件
	private OnChangeSizeClickListener mOnChangeSizeClickListener;
	
	public void setOnChangeSizeClickListener(OnChangeSizeClickListener onChangeSizeClickListener)
	{
		mOnChangeSizeClickListener = onChangeSizeClickListener;
	}

	public interface OnChangeSizeClickListener
	{
		public void Onclick();
	}
	
	//分享按钮事件监听
	private OnShareClickListener mOnShareClickListener;
	
	public void setOnShareClickListener(OnShareClickListener onShareClickListener)
	{
		mOnShareClickListener = onShareClickListener;
	}
	
	public interface OnShareClickListener
	{
		public void Onclick();
	}
	
	//收藏按钮事件监听
    private OnCollectionClickListener mOnCollectionClickListener;
    
    public void setOnCollectionClickListener(OnCollectionClickListener onCollectionClickListener)
    {
        mOnCollectionClickListener = onCollectionClickListener;
    }
    
    public interface OnCollectionClickListener
    {
        public void Onclick();
    }
    
    //点评老师 事件监听
    private OnShowTeacherClickListener mOnShowTeacherClickListener;
    
    public void setOnShowTeacherClickListener(OnShowTeacherClickListener onShowTeacherClickListener)
    {
        mOnShowTeacherClickListener = onShowTeacherClickListener;
    }
    
    public interface OnShowTeacherClickListener
    {
        public void Onclick();
    }
}
