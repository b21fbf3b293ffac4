/*
 * Base fragment that keeps one reusable Toast in mToast, created on the first showToast call from
 * the host activity's application context and reconfigured on later calls. A non-null view from
 * loadToastLayout replaces the standard view; otherwise msg shows as the standard text. onDestroy
 * cancels the toast.
 */
package net.solvalia.eframe.app;

import android.view.View;
import android.widget.Toast;

public abstract class BaseFragment extends BaseAbstractFragment {

    protected Toast mToast;

    @Override
    protected Toast showToast(String msg) {
        boolean isCustomToastLayout=false;
        View toastRoot = null;
        if (mToast != null) {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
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
            // getActivity() must be non-null here, so the first toast needs the fragment attached
            // to an activity; later calls reuse mToast without touching the activity.
            mToast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            } else {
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
            } else {
                mToast.setText(msg);
            }
            // Durations over 2 seconds become LENGTH_LONG; for example 5 gives long while 1 gives
            // short.
            mToast.setDuration(timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            if(!isCustomToastLayout){
                toastRoot=loadToastLayout();
            }
            mToast = Toast.makeText(getActivity().getApplicationContext(), msg, timeSecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if(toastRoot!=null){
                mToast.setView(toastRoot);
            }
        }
        mToast.show();
        return mToast;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the shared toast from showing after the fragment is destroyed.
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
