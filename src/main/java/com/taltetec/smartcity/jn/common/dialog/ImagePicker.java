/*
 * Full-screen dimmed popup offering "take a picture", "local picture" and cancel. A single shared
 * listener handles all four clickable views. The two picking choices are forwarded to an optional
 * OnTakePhotoListener and then dismiss the popup, while taps on popup_layout or on cancel only
 * dismiss it.
 */
package com.taltetec.smartcity.jn.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class ImagePicker extends PopupWindow {

	private Context mContext;
	private LinearLayout mPopupLayout;
	private TextView mPhotographView;
	private TextView mLocalPictureView;
	private TextView mCancelView;
	private OnTakePhotoListener mOnTakePhotoListener;

	public ImagePicker(Context context) {
		super();
		mContext = context;
		initView();
	}

	public void setOnTakePictureClickListener(OnTakePhotoListener onTakePhotoListener) {
		this.mOnTakePhotoListener = onTakePhotoListener;
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.my_picker_take_photo, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Matching the parent in both directions lets the translucent background cover the whole
		// window.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
		setOutsideTouchable(true);
		// popup view
		mPopupLayout = (LinearLayout) view.findViewById(R.id.popup_layout);
		mPhotographView = (TextView) view.findViewById(R.id.take_picture);
		mLocalPictureView = (TextView) view.findViewById(R.id.local_picture);
		mCancelView = (TextView) view.findViewById(R.id.tv_cancel);
		// init listener
		ClickListener l = new ClickListener();
		mPopupLayout.setOnClickListener(l);
		mPhotographView.setOnClickListener(l);
		mLocalPictureView.setOnClickListener(l);
		mCancelView.setOnClickListener(l);
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popup_layout:
				dismiss();
				break;
			// The callback runs before dismiss, so the popup is still showing when it fires; with
			// no listener set, the click still closes the popup.
			case R.id.take_picture:
				if (mOnTakePhotoListener != null) {
					mOnTakePhotoListener.onTakePicture();
				}
				dismiss();
				break;
			case R.id.local_picture:
				if (mOnTakePhotoListener != null) {
					mOnTakePhotoListener.onLocalPicture();
				}
				dismiss();
				break;
			case R.id.tv_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Receives the two picking choices, one call per click, right before the popup closes.
	 */
	public interface OnTakePhotoListener {

		public void onTakePicture();

		public void onLocalPicture();

	}

}
