/*
 * Tab-host base activity with an optional opening transition and one reusable Toast.
 * loadToastLayout returns null here, so unless a subclass overrides it, both showToast overloads
 * use the standard view and set msg as its text. mToast is created from the application context on
 * first use, reshown on later calls and cancelled in onDestroy.
 */
package net.solvalia.eframe.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public abstract class BaseTabActivity extends BaseAbstractTabActivity {

    protected Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs loadAnim to return an array with non-zero enter and exit animation ids at indexes
        // 0 and 1; anything else keeps the default transition.
        if(loadAnim()!=null && loadAnim().length>0 && loadAnim()[0]!=0 && loadAnim()[1]!=0){
            overridePendingTransition(loadAnim()[0], loadAnim()[1]);
        }
    }

    /**
     * 
     * @return Toast layout, null for the default toast view
     */
    protected View loadToastLayout(){
    	// A subclass overriding this supplies the view that replaces the standard toast view on
    	// every showToast call.
    	return null;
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
            }
            mToast.setDuration(Toast.LENGTH_SHORT);
            if(toastRoot==null){ mToast.setText(msg); }
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
            if(toastRoot==null){ mToast.setText(msg); }
        }
        mToast.show();
        return mToast;
    }

    protected Toast showToast(String msg, int timeSecond) {
        boolean isCustomToastLayout=false;
        // Computed once for both branches: above 2 seconds gives LENGTH_LONG, e.g. 4; 2 or less
        // gives LENGTH_SHORT.
        int duration = timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        View toastRoot = null;
        if (mToast != null) {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
            mToast.setDuration(duration);
            if(toastRoot==null){ mToast.setText(msg); }
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getApplicationContext(), msg, duration);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
            if(toastRoot==null){ mToast.setText(msg); }
        }
        mToast.show();
        return mToast;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
