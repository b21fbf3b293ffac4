/*
 * Lets the user pan and zoom a picture inside a fixed-ratio frame, then saves the visible part to
 * a file. onCreate reads the extras, loads a downsampled bitmap and sizes the frame. onClick then
 * either cancels or calls saveOutput. saveOutput uses cropRect to map the visible region back to
 * bitmap pixels, optionally scales it to the requested size and compresses it to the output path.
 * If the image or the output Uri is missing, the activity closes at once.
 */
package com.taltetec.smartcity.jn.photoselector.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoView;

/**
 * 裁剪图片。输入：intent的data为图片Uri；extras：aspectX、aspectY(裁剪框比例)，outputX、outputY(输出尺寸)，
 * output(保存位置的文件Uri)，outputFormat(Bitmap.CompressFormat的名称)。
 * 裁剪框内是缩放、拖动后看到的部分，保存后返回RESULT_OK。
 */
public class CropImage extends NoSearchActivity implements View.OnClickListener {

    /** 读入图片的最长边 */
    private static final int MAX_SIDE = 1024;

    private PhotoView mImageView;
    private Bitmap mBitmap;
    private Uri mSaveUri;
    private int mOutputX;
    private int mOutputY;
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_activity_crop);
        mImageView = (PhotoView) findViewById(R.id.crop_image);
        findViewById(R.id.crop_save).setOnClickListener(this);
        findViewById(R.id.crop_discard).setOnClickListener(this);

        int aspectX = 1;
        int aspectY = 1;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            aspectX = extras.getInt("aspectX", 1);
            aspectY = extras.getInt("aspectY", 1);
            // A missing outputX or outputY reads as 0, which later means the crop is saved without
            // scaling.
            mOutputX = extras.getInt("outputX");
            mOutputY = extras.getInt("outputY");
            mSaveUri = extras.getParcelable("output");
            String format = extras.getString("outputFormat");
            if (format != null) {
                // The extra must be a CompressFormat constant name such as JPEG or PNG, otherwise
                // valueOf throws IllegalArgumentException.
                mOutputFormat = Bitmap.CompressFormat.valueOf(format);
            }
        }
        mBitmap = loadBitmap(getIntent().getData());
        // Without a bitmap or a save location there is nothing to crop, so the activity finishes
        // with no result set and the caller sees the default RESULT_CANCELED.
        if (mBitmap == null || mSaveUri == null) {
            finish();
            return;
        }
        // 裁剪框为屏幕宽、按比例的高，图片铺满裁剪框
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = width;
        // Example: a 1080 px wide screen with aspectX 4 and aspectY 3 gives a frame 1080*3/4 = 810
        // px high.
        params.height = width * aspectY / aspectX;
        mImageView.setLayoutParams(params);
        // CENTER_CROP makes the picture fill the whole frame at the start, so the first crop has
        // no empty border.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View v) {
        // Only the save button saves; any other clicked view, which is the discard button,
        // cancels.
        if (v.getId() == R.id.crop_save) {
            // If saving fails, no result is set, so the caller receives the default cancelled
            // result.
            if (saveOutput()) {
                setResult(RESULT_OK, new Intent().setData(mSaveUri));
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Decodes twice. The first pass reads only the bounds; the second reads the pixels with a
     * sample size that brings the longest side down to MAX_SIDE or less. A null Uri or an
     * IOException gives null.
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int sample = 1;
            // The sample size doubles each time, so it stays a power of two. Example: for
            // 4000x3000, 4000 > 1024 and 2000 > 1024, but 1000 <= 1024, so the sample is 4 and the
            // bitmap is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decode(uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens a new stream on each call because the bounds pass uses up the first one; the finally
     * block closes the stream even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 裁剪框内看到的部分在原图中的位置；控件尚未布局时取整张图
     */
    private Rect cropRect() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        RectF shown = mImageView.getDisplayRect();
        // Before layout, or with an empty drawn rect, the whole bitmap is used; this also keeps
        // the scale below from dividing by zero.
        if (shown == null || shown.width() <= 0 || mImageView.getWidth() == 0) {
            return new Rect(0, 0, width, height);
        }
        // getDisplayRect gives where the bitmap is drawn, in view coordinates, so scale converts
        // view pixels to bitmap pixels. Example: a 1000 px bitmap drawn 2000 px wide at left -500
        // in a 1080 px view gives scale 0.5, left 250 and right round(1580*0.5) = 790.
        float scale = width / shown.width();
        // Clamping keeps the rect inside the bitmap when the picture is drawn smaller than the
        // view or is shifted inward.
        int left = Math.max(0, Math.round(-shown.left * scale));
        int top = Math.max(0, Math.round(-shown.top * scale));
        int right = Math.min(width, Math.round((mImageView.getWidth() - shown.left) * scale));
        int bottom = Math.min(height, Math.round((mImageView.getHeight() - shown.top) * scale));
        return new Rect(left, top, right, bottom);
    }

    private boolean saveOutput() {
        Rect rect = cropRect();
        // The region is cut in bitmap pixels. When both outputX and outputY are positive it is
        // resized to exactly that size, even if the ratio differs.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        if (mOutputX > 0 && mOutputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
        }
        try {
            // The output Uri is used through its path, so it has to point to a local file.
            OutputStream out = new FileOutputStream(mSaveUri.getPath());
            try {
                // Compresses at quality 90 and returns compress's own result; the stream is closed
                // whether or not this succeeds.
                return cropped.compress(mOutputFormat, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
