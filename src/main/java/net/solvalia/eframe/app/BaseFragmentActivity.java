/*
 * Fragment-hosting base activity that can override the opening transition and shows messages
 * through one reusable Toast. Both showToast overloads load an optional custom view, build mToast
 * from the application context on first use and update it afterwards. The two-argument form maps
 * seconds through toToastDuration, and onDestroy cancels the toast.
 */
package net.solvalia.eframe.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public abstract class BaseFragmentActivity extends BaseAbstractFragmentActivity {

    protected Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition is only overridden when loadAnim returns an array whose first and second
        // entries, the enter and exit animations, are both non-zero.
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
            // Duration is reset to short since a two-argument call may have set the shared toast
            // to long.
            mToast.setDuration(Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            } else {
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
            mToast.setDuration(toToastDuration(timeSecond));
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            } else {
                mToast.setText(msg);
            }
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, toToastDuration(timeSecond));
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
        }
        mToast.show();
        return mToast;
    }

    /**
     * Only values strictly greater than 2 give LENGTH_LONG: 3 maps to long, while 2 and below,
     * including negatives, map to short.
     */
    private static int toToastDuration(int timeSecond) {
        // The platform shows a short toast for about two seconds.
        return timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
