/*
 * Shows a small focusable popup from the dialog_add_praise_post layout that closes itself about
 * two seconds after construction. The constructor inflates the view, then starts a background
 * thread that sleeps 2000 ms and sends an empty message to a handler. The handler dismisses the
 * popup on the thread that created it, and it holds the popup only through a WeakReference, so a
 * pending message does not keep the popup alive.
 */
package com.taltetec.smartcity.jn.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltetec.smartcity.jn.R;

import java.lang.ref.WeakReference;

public class AddPraisePostDialog extends PopupWindow {

    private Context mContext;
    /**
     * Built during field initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the constructing thread, which must have one.
     */
    private CustomHandler mHandler = new CustomHandler(this);

    public AddPraisePostDialog(Context context) {
        super();
        mContext = context;
        initView();
        // The two-second countdown starts here, not when the popup is shown, so a late
        // showAsDropDown or showAtLocation leaves it on screen for less time.
        delay();
    }

    private void delay() {
        Thread thread = new Thread(new DelayRunnable());
        thread.start();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_praise_post, null);
        setContentView(view);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_80000000));
        setOutsideTouchable(true);
    }

    /****
     * 处理消息
     */
    private static class CustomHandler extends Handler {

        private WeakReference<AddPraisePostDialog> mDialogRef;

        public CustomHandler(AddPraisePostDialog dialog) {
            mDialogRef = new WeakReference<AddPraisePostDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            AddPraisePostDialog dialog = mDialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /***
     * 延迟关闭
     */
    private class DelayRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // An interrupt only cuts the wait short; the dismiss message is still sent below.
                Thread.sleep(2000L);
            } catch (Exception e) {}
            mHandler.sendEmptyMessage(0);
        }
    }
}
