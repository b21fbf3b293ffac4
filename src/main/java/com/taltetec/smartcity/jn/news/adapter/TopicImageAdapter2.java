/*
 * Shows a capped number of images in an adapter-backed list or grid, where each item is an Android
 * drawable resource ID rather than a path. refreshData swaps in the list and tells the view to
 * redraw. getCount limits how many rows appear, and getView reuses a recycled row or inflates a
 * new one with a ViewHolder tag before filling it. setMaxImageCount must be called with a positive
 * value before anything shows, because the limit starts at zero.
 */
package com.taltetec.smartcity.jn.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.downloader.ImageDownloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopicImageAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<Integer> mImagePathList;
    /**
     * Starts at 0, so getCount returns 0 until setMaxImageCount is called.
     */
    private int mMaxImageCount;
    private ImageDownloadListener mListener;

    public TopicImageAdapter2(Context context) {
        mContext = context;
        mImagePathList = new ArrayList<Integer>();
        mListener = new ImageDownloadListener(this);
    }
    public void setMaxImageCount(int count) {
        mMaxImageCount = count;
    }
    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show on the
     * next redraw; a null list makes getCount throw.
     */
    public void refreshData(List<Integer> imagePathList) {
        mImagePathList = imagePathList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the smaller of the list size and the limit: 5 IDs with a limit of 3
        // gives 3 rows, and 2 IDs with a limit of 3 gives 2.
        return mImagePathList.size() < mMaxImageCount ? mImagePathList.size() : mMaxImageCount;
    }

    @Override
    public Integer getItem(int position) {
        return mImagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View view = contentView;
        if (view == null) {
            view = initView(parent);
        }
        // Every view this adapter creates gets its ViewHolder tag in initView, so a recycled view
        // always carries one.
        ViewHolder holder = (ViewHolder) view.getTag();
        fillData(holder, position);
        return view;
    }

    private View initView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tb_adapter_topic_list_image, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.mTopicImage = (ImageView) view.findViewById(R.id.topic_image);
        view.setTag(holder);
        return view;
    }

    private void fillData(ViewHolder holder, int position) {
        // Each list value is used as a drawable resource ID and set as the view's background, not
        // its image source.
        holder.mTopicImage.setBackgroundResource(mImagePathList.get(position));
    }

    private class ViewHolder {
        public ImageView mTopicImage;
    }

    /**
     * Static, and holds the adapter only through a weak reference, so a pending download does not
     * keep the adapter alive; on success it redraws the adapter if the adapter still exists.
     */
    private static class ImageDownloadListener implements ImageDownloader.OnDownloadListener{
        private WeakReference<TopicImageAdapter2> mAdapterRef;

        public ImageDownloadListener(TopicImageAdapter2 adapter) {
             mAdapterRef = new WeakReference<TopicImageAdapter2>(adapter);
        }
        
        @Override
        public void onSuccess(Bitmap bitmap) {
             TopicImageAdapter2 adapter = mAdapterRef.get();
             if (adapter != null) {
                 adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed() {
        }
    }
}
