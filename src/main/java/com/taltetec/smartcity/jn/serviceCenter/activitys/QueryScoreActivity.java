/*
 * Entry form for score queries. Tapping the school field opens SearchScoreSchoolActivity for a
 * result, and a returned name fills the field. The query button opens ExamListActivity with a
 * plain intent, and back hides the keyboard before finishing.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class QueryScoreActivity extends CustomActivity {

	/**
	 * Extra key under which the school search screen returns the chosen name.
	 */
	public static final String KEY_RETURN_DATA = "key_returnData";
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.btn_query)
	private Button queryBtn;

	@ViewInject(R.id.school_name)
	private EditText mSchoolName;
	
	@ViewInject(R.id.stu_num)
	private EditText mStudentNo;
	

	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int REQUEST_SCHOOL = 1;

	@Override
	protected int loadLayout() {
		return R.layout.fw_activity_query_score;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener() {
		QueryOnclickListener mQueryOnclickListener = new QueryOnclickListener();
		queryBtn.setOnClickListener(mQueryOnclickListener);
		// A click on the school field opens the search screen.
		mSchoolName.setOnClickListener(mQueryOnclickListener);
		mBackImage.setOnClickListener(mQueryOnclickListener);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void destroyTasks() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == REQUEST_SCHOOL) {
			// The extra is cast to String. A null value leaves the current text in place.
			String returnData = (String) data.getSerializableExtra(KEY_RETURN_DATA);
			if (returnData != null) {
				mSchoolName.setText(returnData);
			}
		}
	}

	private class QueryOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_query:
				startExamListActivity();
				break;
			case R.id.school_name:
				startSearchSchoolActivity();
				break;
			case R.id.back_image:
				// Hides the keyboard using the clicked view's window token before finishing.
				SoftKeyboardUtils.hideSystemKeyBoard(QueryScoreActivity.this,
						v.getApplicationWindowToken());
				QueryScoreActivity.this.finish();
				break;
			}
		}
	}


	private void startExamListActivity(){
		Intent intent = new Intent(this,ExamListActivity.class);
		startActivity(intent);
	}
	
	public void startSearchSchoolActivity() {
		Intent intent = new Intent(this, SearchScoreSchoolActivity.class);
		startActivityForResult(intent, REQUEST_SCHOOL);
	}

}
