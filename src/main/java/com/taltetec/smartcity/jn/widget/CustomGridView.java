/*
 * A GridView that measures all its rows at full height, for use inside another scrolling
 * container, and lets a listener decide what happens to touches that fall on no item.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * desc：不滚动、高度撑满的 GridView（stand-in written from its callers: shown in full inside a
 * list row; a touch that lands on no item is reported through OnTouchInvalidPositionListener）
 */
public class CustomGridView extends GridView {

    /**
     * While null, every touch goes to the normal GridView handling.
     */
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
     * AT_MOST the grid reports the full height of its content instead of a scrollable slice.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按最大高度测量，显示全部行
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * The listener's return value is returned directly and super is skipped for that event; false
     * lets the parent handle it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 空白处的触摸交给监听决定是否消费
        if (mTouchInvalidPosListener != null
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    /**
     * 点在空白处（不在任何条目上）时的回调；返回 false 让事件交给外层处理
     */
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
