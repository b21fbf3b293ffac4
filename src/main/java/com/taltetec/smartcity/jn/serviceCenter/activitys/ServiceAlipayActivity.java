/*
 * Offers one button that downloads, installs, resumes, pauses or launches the payment app named by
 * PACKAGE_NAME, and the button's text serves as the current state. The download id is saved in
 * preferences under "downloadingApps", so a later visit picks up the same DownloadManager entry.
 * Between onStart and onStop, a content observer on a download cursor and a receiver for an
 * installation-completed broadcast call back into the activity. updateDownloadProgress reads the
 * package and download status and rewrites the button text, and handleDownloadButtonEvent branches
 * on that text.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.AppConfig;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import android.net.Uri;
import java.io.File;
import net.solvalia.eframe.utils.AppUtils;
import com.taltetec.smartcity.jn.utils.DownloadUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import net.solvalia.eframe.utils.ApkUtils;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 三方办公 -- 支付宝
 *
 */
public class ServiceAlipayActivity extends CustomActivity {

    /** 支付宝包名 */
    public static final String PACKAGE_NAME = "com.eg.android.AlipayGphone";
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.dowload_btn)
    private Button mDowloadBtn;

    /**
     * This cursor is held only to carry the content observer. registerObserver reopens it when it
     * is null or closed, and unregisterObserver closes it.
     */
    private Cursor mCursor;

    /** 应用下载管理器ID */
    private long mDownloadId = -1L;

    private DownloadContentObserver mContentObserver;
    private AppInstalledReceiver mReceiver;

    /**
     * 加载布局
     *
     * @return 顶层布局ID
     */
    @Override
    protected int loadLayout() {
        return R.layout.service_activity_three_alipay;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
    }

    /**
     * 初始化视图监听器
     */
    @Override
    protected void initViewsListener() {
        ClickListener clickListener = new ClickListener();
        mBackImage.setOnClickListener(clickListener);
        mDowloadBtn.setOnClickListener(clickListener);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mContentObserver = new DownloadContentObserver(new Handler());
        mReceiver = new AppInstalledReceiver();
        // Restores the id of a download started on an earlier visit, or -1 when none was saved, so
        // onStart can show that download's status.
        mDownloadId = PreferenceUtils.getLong(this, "downloadingApps", PACKAGE_NAME, -1L);

    }

    /**
     * 销毁所有异步任务
     */
    @Override
    protected void destroyTasks() {
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            //返回按钮
            if (id == R.id.back_image) {
                finish();
            }
            // 下载按钮
            else if (id == R.id.dowload_btn) {
                handleDownloadButtonEvent();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerObserver();
        registerReceiver();
        // Refreshes the button on every start, so downloads or installs that changed while the
        // screen was stopped are reflected.
        updateDownloadProgress();
    }

    @Override
    protected void onStop() {
        // Undoes exactly what onStart registered, keeping the registrations paired across repeated
        // start and stop cycles.
        unregisterObserver();
        unregisterReceiver();
        super.onStop();
    }

    private void registerObserver() {
        // A cursor closed by the previous onStop cannot carry an observer, so a fresh query
        // replaces it.
        if (mCursor == null || mCursor.isClosed()) {
            mCursor = DownloadUtils.queryDownload(this);
        }
        // Each change notification on this cursor reaches DownloadContentObserver.onChange, which
        // redraws the progress.
        mCursor.registerContentObserver(mContentObserver);
    }

    private void unregisterObserver() {
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.unregisterContentObserver(mContentObserver);
            mCursor.close();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED");
        registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * 应用安装完成之后的广播接收器
     */
    private class AppInstalledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the installation-completed action switches the button to the launch label;
            // other actions are ignored.
            if (intent.getAction().equals("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED")) {
                mDowloadBtn.setText(R.string.start_app);
            }
        }

    }

    /**
     * 下载监听器回调
     */
    private class DownloadContentObserver extends ContentObserver {

        public DownloadContentObserver(Handler handler) {
            // onChange callbacks are delivered through the handler passed in here.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateDownloadProgress();
        }

    }

    /**
     * 下载应用
     */
    private void dowloadApplication() {
        // Stores the new id both in memory and in preferences, then shows 0%, so the button no
        // longer reads as a free download before the first progress update.
        mDownloadId = DownloadUtils.downloadApp(this, "https://t.alipayobjects.com/L1/71/100/and/alipay_wap_main.apk");
        PreferenceUtils.putLong(this, "downloadingApps", PACKAGE_NAME, mDownloadId);
        mDowloadBtn.setText(getString(R.string.app_download_progress_arg, 0));
    }

    private void handleDownloadButtonEvent() {
        // The button label is the state. The labels for start, free download, paused and install
        // each select an action, and any other text, such as a progress label, pauses the running
        // download.
        String text = mDowloadBtn.getText().toString();
        // 启动应用
        if (text.equals(getString(R.string.start_app))) {
            ApkUtils.openApp(getApplicationContext(), PACKAGE_NAME);
        } // 免费下载
        else if (text.equals(getString(R.string.free_dowload))) {
            dowloadApplication();
        } // 继续下载
        else if (text.equals(getString(R.string.download_paused))) {
            DownloadUtils.resumeDownload(this, mDownloadId);
        } // 安装已经下载的应用
        else if (text.equals(getString(R.string.install_app))) {
            installApplication();
        } // 暂停下载
        else {
            DownloadUtils.pausedDownload(this, mDownloadId);
        }
    }

    /**
     * 安装下载完成的应用
     */
    private void installApplication() {
        // Without a download id there is nothing to install, so the click does nothing.
        if (mDownloadId != -1) {
            Cursor cursor = DownloadUtils.queryDownload(this, mDownloadId);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                // Installs only from a successful download, taking the file path from its local
                // URI; any other status leaves everything unchanged.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String fileUri = cursor.getString(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    AppUtils.installApp(new File(Uri.parse(fileUri).getPath()), AppConfig.getAppContext());
                }
            }
            cursor.close();
        }
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress() {
        // An installed package takes priority over any download state, so the button offers to
        // launch it.
        boolean hasApp = ApkUtils.checkAPK(getApplicationContext(), PACKAGE_NAME);
        // 判断应用是否已经安装，如果已经安装，直接显示“启动应用”按钮
        if (hasApp) {
            mDowloadBtn.setText(R.string.start_app);
        }
        else {
            // ID不为-1，说明将要下载应用，或者已经下载成功
            if (mDownloadId != -1) {
                Cursor cursor = DownloadUtils.queryDownload(this, mDownloadId);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    // 显示“安装应用”按钮
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        mDowloadBtn.setText(R.string.install_app);
                    }
                    // 显示“免费下载”按钮
                    else if (status == DownloadManager.STATUS_FAILED) {
                        // A failed download is dropped entirely: its saved id and its
                        // download-manager entry are removed and the id is reset to -1, so the
                        // next click starts a new download.
                        mDowloadBtn.setText(R.string.free_dowload);
                        PreferenceUtils.remove(this, "downloadingApps", PACKAGE_NAME);
                        DownloadUtils.removeDownload(this, mDownloadId);
                        mDownloadId = -1;
                        ToastUtils.showToast(this, R.string.tip_download_failed);
                    }
                    // 正在下载中，显示下载进度。
                    else if (status == DownloadManager.STATUS_RUNNING) {
                        long columeSum = cursor.getLong(cursor
                                .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long columeStatus = cursor.getLong(cursor
                                .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // The percentage is downloaded bytes times 100 divided by total bytes; for
                        // example, 2,500,000 of 10,000,000 gives 25. When the total is -1 the
                        // result is negative, and the label without a number is shown instead.
                        long progress = (long) ((long) columeStatus * 100 / (long) columeSum);
                        mDowloadBtn.setText(progress < 0 ? getString(R.string.app_download_progress)
                                : getString(R.string.app_download_progress_arg, progress));
                    }
                    // 下载已经暂停
                    else if (status == DownloadManager.STATUS_PAUSED) {
                        mDowloadBtn.setText(R.string.download_paused);
                    }
                }
                cursor.close();
            }
            // 没有下载信息，显示“免费下载”按钮
            else {
                // Re-enables the button and offers a fresh download when no download id is known.
                mDowloadBtn.setEnabled(true);
                mDowloadBtn.setText(R.string.free_dowload);
            }
        }
    }

}
