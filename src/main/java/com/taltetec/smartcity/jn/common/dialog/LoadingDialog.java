/*
 * Dialog in DialogStyle whose layout holds one text view for the message. The view is looked up
 * once in the constructor, and setMessage writes to it.
 */
package com.taltetec.smartcity.jn.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

/**
 * Busy dialog with a message, shown by showInProgress.
 */
public class LoadingDialog extends Dialog {

	private TextView mMessageText;

	public LoadingDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.setContentView(R.layout.add_activity_radim_dialog);
		mMessageText = (TextView) this.findViewById(R.id.query_text);
	}

	public void setMessage(String message) {
		// Ignores the message when the layout has no such view.
		if (mMessageText != null) {
			mMessageText.setText(message);
		}
	}

}
