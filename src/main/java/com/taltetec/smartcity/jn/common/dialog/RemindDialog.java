/*
 * Dialog in DialogStyle that shows the add_activity_radim_dialog layout, whose only adjustable
 * content is the query_text line.
 */
package com.taltetec.smartcity.jn.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

public class RemindDialog extends Dialog {

	private Context mContext;
	private TextView mQueryText;

	public RemindDialog(Context context) {
		super(context, R.style.DialogStyle);
		mContext = context;
		initView();
		initListener();
	}

	private void initListener() {
	}

	private void initView() {
		this.setContentView(R.layout.add_activity_radim_dialog);

		mQueryText = (TextView) this.findViewById(R.id.query_text);

	}

	public void setRequestText(String requestText) {
		// If the layout has no query_text view, the lookup returns null and both setters leave the
		// text unchanged without failing.
		if (mQueryText != null) {
			mQueryText.setText(requestText);
		}
	}

	public void setRequestText(int resId) {
		if (mQueryText != null) {
			mQueryText.setText(mContext.getString(resId));
		}
	}

}
