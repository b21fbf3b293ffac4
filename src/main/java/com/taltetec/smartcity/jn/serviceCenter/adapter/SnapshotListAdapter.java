/*
 * Lists Snapshot.SnapshotItem reports, each row showing the reporter's avatar, name, location,
 * content, handling result and any attached images. getView inflates or reuses a row,
 * ViewInjectUtils fills the ViewHolder fields from their @ViewInject ids, then filldata binds the
 * data and listener binds the delete tap. Image handling depends on the count: with none, both
 * image areas are hidden; with one, it goes in mDiscoverImage; with two or more, a page per image
 * is built for mBbsPager inside mContainer. Tapping an image opens ImagPagerUtil at that image's
 * index. Tapping delete opens a CustomAlterDialog whose confirm shows a toast.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.discover.adapter.ViewPagerAdapter;
import com.taltetec.smartcity.jn.discover.dialog.ImagPagerUtil;
import com.taltetec.smartcity.jn.serviceCenter.bean.Snapshot;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SnapshotListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Snapshot.SnapshotItem> mDynamicItemsList;
    private CustomAlterDialog mDialog;

    /**
     * The list is used as given, and addData appends into it, so it must be non-null and support
     * addAll.
     */
    public SnapshotListAdapter(Context ctx, List<Snapshot.SnapshotItem> data) {
        mContext = ctx;
        mDynamicItemsList = data;
    }

    /**
     * Replaces the reference, so later addData calls append to this new list.
     */
    public void setData(List<Snapshot.SnapshotItem> data) {
        mDynamicItemsList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, which also changes the list object the caller passed in earlier.
     */
    public void addData(List<Snapshot.SnapshotItem> data) {
        mDynamicItemsList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDynamicItemsList.size();
    }

    @Override
    public Snapshot.SnapshotItem getItem(int position) {
        // Returns null for a position outside the list instead of throwing; ListView asks only for
        // positions below getCount, so rows are always bound with an item.
        if (mDynamicItemsList != null && position >= 0
                && mDynamicItemsList.size() > position) {
            return mDynamicItemsList.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Passing the parent with attach set to false gives the row the parent's layout params
            // while leaving the attaching to ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homepager_adapter_readily_report, parent, false);
            // Finds each @ViewInject-annotated field's id in the row and assigns the view, private
            // fields included.
            ViewInjectUtils.inject(mViewHolder, convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        filldata(mViewHolder, position);
        listener(mViewHolder, position);
        return convertView;
    }

    private void listener(final ViewHolder mViewHolder, final int position) {
        // A new listener is made on every bind so a recycled row acts on its current item.
        UserOnclickListener listener = new UserOnclickListener(getItem(position));
        mViewHolder.mDeleteBbs.setOnClickListener(listener);
    }

    private void filldata(final ViewHolder mViewHolder, final int position) {
        Snapshot.SnapshotItem data = getItem(position);

        // The delete control is hidden on every bind.
        mViewHolder.mDeleteBbs.setVisibility(View.GONE);

        if (data.fileList != null && data.fileList.size() > 0) {
            // For example, three files build a three-page pager, while a single file goes straight
            // into mDiscoverImage.
            if (data.fileList.size() != 1) {
                mViewHolder.mDiscoverImage.setVisibility(View.GONE);
                mViewHolder.mContainer.setVisibility(View.VISIBLE);
                // New page views and a new pager adapter are built on each bind because a recycled
                // row may still hold another item's pages.
                final List<View> viewList = new ArrayList<View>();
                for (int i = 0; i < data.fileList.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.bbs_viewpager_image, mViewHolder.mContainer, false);
                    View views = initBannerView(view, data.fileList.get(i).url);
                    // initBannerView returns the page's ImageView after starting its image load;
                    // the whole page view, not the ImageView, is added and made clickable.
                    if (views != null) {
                        viewList.add(view);
                        // Each page gets the full file list, and the start index is read from the
                        // pager at click time.
                        view.setOnClickListener(new ViewPageClickListener(data.fileList));
                    }
                }
                mViewHolder.mBbsPager.setAdapter(new ViewPagerAdapter(viewList));
                // Keeps up to three pages on each side of the current one alive.
                mViewHolder.mBbsPager.setOffscreenPageLimit(3);
                mViewHolder.mBbsPager.setPageMargin(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
                // Forwards touches on the container to the pager, so a swipe anywhere in the
                // container, margins included, moves the pages; the pager's result is returned as
                // whether the touch was handled.
                mViewHolder.mContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return mViewHolder.mBbsPager.dispatchTouchEvent(event);
                    }
                });

            } else {
                mViewHolder.mDiscoverImage.setVisibility(View.VISIBLE);
                mViewHolder.mContainer.setVisibility(View.GONE);
                GlideUtils.displayDynamicIcoCenter(mContext, data.fileList.get(0).url,
                        mViewHolder.mDiscoverImage);
                // A single image always opens the viewer at index 0.
                mViewHolder.mDiscoverImage.setOnClickListener(new DiscoverImageClickListener(data.fileList));
            }
        } else {
            // With no files, both image areas are hidden, so a recycled row shows no images from
            // its previous item.
            mViewHolder.mDiscoverImage.setVisibility(View.GONE);
            mViewHolder.mContainer.setVisibility(View.GONE);
        }
        mViewHolder.mUserName.setText(data.snapshot.nickNameOfU);
        mViewHolder.mPushlcation.setText(data.snapshot.location);

        mViewHolder.mTitle.setText(data.snapshot.content);
        mViewHolder.mDetailResult.setText(data.snapshot.result);

        GlideUtils.displayDynamicIcoCenter(mContext, data.snapshot.iconPicOfU,
                mViewHolder.mUserLogo);

    }

    /**
     * ViewPage item  图片组件
     */
    private View initBannerView(View view, String url) {
        // Looks up the image view inside the inflated page and loads the url into it with the same
        // Glide helper used for the avatar.
        ImageView imageView = (ImageView) view
                .findViewById(R.id.viewpager_image);
        GlideUtils.displayDynamicIcoCenter(mContext, url, imageView);
        return imageView;
    }

    /**
     * 查看详情动态
     */
    private void showBBsDetail() {

    }

    private void deleteSnapshot(Snapshot.SnapshotItem data) {

        // Each delete tap makes a new dialog, and mDialog holds only the most recent one.
        mDialog = new CustomAlterDialog(mContext);
        mDialog.setMessage(R.string.delete_confrim_ssp);
        // The confirm listener carries the item that was tapped.
        mDialog.setOnConfirmClikListener(new ConfirmListener(data));
        mDialog.show();

    }

    /**
     * 数据视图
     */
    private class ViewHolder {

        @ViewInject(R.id.user_logo)
        public RoundImageView mUserLogo;

        @ViewInject(R.id.user_name)
        public TextView mUserName;

        @ViewInject(R.id.loction)
        public TextView mPushlcation;//上报位置

        @ViewInject(R.id.time)
        public TextView mPushTime;//上报时间

        @ViewInject(R.id.discover_image)
        public ImageView mDiscoverImage;

        @ViewInject(R.id.bbs_view_pager)
        public ViewPager mBbsPager;

        @ViewInject(R.id.container)
        private LinearLayout mContainer;

        @ViewInject(R.id.report_title)
        public TextView mTitle;//标题

        @ViewInject(R.id.detail_result)
        public TextView mDetailResult;//部门处理结果

        @ViewInject(R.id.detail_department)
        public TextView mDetailDepartment;//部门名称

        @ViewInject(R.id.detail_time)
        private TextView mDetailTime;//处理时间

        @ViewInject(R.id.delete_bbs)
        private TextView mDeleteBbs;//删除

    }


    private class ViewPageClickListener implements View.OnClickListener {
        private List<ImageResource> fileList;

        public ViewPageClickListener(List<ImageResource> urlList) {
            this.fileList = urlList;
        }

        @Override
        public void onClick(View view) {
            // Reads the pager's current page as the start index, for example 2 when the third
            // image is showing.
            int corrent = ((ViewPager) view.getParent()).getCurrentItem();
            ImagPagerUtil pager = new ImagPagerUtil(mContext, fileList, corrent);
            pager.show();
            showBBsDetail();
        }

    }

    private class DiscoverImageClickListener implements View.OnClickListener {
        private List<ImageResource> fileList;

        public DiscoverImageClickListener(List<ImageResource> urlList) {
            this.fileList = urlList;
        }

        @Override
        public void onClick(View view) {
            ImagPagerUtil pager = new ImagPagerUtil(mContext, fileList, 0);
            pager.show();
        }

    }

    private class UserOnclickListener implements View.OnClickListener {
        private Snapshot.SnapshotItem mData;

        public UserOnclickListener(Snapshot.SnapshotItem data) {
            this.mData = data;
        }

        @Override
        public void onClick(View view) {
            // Only the delete control's id is handled, and it is the only view this listener is
            // set on.
            switch (view.getId()) {

                case R.id.delete_bbs:
                    deleteSnapshot(mData);
                    break;
            }
        }
    }

    private class ConfirmListener implements CustomAlterDialog.OnConfirmClickListener {

        private Snapshot.SnapshotItem mData;

        public ConfirmListener(Snapshot.SnapshotItem data) {
            mData = data;
        }

        @Override
        public void Onclick() {
            // Confirming shows a common toast through ToastUtils using the adapter's context.
            ToastUtils.showCommToast(mContext);

        }
    }
}
