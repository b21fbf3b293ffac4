package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * desc：高度撑满的 GridView（stand-in written from its callers: measures all rows, for use
 * inside a ScrollView, as CustomGridView does）
 */
public class MyGridView extends CustomGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
