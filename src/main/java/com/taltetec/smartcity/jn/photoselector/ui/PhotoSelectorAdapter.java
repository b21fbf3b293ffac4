/*
 * Grid adapter that shows photos as squares three per row, with an optional check mark that
 * darkens the image while checked. A tap on the image goes to onItemClickListener; a tap on the
 * check mark asks onPhotoItemCheckedListener whether the change is allowed, and only on true
 * updates the model and the view. updatePhotoState re-syncs every model's checked flag with a
 * selection held elsewhere, such as one returned from a preview screen.
 */
package com.taltetec.smartcity.jn.photoselector.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import java.util.ArrayList;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {
    /**
     * Number of columns used to derive the square size.
     */
    private final int HORIZENTAL_NUM = 3;
    /**
     * 正方形的尺寸
     */
    private int mItemSize;
    /**
     * 是否显示勾选框
     */
    private boolean mItemCheckable;

    private onPhotoItemCheckedListener mListener;
    private onItemClickListener mCallback;

    /**
     * Computes the square size once, at construction, from the screen width.
     */
    private PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> list, boolean checkable) {
        super(context, list);
        mItemCheckable = checkable;

        setItemWidth();
    }

    public PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> list, boolean checkable,
            onPhotoItemCheckedListener listener, onItemClickListener callback) {
        this(context, list, checkable);
        this.mListener = listener;
        this.mCallback = callback;
    }

    private void setItemWidth() {
        int displayWidth = DensityUtils.getScreenWidth(context);
        int horizentalSpace = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        // E.g. a 1080 px wide screen with 12 px spacing gives (1080 - 12 * 2) / 3 = 352 px per
        // side.
        mItemSize = (displayWidth - horizentalSpace * (HORIZENTAL_NUM - 1)) / HORIZENTAL_NUM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The size is set only when a row is inflated; recycled rows keep their holder and params
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fw_photo_item, parent, false);
            ViewInjectUtils.inject(viewHolder, convertView);
            // 设置相片为尺寸为正方形
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.ivPhoto.getLayoutParams();
            params.width = mItemSize;
            params.height = mItemSize;
            viewHolder.ivPhoto.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Check-mark visibility and state are reapplied on every bind because a recycled view
        // still carries the previous photo's state.
        viewHolder.cbPhoto.setVisibility(mItemCheckable ? View.VISIBLE : View.GONE);
        viewHolder.cbPhoto.setSelected(models.get(position).isChecked());

        GlideUtils.displayIcoFit(context, "file://" + models.get(position).getOriginalPath(), viewHolder.ivPhoto);

        darkenImage(viewHolder, models.get(position).isChecked());

        initListeners(position, viewHolder);

        return convertView;
    }

    /**
     * Listeners are rebuilt on each bind so they capture the current position rather than the one
     * the recycled view first showed.
     */
    private void initListeners(int position, ViewHolder viewHolder) {
        viewHolder.ivPhoto.setOnClickListener(new ItemClickListener(position));
        viewHolder.cbPhoto.setOnClickListener(new ClickListener(position, viewHolder));
    }

    /**
     * 选中的时候要把图片加深点
     * 
     * @param isChecked
     */
    private void darkenImage(ViewHolder viewHolder, boolean isChecked) {
        // Checked photos get a grey multiply filter; unchecked ones must clear it, or a recycled
        // view would stay dark.
        if (isChecked) {
            viewHolder.ivPhoto.setDrawingCacheEnabled(true);
            viewHolder.ivPhoto.buildDrawingCache();
            viewHolder.ivPhoto.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        } else {
            viewHolder.ivPhoto.clearColorFilter();
        }
    }

    private class ViewHolder {
        @ViewInject(R.id.iv_photo_lpsi)
        public ImageView ivPhoto;

        /**
         * 勾选标记
         */
        @ViewInject(R.id.cb_photo_lpsi)
        public ImageView cbPhoto;

    }

    private class ClickListener implements View.OnClickListener {

        private ViewHolder mViewHolder;
        private int mPosition;

        public ClickListener(int position, ViewHolder viewHolder) {
            super();
            mViewHolder = viewHolder;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            boolean checkChanging = true;

            // The check mark's selected state is the current checked state, so tapping a selected
            // mark asks to uncheck.
            if (v.isSelected()) {
                checkChanging = false;
            }

            // The model and view change only if the listener accepts, e.g. not when the limit is
            // already reached.
            boolean isChecked = mListener.onCheckedChanged(models.get(mPosition), checkChanging);
            if (isChecked) {
                // 更新勾选标记
                models.get(mPosition).setChecked(checkChanging);
                mViewHolder.cbPhoto.setSelected(checkChanging);
                darkenImage(mViewHolder, checkChanging);
            }
        }

    }

    private class ItemClickListener implements View.OnClickListener {
        private int mPosition;

        public ItemClickListener(int position) {
            super();
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no callback was given.
            if (mCallback != null) {
                mCallback.onItemClick(mPosition, models.get(mPosition));
            }
        }
    }

    public interface onItemClickListener {
        /**
         * 监听照片点击事件
         * 
         * @param position
         * @param photoModel
         */
        void onItemClick(int position, PhotoModel photoModel);
    }

    public interface onPhotoItemCheckedListener {
        /**
         * 监听照片勾选状态改变
         * 
         * @param photoModel
         * @param isCheckedOrCheckedEnable
         *            要设置的选中状态
         * @return 返回是否在张数限制范围内改变选择状态，false的话ui上需要设置回原来状态
         */
        boolean onCheckedChanged(PhotoModel photoModel, boolean isCheckedOrCheckedEnable);
    }

    /**
     * Each loaded photo becomes checked exactly when the given list contains it, so photos removed
     * elsewhere are unchecked here; the grid then redraws.
     */
    public void updatePhotoState(ArrayList<PhotoModel> selectedPhotos) {
        for (PhotoModel photo : models) {
            photo.setChecked(selectedPhotos.contains(photo));
        }
        notifyDataSetChanged();
    }
}
