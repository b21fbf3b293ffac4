/*
 * Confirmation dialog built on the dialog_delete layout, with a message line, a confirm button and
 * a cancel button. Callers set the message, the button texts, a confirm callback and an integer
 * request code. Confirm runs the callback and then closes the dialog; cancel only closes it. Every
 * dismiss resets the request code to 0.
 */
package com.taltetec.smartcity.jn.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class CustomAlterDialog extends Dialog {

	private Context mContext;
	private TextView mConfirmBtn;
	private TextView mCancelBtn;
	private TextView mMessageView;
	private String mMessage;
	private ClickListener mListener;
	private OnConfirmClickListener mOnConfirmClickListener;
	private int mRequestCode;

	public CustomAlterDialog(Context context) {
		super(context, R.style.DialogStyle);
		mContext = context;
		initView();
		// Must run after initView, because it attaches the listener to the button fields that
		// initView looks up.
		initListener();
	}

	public void setOnConfirmClikListener(
			OnConfirmClickListener onConfirmClickListener) {
		this.mOnConfirmClickListener = onConfirmClickListener;
	}

	/**
	 * The reset runs on every close path, so getRequstCode returns the caller's code only until
	 * dismiss runs; read it inside the confirm callback.
	 */
	@Override
	public void dismiss() {
		mRequestCode = 0;
		super.dismiss();
	}

	public void setMessage(String message) {
		mMessage = message;
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		}
	}

	/**
	 * getString throws Resources.NotFoundException for an unknown id, so the null check never
	 * catches a bad id.
	 */
	public void setMessage(int ResId) {
		mMessage = mContext.getResources().getString(ResId);
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		}
	}
	
	public void setConfrimBtnText(String confirmText) {
		if (confirmText != null) {
			mConfirmBtn.setText(confirmText);
		}
	}
	
	public void setCancelBtnText(String cancelText) {
		if (cancelText != null) {
			mCancelBtn.setText(cancelText);
		}
	}

	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	public int getRequstCode() {
		return mRequestCode;
	}

	private void initView() {
		setContentView(R.layout.dialog_delete);

		mConfirmBtn = (TextView) this.findViewById(R.id.confirm_button);
		mCancelBtn = (TextView) this.findViewById(R.id.cancel_button);

		mMessageView = (TextView) this.findViewById(R.id.delete_message_text);
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		}
	}

	private void initListener() {
		mListener = new ClickListener();
		mConfirmBtn.setOnClickListener(mListener);
		mCancelBtn.setOnClickListener(mListener);
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// With no confirm listener set, this branch does nothing and the dialog stays open.
			case R.id.confirm_button:
				if (mOnConfirmClickListener != null) {
					mOnConfirmClickListener.Onclick();
					dismiss();
				}
				break;
			case R.id.cancel_button:
				CustomAlterDialog.this.dismiss();
				break;
			default:
				break;
			}
		}

	}

	public interface OnConfirmClickListener {

		public void Onclick();

	}

}
