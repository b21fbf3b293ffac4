/*
 * A full-screen popup that offers to save a bitmap to the device. Callers must supply the bitmap
 * through setImageData before the save option is tapped, since savePhoto compresses mBitmap
 * directly. A tap on the backdrop or on cancel dismisses the popup. Save writes a JPEG to a
 * generated file under the photo path, adds it to MediaStore, asks the media scanner to pick it
 * up, shows a toast with the path and dismisses.
 */
package com.taltetec.smartcity.jn.discover.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.CloseableObjectUtils;
import com.taltetec.smartcity.jn.utils.FilePathManager;
import com.taltetec.smartcity.jn.utils.FileUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：图片操作 popupwindow
 */
public class ImageOperationPicker extends PopupWindow {

    private Context mContext;
    private LinearLayout mLayout;
    private TextView mCancelBtn;
    private TextView mSavePhoto;
    private Bitmap mBitmap;

    /**
     * Views are inflated before listeners are attached, because initListener uses the fields that
     * initView assigns.
     */
    public ImageOperationPicker(Context context) {
        mContext = context;
        initView();
        initListener();
    }


    /**
     * Only stores the reference; nothing is written until save is tapped.
     */
    public void setImageData(Bitmap bitmap){
        mBitmap=bitmap;
    }


    @SuppressLint("InflateParams")
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_save_image,
                null);
        this.setContentView(view);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        // Full size together with a focusable, outside-touchable window lets the popup cover the
        // screen and receive the back key and outside touches.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(mContext
                .getResources().getDrawable(R.drawable.shape_popupwindow));
        this.setOutsideTouchable(true);

        mLayout = (LinearLayout) view.findViewById(R.id.popup_layout);
        mCancelBtn = (TextView) view.findViewById(R.id.cancel_button);
        mSavePhoto = (TextView) view.findViewById(R.id.save_photo_view);
    }

    private void initListener() {
        ClickListener l = new ClickListener();
        mLayout.setOnClickListener(l);
        mCancelBtn.setOnClickListener(l);
        mSavePhoto.setOnClickListener(l);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks on any other id fall through without effect.
            switch (v.getId()) {
                case R.id.popup_layout:
                    dismiss();
                    break;
                case R.id.cancel_button:
                    dismiss();
                    break;
                case  R.id.save_photo_view:
                    savePhoto();
                    break;
            }
        }
    }

    private void savePhoto() {
        // Builds a random .jpg path inside the photo directory that FilePathManager returns for
        // this context.
        String fileAbsolutPath = FileUtils.generateRandomFile(FilePathManager.getPhotoPath(mContext), ".jpg");
        File file = new File(fileAbsolutPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Relies on setImageData having supplied a bitmap; quality 100 is the highest JPEG
            // quality setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The stream is closed here and again in finally through CloseableObjectUtils, which
            // covers the exception paths where this line is never reached.
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed write returns early, which leaves the popup open and skips the gallery
            // steps, while the finally block still closes the stream.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            CloseableObjectUtils.close(fos);
        }


        try {
            // Adds the saved file to the MediaStore images collection; a failure here is only
            // logged, and the broadcast and toast still follow.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        // 发送广播通知更新相册
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileAbsolutPath)));
        // The toast text is the save_photo_to string formatted with the saved file's path.
        ToastUtils.showToast(mContext, mContext.getString(R.string.save_photo_to, fileAbsolutPath));

        dismiss();
    }
}
