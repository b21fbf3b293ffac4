/*
 * Lets the user pick local photos from a grid, either one tap to finish (optionally through a 1:1
 * crop screen) or several up to a limit, and returns them to the caller as the serializable
 * "photos" extra. initData reads the limit, single and crop flags from the launching intent,
 * builds the grid and album adapters, and asks PhotoSelectorDomain for recent photos and albums,
 * which arrive through the two listener fields. The `selected` list is shared by every path:
 * check-mark taps from the adapter add or remove entries, the preview screen replaces it on
 * return, and finishOperation packs it into the result. In multi mode a photo tap opens
 * PhotoPreviewActivity instead of finishing.
 */
package com.taltetec.smartcity.jn.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.crop.CropImage;
import com.taltetec.smartcity.jn.photoselector.domain.PhotoSelectorDomain;
import com.taltetec.smartcity.jn.photoselector.model.AlbumModel;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.utils.AnimationUtil;
import com.taltetec.smartcity.jn.utils.CommonUtils;
import com.taltetec.smartcity.jn.utils.FilePathManager;
import com.taltetec.smartcity.jn.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class PhotoSelectorActivity extends CustomActivity implements PhotoSelectorAdapter.onItemClickListener,
        PhotoSelectorAdapter.onPhotoItemCheckedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request codes that tell apart the results arriving in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_PREVIEW = 3;

    /**
     * Extra keys read by initData; Bundle.getInt yields 0 when KEY_MAX is absent, so the initial 9
     * below is always replaced by the intent's value.
     */
    public static final String KEY_MAX = "maxCount";
    public static final String KEY_SINGLE = "single";
    public static final String KEY_CROP = "crop";

    @ViewInject(R.id.tv_album_ar)
    private TextView tvAlbum;
    @ViewInject(R.id.tv_preview_ar)
    private TextView tvPreview;
    @ViewInject(R.id.photo_index)
    private TextView tvNumber;
    @ViewInject(R.id.layout_album_ar)
    private RelativeLayout layoutAlbum;
    @ViewInject(R.id.gv_photos_ar)
    private GridView gvPhotos;
    @ViewInject(R.id.lv_ablum_ar)
    private ListView lvAblum;

    @ViewInject(R.id.back_image)
    private ImageView mBackImg;

    private PhotoSelectorAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private PhotoSelectorDomain photoSelectorDomain;
    /**
     * Current selection, shared by the check callback, the preview round trip, the loaders'
     * re-checking and finishOperation.
     */
    private ArrayList<PhotoModel> selected;
    /**
     * 可以选择图片的最大数量
     */
    private int mMaxCount = 9;
    /**
     * True while the first album entry (recent photos) is shown; sent to the preview screen as
     * "isAll".
     */
    private boolean mIsAllShown = true;
    /**
     * 是否单选
     */
    private boolean mIsSingle = false;
    /**
     * 是否需要裁切
     */
    private boolean mNeedCrop = false;
    /**
     * Temp file chosen in cropPhoto and read back when REQUEST_CROP returns, so it must live in a
     * field across the round trip.
     */
    private String mCropImagePath;
    /**
     * Pixel size requested from the crop screen for its output.
     */
    private int mOutputX = 800;
    private int mOutputY = 800;

    @Override
    protected int loadLayout() {
        return R.layout.fw_activity_photo_selector;
    }

    @Override
    protected void initViews() {
        // The injected view fields stay null until this runs, and every other method here reads
        // them.
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void initViewsListener() {
        tvAlbum.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        tvNumber.setOnClickListener(this);
        lvAblum.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
        selected = new ArrayList<PhotoModel>();

        Bundle bundle = getIntent().getExtras();
        mMaxCount = bundle.getInt(KEY_MAX);
        mIsSingle = bundle.getBoolean(KEY_SINGLE);
        mNeedCrop = bundle.getBoolean(KEY_CROP);
        // Counter text built from the confirm_pic_num format, e.g. 0 of 9 when the limit is 9.
        tvNumber.setText(getString(R.string.confirm_pic_num, 0, mMaxCount));

        // Single mode hides the counter because the first tap already ends the screen.
        tvNumber.setVisibility(mIsSingle ? View.GONE : View.VISIBLE);

        // Check marks are shown only in multi mode; this activity serves as both the click and the
        // check listener.
        photoAdapter = new PhotoSelectorAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), !mIsSingle, this,
                this);
        gvPhotos.setAdapter(photoAdapter);

        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
        lvAblum.setAdapter(albumAdapter);

        // Both loads report back through reccentListener and albumListener below.
        photoSelectorDomain.getReccent(reccentListener);
        photoSelectorDomain.updateAlbum(albumListener);
    }

    @Override
    protected void destroyTasks() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the counter confirms the current selection.
            case R.id.photo_index:
                finishOperation();
                break;

            case R.id.tv_album_ar:
                album();
                break;

            case R.id.tv_preview_ar:
                preview();
                break;

            case R.id.back_image:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 裁剪所选图片
     * 
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent(this, CropImage.class);

        // A fresh random .jpg under the temp image folder; with return-data false the crop screen
        // writes its result to this file instead of returning a bitmap.
        mCropImagePath = FileUtils.generateRandomFile(FilePathManager.getTempPathOfImg(this), ".jpg");
        intent.putExtra("crop", "true");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(mCropImagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and leave the selection as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                Uri uri = data.getData();
                // The returned content uri is turned into a file path through CommonUtils.query
                // before building the model.
                String cameraPath = CommonUtils.query(getApplicationContext(), uri);
                PhotoModel model = new PhotoModel(cameraPath);

                // At the limit, e.g. 9 of 9, the photo is not added and a toast shows, but
                // finishOperation still returns the existing selection.
                if (selected.size() >= mMaxCount) {
                    Toast.makeText(this, getString(R.string.tip_max_pic_num, mMaxCount), Toast.LENGTH_SHORT).show();
                    model.setChecked(false);
                    photoAdapter.notifyDataSetChanged();
                } else if (!selected.contains(model)) {
                    selected.add(model);
                }

                finishOperation();

            } else if (requestCode == REQUEST_CROP) {
                // The cropped file, not the tapped original, is what goes back to the caller.
                PhotoModel model = new PhotoModel(mCropImagePath);
                selected.add(model);
                finishOperation();
            } else if (requestCode == REQUEST_PREVIEW) {

                // The preview screen hands back its edited selection, which replaces `selected`
                // wholesale; the grid, counter and preview button are then resynced to it.
                selected = (ArrayList<PhotoModel>)data.getSerializableExtra("photos");
                photoAdapter.updatePhotoState(selected);
                tvNumber.setText(getString(R.string.confirm_pic_num, selected.size(), mMaxCount));
                tvPreview.setText(getString(R.string.preview_pic, selected.size()));
                tvPreview.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void finishOperation() {
        // An empty selection ends with RESULT_CANCELED and no data; otherwise RESULT_OK carries
        // the list under "photos".
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", selected);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void preview() {
        // The preview gets a copy as "photos" plus the live list as "selectedPhotos".
        ArrayList<PhotoModel> previewPhotos = new ArrayList<PhotoModel>();
        previewPhotos.addAll(selected);

        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", previewPhotos);
        bundle.putSerializable("selectedPhotos", selected);

        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void album() {
        if (layoutAlbum.getVisibility() == View.GONE) {
            popAlbum();
        } else {
            hideAlbum();
        }
    }

    private void popAlbum() {
        // Made visible before animating so the slide-up is actually drawn.
        layoutAlbum.setVisibility(View.VISIBLE);
        AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(), R.anim.fw_translate_up_current);
        animationUtil.setLinearInterpolator();
        animationUtil.startAnimation(layoutAlbum);
    }

    private void hideAlbum() {
        AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(), R.anim.fw_translate_down);
        animationUtil.setLinearInterpolator();
        animationUtil.startAnimation(layoutAlbum);
        layoutAlbum.setVisibility(View.GONE);
    }

    /**
     * Replaces the album list's contents once the domain has loaded albums.
     */
    private OnLocalAlbumListener albumListener = new OnLocalAlbumListener() {

        @Override
        public void onAlbumLoaded(List<AlbumModel> albums) {

            albumAdapter.update(albums);
        }
    };

    /**
     * Serves both the recent list and a single album's photos; marking photos already in
     * `selected` keeps check marks when switching albums, and the grid scrolls back to the top.
     */
    private OnLocalReccentListener reccentListener = new OnLocalReccentListener() {

        @Override
        public void onPhotoLoaded(List<PhotoModel> photos) {
            for (PhotoModel p : photos) {
                if (selected.contains(p)) {
                    p.setChecked(true);
                }
            }
            photoAdapter.update(photos);
            gvPhotos.smoothScrollToPosition(0);
        }
    };

    @Override
    public void onItemClick(int position, PhotoModel photoModel) {
        // Single mode: crop first when requested, otherwise return just this photo at once.
        if (mIsSingle) {
            if (mNeedCrop) {
                cropPhoto(Uri.fromFile(new File(photoModel.getOriginalPath())));
            } else {
                selected.add(photoModel);
                finishOperation();
            }
        } else {//可以多选的
            // Multi mode opens the preview at the tapped position with album context, the limit
            // and a copy of the selection; the edited selection comes back through
            // REQUEST_PREVIEW.
            ArrayList<PhotoModel> previewPhotos = new ArrayList<PhotoModel>();
            previewPhotos.addAll(selected);

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("isAll", mIsAllShown);
            bundle.putString("album", tvAlbum.getText().toString());
            bundle.putSerializable("selectedPhotos", previewPhotos);
            bundle.putInt("maxCount", mMaxCount);

            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }

    @Override
    public boolean onCheckedChanged(PhotoModel photoModel, boolean isCheckedOrCheckedEnable) {
        // The return value tells the adapter whether to apply the new check state; false leaves
        // the model and the check mark unchanged.
        boolean result = false;

        if (isCheckedOrCheckedEnable) {
            // Adding is refused at the limit, e.g. 9 selected with mMaxCount 9 gives a toast and
            // false; a photo already in the list also gives false, without a toast.
            if (selected.size() >= mMaxCount) {
                Toast.makeText(this, getString(R.string.tip_max_pic_num, mMaxCount), Toast.LENGTH_SHORT).show();
            } else if (!selected.contains(photoModel)) {
                selected.add(photoModel);
                result = true;
            }
        } else {
            // Unchecking always reports true, even if the photo was not in the list.
            selected.remove(photoModel);
            result = true;
        }

        // Counter and preview button are refreshed even when nothing changed.
        tvNumber.setText(getString(R.string.confirm_pic_num, selected.size(), mMaxCount));

        tvPreview.setText(getString(R.string.preview_pic, selected.size()));
        tvPreview.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album panel, and only leaves the screen when it is hidden.
        if (layoutAlbum.getVisibility() == View.VISIBLE) {
            hideAlbum();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AlbumModel model = (AlbumModel)parent.getItemAtPosition(position);

        // Marks only the tapped album as checked so the list shows a single current album.
        for (int i = 0; i < parent.getCount(); i++) {
            AlbumModel temp = (AlbumModel)parent.getItemAtPosition(i);
            if (i == position) {
                temp.setCheck(true);
            } else {
                temp.setCheck(false);
            }
        }

        albumAdapter.notifyDataSetChanged();
        hideAlbum();

        tvAlbum.setText(model.getName());
        // Entry 0 is treated as the recent-photos list and reloaded through getReccent; any other
        // entry is loaded by its name; both results land in reccentListener.
        if (position == 0) {
            photoSelectorDomain.getReccent(reccentListener);
            mIsAllShown = true;
        } else {
            photoSelectorDomain.getAlbum(model.getName(), reccentListener);
            mIsAllShown = false;
        }
    }

    /**
     * Callbacks PhotoSelectorDomain uses to hand loaded photos and albums back to the activity.
     */
    public interface OnLocalReccentListener {
        void onPhotoLoaded(List<PhotoModel> photos);
    }

    public interface OnLocalAlbumListener {
        void onAlbumLoaded(List<AlbumModel> albums);
    }

}
