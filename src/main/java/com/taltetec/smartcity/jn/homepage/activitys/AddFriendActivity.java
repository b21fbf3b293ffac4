/*
 * Builds the add-friend screen: tapping the contacts row opens AddContentActivity, the search row
 * opens SearContactsActivity, and the back image finishes. fillData inflates five follow rows into
 * mInterestedPerson, each with a user name and a three-image grid. initFollowListener then wires
 * each row: its follow text shows a common toast, its avatar opens OtherHomePageActivity, and a
 * grid tap opens ImageDemoShowActivity with the image list and the tapped position.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.ImageDemoShowActivity;
import com.taltetec.smartcity.jn.common.activitys.SearContactsActivity;
import com.taltetec.smartcity.jn.discover.adapter.ImageAdatper2;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.widget.CustomGridView;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class AddFriendActivity extends CustomActivity {
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.contect_laouyt)
    private LinearLayout mContectLayout;
    @ViewInject(R.id.search_laouyt)
    private RelativeLayout mSearchLayout;
    @ViewInject(R.id.gxq_person)
    private LinearLayout mInterestedPerson;
    /**
     * fillData replaces this with a new list for every row, so after the loop it holds the last
     * row's list. ItemClick reads the field when a tap happens, so every grid tap sends that list.
     */
    private List<Integer> mImagePathList;

    @Override
    protected int loadLayout() {
        return R.layout.activity_add_friends;
    }

    @Override
    protected void initViews() {

        ViewInjectUtils.inject(this);

    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener userOnclickListener = new UserOnclickListener();
        mContectLayout.setOnClickListener(userOnclickListener);
        mSearchLayout.setOnClickListener(userOnclickListener);
        mBackImage.setOnClickListener(userOnclickListener);
    }

    @Override
    protected void initData() {
        fillData();
    }

    @Override
    protected void destroyTasks() {

    }

    private void fillData() {
        // Each pass inflates a fresh view with no parent and injects it into its own holder, so
        // the holder's fields point at that row's views. The view is then added to
        // mInterestedPerson, and five rows are appended in order.
        for (int i = 0; i < 5; i++) {

            View tempView = LayoutInflater.from(this).inflate(R.layout.adapter_bbs_follow_head, null, false);
            FollowViewHolder followViewHolder = new FollowViewHolder();
            ViewInjectUtils.inject(followViewHolder, tempView);
            followViewHolder.mUserName.setText("小白");
            mImagePathList = new ArrayList<Integer>();
            mImagePathList.add(R.drawable.ic_pinterest_01);
            mImagePathList.add(R.drawable.ic_pinterest_01);
            mImagePathList.add(R.drawable.ic_pinterest_01);
            ImageAdatper2 imageAdapter = new ImageAdatper2(this);
            imageAdapter.setMaxImageCount(3);
            imageAdapter.refreshData(mImagePathList);
            followViewHolder.mBBsGridView.setAdapter(imageAdapter);
            mInterestedPerson.addView(tempView);
            // Listeners are attached after the row is added, through the holder whose fields were
            // injected from this row's view.
            initFollowListener(followViewHolder, i);
        }
    }

    /**
     * Each row gets a new listener instance. The follow text and the avatar share that instance,
     * and it tells them apart by view id.
     */
    private void initFollowListener(FollowViewHolder followViewHolder, final int ponstion) {
        UserFollowOnclickListener userFollowOnclickListener = new UserFollowOnclickListener();
        followViewHolder.mFollowOtherTv.setOnClickListener(userFollowOnclickListener);
        followViewHolder.mUserLogo.setOnClickListener(userFollowOnclickListener);
        followViewHolder.mBBsGridView.setOnTouchInvalidPositionListener(new TouchInvalidPositionListener());
        followViewHolder.mBBsGridView.setOnItemClickListener(new ItemClick());

    }

    public void StartSearchContntActivity() {

        Intent intent = new Intent(this, SearContactsActivity.class);
        startActivity(intent);
    }

    private void startOtherInfoActivity() {
        Intent intent = new Intent(this, OtherHomePageActivity.class);
        startActivity(intent);
    }

    public void StartAddContentActivity() {
        Intent intent = new Intent(this, AddContentActivity.class);
        startActivity(intent);
    }

    private class UserOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.search_laouyt) {
                StartSearchContntActivity();
            } else if (v.getId() == R.id.contect_laouyt) {
                StartAddContentActivity();
            } else if (v.getId() == R.id.back_image) {
                AddFriendActivity.this.finish();
            }
        }
    }

    private class UserFollowOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The avatar branch opens the other user's page with no extras, so every row's avatar
            // starts the same screen.
            if (v.getId() == R.id.follow_tv_other) {
                ToastUtils.showCommToast(AddFriendActivity.this);

            } else if (v.getId() == R.id.user_logo) {
                startOtherInfoActivity();
            }
        }

    }

    private class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            Intent intent = new Intent(AddFriendActivity.this,ImageDemoShowActivity.class);
            // The cast holds because fillData always creates mImagePathList as an ArrayList. The
            // grid position is sent as imagePosition, so tapping the third image sends 2.
            intent.putIntegerArrayListExtra("imageList", (ArrayList<Integer>) mImagePathList);
            intent.putExtra("imagePosition", i);
            AddFriendActivity.this.startActivity(intent);
        }
    }


    /**
     * Answers false for every value passed in.
     */
    private class TouchInvalidPositionListener implements CustomGridView.OnTouchInvalidPositionListener {

        @Override
        public boolean onTouchInvalidPosition(int motionEvent) {

            return false;
        }
    }

    /**
     * Holds the views of one inflated follow row. ViewInjectUtils fills the annotated fields from
     * that row's view, so each row needs its own holder.
     */
    private class FollowViewHolder {
        @ViewInject(R.id.follow_tv)
        public TextView mFollowTv;
        @ViewInject(R.id.user_logo)
        public RoundImageView mUserLogo;
        @ViewInject(R.id.user_name)
        public TextView mUserName;
        @ViewInject(R.id.image_person_listview)
        private CustomGridView mBBsGridView;
        @ViewInject(R.id.follow_tv_other)
        public TextView mFollowOtherTv;
    }
}
