/*
 * Base activity that applies an optional opening transition and keeps one reusable Toast in
 * mToast. showToast loads an optional custom view and creates the toast from the application
 * context on first use. Later calls update and reshow that instance, and onDestroy cancels it.
 */
package net.solvalia.eframe.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActivity extends BaseAbstractActivity {

    protected Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadAnim must return a non-null array whose first two entries, the enter and exit
        // animations passed to overridePendingTransition, are both non-zero; otherwise the default
        // transition is kept.
        if(loadAnim()!=null && loadAnim().length>0 && loadAnim()[0]!=0 && loadAnim()[1]!=0){
            overridePendingTransition(loadAnim()[0], loadAnim()[1]);
        }
    }

    @Override
    protected Toast showToast(String msg) {
        boolean isCustomToastLayout=false;

        View toastRoot = null;
        if (mToast != null) {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            } else {
                // In the reuse branch the text is only replaced when no custom view was loaded.
                mToast.setText(msg);
            }
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            // makeText already sets msg, so the creation branch needs no setText call.
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
        }
        mToast.show();
        return mToast;
    }

    protected Toast showToast(String msg, int timeSecond) {
        boolean isCustomToastLayout=false;

        View toastRoot = null;
        if (mToast != null) {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            } else {
                mToast.setText(msg);
            }
            // timeSecond above 2 selects LENGTH_LONG, e.g. 3; 2 or less selects LENGTH_SHORT.
            mToast.setDuration(timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
        }
        mToast.show();
        return mToast;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared toast, if one was ever created, when the activity is destroyed.
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
