/*
 * Lists thirty hard-coded ContentData rows in a ListView through AddContactsAdapter, and closes
 * when the back image is tapped. initViews injects the views, initViewsListener wires the back
 * button, and initData builds the rows and hands them to the adapter.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.adapter.AddContactsAdapter;
import com.taltetec.smartcity.jn.homepage.bean.fake.ContentData;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class AddContentActivity extends CustomActivity {
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.content_list)
    private ListView mContentList;
    private AddContactsAdapter mAdapter;
    private List<ContentData> mContentDataList;

    @Override
    protected int loadLayout() {
        return R.layout.activity_add_content;
    }

    @Override
    protected void initViews() {

        ViewInjectUtils.inject(this);

    }

    @Override
    protected void initViewsListener() {
        UserOnClickListener userOnClickListener=new UserOnClickListener();
        mBackImage.setOnClickListener(userOnClickListener);

    }

    @Override
    protected void initData() {
        mContentDataList=new ArrayList<>();
        // The adapter starts with its own empty list and gets the rows only through setData, after
        // all three loops have filled mContentDataList.
        mAdapter=new AddContactsAdapter(this,new ArrayList<ContentData>());
        mContentList.setAdapter(mAdapter);
        // Three loops add ten rows each, with type "0", "1" and "2" in that order. Rows 0–9 are
        // type "0", rows 10–19 are type "1" and rows 20–29 are type "2", and all carry the same
        // user name.
        for (int i = 0; i < 10; i++) {
            ContentData contentData=new ContentData();
            contentData.type="0";
            contentData.username="小白";
            mContentDataList.add(contentData);

        }
        for (int i = 0; i < 10; i++) {
            ContentData contentData=new ContentData();
            contentData.type="1";
            contentData.username="小白";
            mContentDataList.add(contentData);
        }
        for (int i = 0; i < 10; i++) {
            ContentData contentData=new ContentData();
            contentData.type="2";
            contentData.username="小白";
            mContentDataList.add(contentData);
        }
        mAdapter.setData(mContentDataList);
    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * The id is checked even though only the back image is registered, so any other view given
     * this listener would be ignored.
     */
    private class UserOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                AddContentActivity.this.finish();
            }
        }
    }

}
