/*
 * Shows a list of images in a full-screen dialog with a swipeable pager that starts at a chosen
 * index. The constructor stores the list and position and builds everything at once: it inflates
 * the dialog layout, creates one PhotoView per image and hands them to an inner PagerAdapter. The
 * adapter loads each image through GlideUtils when its page is instantiated. Both show and each
 * page load call dialog.show.
 */
package com.taltetec.smartcity.jn.discover.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.utils.LOG;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览
 */
public class ImagPagerUtil {
    private Context mContext;
    private List<ImageResource> fileList;
    private Dialog dialog;
    private ViewPager mViewPager;
    private int viewPosition;
    private int screenWidth;

    /**
     * 初始化
     *
     * @param mContext
     * @param viewPosition
     */
    public ImagPagerUtil(Context mContext, List<ImageResource> fileList, int viewPosition) {
        this.fileList = fileList;
        this.mContext = mContext;
        this.viewPosition = viewPosition;
        // init has to run after the fields are set, because it reads fileList and viewPosition.
        init();
    }

     /**
     * 显示dialog
     */
     public void show() {
         dialog.show();
     }

     // 初始化
    private void init() {

        dialog = new Dialog(mContext, R.style.fullDialog);
        LinearLayout contentView = (LinearLayout) View.inflate(mContext, R.layout.view_dialogpager_img, null);
        mViewPager = getView(contentView, R.id.view_pager);

        dialog.setContentView(contentView);

        //固定Photoview的大小
        PhotoView photoView = null;
        // A null fileList throws here; an empty one creates no views and gives a pager with zero
        // pages.
        final int size = fileList.size();
        ArrayList<PhotoView> photoViews = new ArrayList<PhotoView>();
        for (int i = 0; i < size; i++) {
            photoView = new PhotoView(mContext);
            photoViews.add(photoView);
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        Display display = wm.getDefaultDisplay();
        // Display.getWidth is deprecated, hence the inspection suppression above it.
        screenWidth = display.getWidth();

        // photoView holds only the last view created by the loop, so that view alone gets the
        // screen-sized params; with an empty list it is still null and this block is skipped.
        if (photoView != null) {
            photoView.measure(0, 0);
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(screenWidth, display.getHeight());
            photoView.setLayoutParams(marginLayoutParams);
        }

        initViewPager(photoViews);
    }

    private void initViewPager(ArrayList<PhotoView> photoViews) {
        MyImagPagerAdapter myImagPagerAdapter = new MyImagPagerAdapter(photoViews);
        mViewPager.setAdapter(myImagPagerAdapter);

        // Set after the adapter so the index can be checked against getCount; ViewPager clamps an
        // index outside the page range.
        mViewPager.setCurrentItem(viewPosition);
        System.out.println(viewPosition);
    }

    /**
     * Clears the earlier bitmap before Glide loads the new url, then calls dialog.show again.
     */
    private void showPic(PhotoView photoView, String url) {
        photoView.setImageBitmap(null);
        GlideUtils.displayDynamicIcodefault(mContext, url, photoView);
        dialog.show();
    }

    /**
     * 按id查找View
     *
     * @param view
     * @param id
     * @param <E>
     * @return
     */
    @SuppressWarnings("unchecked")
    public static final <E extends View> E getView(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            LOG.e("ImagPageUtil", "Could not cast View to concrete class " + "\n" + ex.getMessage());
            throw ex;
        }
    }

    /**
     * 自带pager
     */
    class MyImagPagerAdapter extends PagerAdapter {
        ArrayList<PhotoView> mList;

        public MyImagPagerAdapter(ArrayList<PhotoView> mList) {
            super();
            this.mList = mList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image is fetched again each time a page is instantiated, including a page that
            // was destroyed after the user swiped away from it.
            PhotoView photoView = mList.get(position);

            showPic(photoView, fileList.get(position).url);
            container.addView(photoView);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added and keeps it in mList so
            // it can be used again.
            container.removeView(mList.get(position));
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list; otherwise the number of views, e.g. 3 images
            // give 3 pages.
            return (mList != null && mList.size() > 0) ? mList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This identity check works because instantiateItem returns the page view itself as
            // the page key.
            return view == object;
        }
    }
}
