/*
 * Shows the app's about screen: the version label is filled with the version_text string followed
 * by the installed version name, and tapping the back image closes the screen. initViews must run
 * before initViewsListener and initData, because both use the fields that the view injection
 * fills.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;

import net.solvalia.eframe.utils.AppUtils;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * <p>
 * Description: 关于乐业晋中
 * </p>
 */
public class AboutActivity extends CustomActivity implements View.OnClickListener {

    private static final String TAG = AboutActivity.class.getName();

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.version)
    private TextView mVersionText;

    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_about;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void initViewsListener() {
        mBackImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This value is shown when the package lookup throws NameNotFoundException; the failure is
        // only logged as a warning.
        String VersionCode = "1.0.0";
        try {
            VersionCode = AppUtils.getVersionName(getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            LOG.w(TAG, e);
        }
        mVersionText.setText(getString(R.string.version_text) + VersionCode);
    }

    @Override
    protected void destroyTasks() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any other id falls through to
        // the empty default.
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            default:
                break;
        }
    }
}
