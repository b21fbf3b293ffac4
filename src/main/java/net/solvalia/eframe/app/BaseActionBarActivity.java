/*
 * Action-bar base activity that keeps one Toast in mToast and reuses it. Each showToast call asks
 * loadToastLayout for a custom view and builds the toast from the application context on the first
 * call. It then shows and returns that same instance, and onDestroy cancels it.
 */
package net.solvalia.eframe.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActionBarActivity extends BaseAbstractActionBarActivity {

    /**
     * Null until the first showToast call; later calls reconfigure and reshow this same object.
     */
    protected Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses mToast when it exists. A non-null view from loadToastLayout replaces the standard
     * toast view, and the text is only set on the standard toast view.
     */
    @Override
    protected Toast showToast(String msg) {
        // Always false here, so loadToastLayout runs on every call in both branches.
        boolean isCustomToastLayout=false;

        View toastRoot = null;
        if (mToast != null) {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
            // Reset to short because an earlier showToast(msg, timeSecond) call may have set the
            // shared toast to long.
            mToast.setDuration(Toast.LENGTH_SHORT);
            if(toastRoot==null){
                mToast.setText(msg);
            }
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
            if(toastRoot==null){
                mToast.setText(msg);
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
            }
            // More than 2 seconds maps to LENGTH_LONG and anything else to LENGTH_SHORT: 3 gives
            // long, while 2, 0 or a negative value gives short.
            mToast.setDuration(timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if(toastRoot==null){
                mToast.setText(msg);
            }
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
            if(toastRoot==null){
                mToast.setText(msg);
            }
        }
        mToast.show();
        return mToast;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a toast that was ever created is cancelled, so it is not left showing after the
        // activity is destroyed.
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
