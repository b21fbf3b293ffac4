package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * desc：圆点页面指示器（stand-in written from its caller, which only binds it from the layout and
 * calls nothing on it: a plain horizontal container）
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
