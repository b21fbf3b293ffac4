package com.taltetec.smartcity.jn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import net.solvalia.eframe.app.BaseFragment;

/**
 * Fragment counterpart of CustomActivity on the eframe BaseFragment: adds onVisible, fired when the
 * fragment becomes visible to the user once its views exist, and handleResult, fed from
 * onActivityResult.
 */
public abstract class CustomFragment extends BaseFragment {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getUserVisibleHint()) {
			onVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			onVisible();
		}
	}

	/** 对用户可见 */
	protected void onVisible() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleResult(requestCode, resultCode, data);
	}

	/** 处理返回结果 */
	protected void handleResult(int requestCode, int resultCode, Intent data) {
	}

}
