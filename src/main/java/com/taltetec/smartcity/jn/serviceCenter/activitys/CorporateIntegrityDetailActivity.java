/*
 * A detail screen for one corporate integrity entry, built from injected text views for the name,
 * grade, type, location, scope, storage and production sizes, staff figures and start and end
 * dates. Only the back icon gets a handler, attached in initData rather than initViewsListener,
 * and it finishes the activity.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 法人诚信详情
 */
public class CorporateIntegrityDetailActivity extends CustomActivity {
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    /**
     * Each field below is bound by ViewInjectUtils.inject in initViews to the layout view with the
     * given id, and it stays null until then.
     */
    @ViewInject(R.id.name)
    private TextView mNameTv;
    @ViewInject(R.id.grade)
    private TextView mGradeTv;
    @ViewInject(R.id.type)
    private TextView mTypeTv;
    @ViewInject(R.id.loaction)
    private TextView mLocationTv;
    @ViewInject(R.id.corporate_info)
    private TextView mCorporateInfo;
    @ViewInject(R.id.corporate_fw)
    private TextView mCorporateFw;
    @ViewInject(R.id.corporate_kwdx)
    private TextView mStorageRoomSize;
    @ViewInject(R.id.corporate_sccsmj)
    private TextView mProductionSize;

    @ViewInject(R.id.corporate_zlfzr)
    private TextView mQualityPerson;
    
    @ViewInject(R.id.corporate_zlfzr_number)
    private TextView mQualityPersonPhone;
    
    @ViewInject(R.id.corporate_cyry)
    private TextView mPractitionerNumber;
    
    @ViewInject(R.id.corporate_jsry)
    private TextView mTechnicalPersonNumber;
    
    @ViewInject(R.id.corporate_jgry)
    private TextView mSupervisePerson;

    @ViewInject(R.id.corporate_start_date)
    private TextView mCorporateStartDate;
    @ViewInject(R.id.corporate_end_date)
    private TextView mCorporateEndDate;

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_corporate_integrity_detail;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    /**
     * Left empty because the back handler is attached in initData instead.
     */
    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void initData() {
        // mBackImage must already have been injected by initViews for this call to work.
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * Checks the view id, and only the back icon finishes the screen.
     */
    private class UserOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back_image) {
                finish();
            }
        }
    }

}
