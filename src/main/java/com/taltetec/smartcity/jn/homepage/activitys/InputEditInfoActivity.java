/*
 * Lets the user edit one line of text and hands it back to the caller. initData fills the field
 * from the INPUT_INFO extra and remembers the INPUT_TYPE extra. On save, the trimmed text is
 * checked only when the type equals INPUT_INFO_EMAIL, then returned in the "return_info" extra
 * with RESULT_OK. A text watcher shows the clear icon while the field is non-empty, and the back
 * button closes without setting a result.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述：输入信息界面
 */
public class InputEditInfoActivity extends CustomActivity {

	public static final String INPUT_INFO = "input_editInfo";

	/**
	 * Callers pass one of the INPUT_INFO_* values here; only INPUT_INFO_EMAIL changes behaviour,
	 * and any other value, or none, skips validation.
	 */
	public static final String INPUT_TYPE = "input_editType";
	public static final String INPUT_INFO_EMAIL = "eamil";
	public static final String INPUT_INFO_NAME = "name";
	@SuppressWarnings("unused")
	private String TAG = InputEditInfoActivity.class.getName();

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.info_edit)
	private EditText mInfoEdit;

	@ViewInject(R.id.title)
	private TextView mTitle;

	@ViewInject(R.id.save)
	private TextView mSave;

	@ViewInject(R.id.clear_tips)
	private ImageView mClearImage;

	private String mInputEditInfo;
	private String mInputEditType;

	@Override
	protected int loadLayout() {
		return R.layout.homepager_input_info;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener userOnclick = new UserOnclickListener();
		mBackImage.setOnClickListener(userOnclick);
		mSave.setOnClickListener(userOnclick);
		mClearImage.setOnClickListener(userOnclick);
		mInfoEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon follows the text length, so pressing clear_tips, which sets the
				// length to 0, also hides the icon.
				if (s.length() > 0) {
					mClearImage.setVisibility(View.VISIBLE);
				} else {
					mClearImage.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {
		mInputEditInfo = getIntent().getStringExtra(INPUT_INFO);
		mInfoEdit.setText(mInputEditInfo);
		mInputEditType = getIntent().getStringExtra(INPUT_TYPE);
	}

	@Override
	protected void destroyTasks() {

	}

	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				InputEditInfoActivity.this.finish();
				SoftKeyboardUtils.hideSystemKeyBoard(InputEditInfoActivity.this, mInfoEdit);
			} else if (v.getId() == R.id.save) {
				String info = mInfoEdit.getText().toString().trim();
				if (mInputEditType != null && mInputEditType.equals(INPUT_INFO_EMAIL)) {
					if (!StringUtils.isEmail(info)) {
						SoftKeyboardUtils.hideSystemKeyBoard(InputEditInfoActivity.this, mInfoEdit);
						ToastUtils.showToast(InputEditInfoActivity.this, R.string.email_format_error);
						return;
					}else if (info.length() > 20) {
						SoftKeyboardUtils.hideSystemKeyBoard(InputEditInfoActivity.this, mInfoEdit);
						ToastUtils.showToast(InputEditInfoActivity.this, R.string.email_is_long);
						return;
					}
				}
				// Non-email types reach here unchecked, empty text included.
				saveInfo(info);
			}else if (v.getId() == R.id.clear_tips) {
				mInfoEdit.setText("");
			}
		}
	}

	private void saveInfo(String info) {
		// The keyboard is hidden before the screen closes so it does not stay open over the
		// caller.
		SoftKeyboardUtils.hideSystemKeyBoard(InputEditInfoActivity.this, mInfoEdit);
		
		Intent intent = new Intent();
		intent.putExtra("return_info", info);
		setResult(RESULT_OK, intent);
		super.finish();
	}

}
