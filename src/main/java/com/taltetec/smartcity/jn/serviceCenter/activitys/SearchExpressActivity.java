/*
 * Collects a courier company and a tracking number, then opens ServiceExpressWebViewActivity with
 * both. Tapping the company row starts ExpressCompanyActivity for a result, and onActivityResult
 * stores the returned name in mName and shows it. The confirm button runs
 * startExpressDetailActivity. It checks the company first, then whether a number was entered, then
 * the number's length, and only then launches the web view.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SearchExpressActivity extends CustomActivity{

    /**
     * This request code ties the company picker's result back to onActivityResult.
     */
    private static final int  REQUEST_EXPRESS = 1;

    /**
     * The result intent from the company picker carries the chosen company name under this extra
     * name.
     */
    public static final String KEY_RESULT_DATA = "Key_returnData";

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;

    @ViewInject(R.id.name)
    private TextView mExpressNameTv;

    @ViewInject(R.id.clear_number)
    private ImageView mClearImage;

    @ViewInject(R.id.show_type)
    private RelativeLayout mExpressName;

    @ViewInject(R.id.express_number)
    private EditText mExpressNumber;

    @ViewInject(R.id.btn_confirm)
    private Button mSumbitBtn;

    /**
     * mName stays null until a company is picked, and startExpressDetailActivity refuses to
     * continue while it is null or empty.
     */
    private  String mName;

    @Override
    protected int loadLayout () {
        return R.layout.service_activity_express;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mExpressName.setOnClickListener(listener);
        mSumbitBtn.setOnClickListener(listener);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroyTasks() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the value of REQUEST_EXPRESS. A cancelled pick does not match RESULT_OK, so any
        // earlier mName and label stay unchanged.
        if(resultCode == RESULT_OK && requestCode == 1){
            // The cast expects the extra to be a String. A missing extra gives null, and the label
            // then keeps its old text.
            mName = (String) data.getSerializableExtra(KEY_RESULT_DATA);
            if(mName != null){
                 mExpressNameTv.setText(mName);
            }
        }
    }

    private class UserOnclickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Clicks are dispatched by view id to finish, pick a company or submit.
            if(v.getId() == R.id.back_image){
                finish();
            }else if(v.getId() == R.id.show_type){
                startExpressActivity();
            }else if(v.getId() == R.id.btn_confirm){
                startExpressDetailActivity();
            }
        }
    }

    public void startExpressActivity(){
        Intent intent = new Intent(this,ExpressCompanyActivity.class);
        // The picker's answer comes back through onActivityResult with this request code.
        startActivityForResult(intent,REQUEST_EXPRESS);
    }

    public void startExpressDetailActivity(){
        String expressNumber = mExpressNumber.getText().toString();
        // The checks run in order and only the first failing one shows a toast. With no company
        // chosen, for example, the number is never examined.
        if(StringUtils.isNullOrEmpty(mName)){
            ToastUtils.showToast(this, R.string.expressnumber_is_gs);
        }else if(StringUtils.isNullOrEmpty(expressNumber)){
            ToastUtils.showToast(this, R.string.expressnumber_is_null);
        }else if(expressNumber.length() < 5 || expressNumber.length() > 20){
            ToastUtils.showToast(this, R.string.expressnumber_is_nerror);
        }else{
            Intent intent = new Intent(this,ServiceExpressWebViewActivity.class);
            intent.putExtra("expressName",mName);
            // This reads the field again, which gives the same text that was just checked as
            // expressNumber.
            intent.putExtra("expressNumber",mExpressNumber.getText().toString());
            startActivity(intent);
        }
    }
}
