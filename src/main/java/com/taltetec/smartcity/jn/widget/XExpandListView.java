/*
 * An ExpandableListView that adds a pull-to-refresh header and a load-more footer (hidden at
 * first) as ordinary header and footer views. It has no touch handling, so the header is never
 * pulled out here. setPullRefreshEnable(true) does nothing. Turning refresh off collapses the
 * header to height 0, and the load setter shows or hides the footer.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * desc：可展开的 XListView（stand-in written from its caller: an ExpandableListView carrying
 * XListView's refresh header and load-more footer, which setPullRefreshEnable and
 * setPullLoadEnable show or hide）
 */
public class XExpandListView extends ExpandableListView {

    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;

    public XExpandListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mHeaderView = new XListViewHeader(context);
        // Both views are added during construction, so they are in place before any adapter is
        // set.
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
        addFooterView(mFooterView);
    }

    public void setPullRefreshEnable(boolean enable) {
        // 头部只在下拉时拉出，关闭时收起
        if (!enable) {
            // Enabling has no effect. Only disabling touches the header, setting its visible
            // height to 0.
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable) {
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }
}
