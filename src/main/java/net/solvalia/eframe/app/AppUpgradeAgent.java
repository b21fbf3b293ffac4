/*
 * Asks a server for a newer app version, shows the user a change-log dialog, downloads the package
 * and reports progress through one system notification. A check posts the request parameters and
 * expects the parser to produce a BaseAppUdataBean. It then compares that bean's version code with
 * the installed one, and a higher code opens the dialog, whose download action leads into the
 * updataApp overloads. Those overloads build a target path, check the downloaded package's name
 * and signatures against the installed app, and move the notification through its start, progress,
 * done and error states. All state is static: a check sets the shared contexts that later toasts
 * and notifications use, and isAppUpdating is raised at the check and cleared on each path that
 * ends the flow.
 */
package net.solvalia.eframe.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.solvalia.eframe.bean.BaseAppUdataBean;
import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.HttpRequest;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.net.http.listener.RequestListener;
import net.solvalia.eframe.utils.AppUtils;
import net.solvalia.eframe.utils.DateUtils;
import net.solvalia.eframe.utils.FileUtils;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.utils.listener.AppUpgradeListener;
import net.solvalia.eframe.widget.dialog.ChangeLogDialog;

/**
 * 版本更新助手类
 * 
 */
public class AppUpgradeAgent {

    private static final String TAG = AppUpgradeAgent.class.getName();

    /**
     * Both contexts are set to the application context in checkVersion, so the toasts and
     * notifications of a download depend on a check having run earlier in the process.
     */
    private static Context mAppContext;
    private static Context mContext;

    /** 版本更新的url的请求参数 */
    private static RequestParams mcheckVersionRequestParams;

    /** 0:正在更新 1：更新完成 2：开始下载 -1：更新出错 */
    private static final int APP_UPDATE_STATE_DOWNLOADING = 0;
    /**
     * These states go from the download callbacks to updateProcess, and each one selects one
     * notification layout posted under notification id 0.
     */
    private static final int APP_UPDATE_STATE_DOWNLOAD = 1;
    private static final int APP_UPDATE_STATE_DOWNLOAD_START = 2;
    private static final int APP_UPDATE_STATE_DOWNLOAD_ERROR = -1;

    /** 是否显示系统下载通知 */
    public static boolean isShowNotify = true;
    /** 是否自动安装升级包 */
    public static boolean isAutoInstallUdate = false;
    /** 是否自动更新 */
    private static boolean isAutoUpdata;

    /** 保存升级版本文件路径 */
    private static String saveApkPath;

    /** 是否正在更新 */
    private static boolean isAppUpdating;

    private AppUpgradeAgent() {
    }

    /**
     * 设置是否显示通知
     * 
     * @param isShow
     */
    public static void setShowNotify(boolean isShow) {
        AppUpgradeAgent.isShowNotify = isShow;
    }

    /** 是否正在更新 */
    public static boolean isAppUpdating() {
        // Stays true from the start of a check until the flow ends on an error, an up-to-date
        // answer, a dismissed dialog or a completed download.
        return isAppUpdating;
    }

    /**
     * 设置软件更新是是否自动安装
     * 
     * @param isAutoUdate true:下载完成，自动安装
     */
    public static void setAutoInstallUdate(boolean isAutoUdate) {
        AppUpgradeAgent.isAutoInstallUdate = isAutoUdate;
    }

    /** 设置版本更新的url的请求参数 */
    public static void setcheckVersionRequestParams(RequestParams requestParams) {
        // The stored parameters are reused by the overloads that take only a URL.
        mcheckVersionRequestParams = requestParams;
    }

    /** 设置apk下载保存路径 */
    public static void setApkSavePath(String filePath) {
        // A null or empty path, or the literal text "null", makes updataApp fall back to the app's
        // cache directory.
        saveApkPath = filePath;
    }

    /**
     * 自动更新检测版本
     * 
     * @param context
     * @param requestParams 请求检查更新的网络参数
     * @param listener
     */
    public static void autoUpdate(final Context context, RequestParams requestParams, final AppUpgradeListener listener) {
        // The parameters are stored before they are validated, so a null argument replaces any
        // earlier stored parameters before the exception is thrown.
        setcheckVersionRequestParams(requestParams);
        if (requestParams == null) {
            throw new IllegalArgumentException("RequestParams can not be null");
        }
        if (TextUtils.isEmpty(mcheckVersionRequestParams.getUrl())) {
            throw new IllegalArgumentException("checkUrl can not be empty ");
        }
        // The URL carried inside the parameters becomes the check URL.
        autoUpdate(context, mcheckVersionRequestParams.getUrl(), mcheckVersionRequestParams, listener);
    }

    /**
     * 自动更新检测版本
     * 
     * @param context
     * @param checkUrl 请求检查更新的网络地址
     * @param listener
     */
    public static void autoUpdate(final Context context, String checkUrl, final AppUpgradeListener listener) {
        // Relies on parameters stored by an earlier setter or check; if none are stored, the
        // four-argument checkVersion rejects the call with an IllegalArgumentException.
        autoUpdate(context, checkUrl, mcheckVersionRequestParams, listener);
    }

    /**
     * 自动更新检测版本
     * 
     * @param context
     * @param checkUrl 请求检查更新的网络地址
     * @param requestParams 请求检查更新的网络参数
     * @param listener
     */
    public static void autoUpdate(final Context context, String checkUrl, RequestParams requestParams,
            final AppUpgradeListener listener) {
        // Marks the check as automatic, so an up-to-date answer shows no toast; the manual
        // overloads set this flag back to false.
        AppUpgradeAgent.isAutoUpdata = true;
        checkVersion(context, checkUrl, requestParams, listener);
    }

    /***
     * 手动检查更新 弹出更新信息提示等
     * 
     * @param context
     * @param listener
     */
    public static void checkVersion(final Context context, RequestParams requestParams, final AppUpgradeListener listener) {
        setcheckVersionRequestParams(requestParams);
        AppUpgradeAgent.isAutoUpdata = false;
        // The check URL is read from the parameters that were just stored.
        checkVersion(context, mcheckVersionRequestParams.getUrl(), mcheckVersionRequestParams, listener);
    }

    /***
     * 手动检查更新 弹出更新信息提示等
     * 
     * @param context
     * @param checkUrl 请求检查更新的网络地址
     * @param listener
     */
    public static void checkVersion(final Context context, String checkUrl, final AppUpgradeListener listener) {
        // This rejects the call before the in-progress flag is touched.
        if (mcheckVersionRequestParams == null) {
            throw new IllegalArgumentException("RequestParams can not be null,please setcheckVersionRequestParams");
        }
        AppUpgradeAgent.isAutoUpdata = false;
        checkVersion(context, checkUrl, mcheckVersionRequestParams, listener);
    }

    /**
     * 手动检查更新 弹出更新信息提示
     * 
     * @param context
     * @param checkUrl 请求检查更新的网络地址
     * @param requestParams 请求检查更新的网络参数
     * @param listener
     */
    public static void checkVersion(final Context context, String checkUrl, RequestParams requestParams,
            final AppUpgradeListener listener) {
        // Both shared contexts take the application context, which outlives the calling activity;
        // the activity itself is held only by the callbacks that open the dialog.
        mContext = context.getApplicationContext();
        mAppContext = context.getApplicationContext();
        // The flag is raised before validation, so each failed check clears it again before
        // throwing.
        isAppUpdating = true;
        if (requestParams == null) {
            isAppUpdating = false;
            throw new IllegalArgumentException("RequestParams can not be null,please configcheckVersionRequestParams");
        }
        if (TextUtils.isEmpty(checkUrl)) {
            isAppUpdating = false;
            throw new IllegalArgumentException("checkUrl can not be empty ");
        }
        if (listener == null) {
            isAppUpdating = false;
            throw new IllegalArgumentException("AppUpdataListener can't null");
        }
        // 检查版本
        HttpRequest httpRequest = new HttpRequest();
        // The check is always sent as a POST; the parser set in requestParams decides which object
        // arrives as parseResponse.
        httpRequest.request(HttpCustomRequest.HttpMethod.POST, checkUrl, requestParams, new RequestListener<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo, Object parseResponse) {
                // A null result, or one that is not a BaseAppUdataBean, means the parser is set up
                // wrongly; the flag is cleared and the exception is thrown from inside the
                // callback.
                if (parseResponse == null) {
                    isAppUpdating = false;
                    throw new IllegalArgumentException(" RequestParams's parser may be not null ");
                } else if (!(parseResponse instanceof BaseAppUdataBean)) {
                    isAppUpdating = false;
                    throw new IllegalArgumentException(
                            "please check RequestParams's parser object's parseJSON method return must be BaseAppUdataBean ,it must be extends BaseAppUdataBean ");
                }
                BaseAppUdataBean appUdataBean = (BaseAppUdataBean) parseResponse;
                try {
                    // Only a strictly higher server code opens the dialog. With server code 12 and
                    // installed code 12, the up-to-date branch runs and listener.onSuccess is
                    // called; the update path reaches the listener only through the dialog's
                    // callbacks.
                    if (appUdataBean.getUpdateVersionCode() > AppUtils.getVersionCode(mAppContext)) {
                        showUpdataLogDialog(context, (BaseAppUdataBean) parseResponse, listener);
                    } else {
                        if (!isAutoUpdata) {
                            Toast.makeText(mAppContext, "已经是最新版！", Toast.LENGTH_LONG).show();
                        }
                        isAppUpdating = false;
                        listener.onSuccess(appUdataBean);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the installed package cannot be looked up, the flow ends with the flag
                    // cleared and no listener call.
                    isAppUpdating = false;
                    LOG.e(TAG, e.getMessage());
                }
            };

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure ends the flow and passes the error straight to the listener.
                isAppUpdating = false;
                listener.onFailure(error, msg);
            };

        });

    }

    /***
     * 信息提示对话框
     * 
     * @param context
     * @param appBean
     * @param listener
     */
    public static void showUpdataLogDialog(final Context context, final BaseAppUdataBean appBean,
            final AppUpgradeListener listener) {
        // The first text and listener pair starts the download from the bean's URL; the second
        // pair clears the flag and dismisses the dialog, which also fires the dismiss listener set
        // below.
        showUpdataLogDialog(context, appBean, listener, "立刻更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                updataApp(context, appBean.getUpdateUrl(), listener);
            }
        }, "使用旧版本", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isAppUpdating = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * 信息提示对话框
     * 
     * @param context
     * @param appBean
     * @param listener
     * @param negativeButtonText 取消按钮文字提示
     * @param netigatveListener 取消按钮的监听事件
     * @param positiveButtonText 确定按钮文字提示
     * @param positiveButtonOnClickListener 确定按钮的监听事件
     */
    public static void showUpdataLogDialog(final Context context, final BaseAppUdataBean appBean,
            final AppUpgradeListener listener, String negativeButtonText, DialogInterface.OnClickListener netigatveListener,
            String positiveButtonText, DialogInterface.OnClickListener positiveButtonOnClickListener) {
        // A dialog needs an activity window, so an application context is rejected here.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(" context param is activity type");
        }
        ChangeLogDialog logDialog = new ChangeLogDialog(context, appBean);
        logDialog.setNegativeButton(negativeButtonText, netigatveListener);
        logDialog.setPositiveButton(positiveButtonText, positiveButtonOnClickListener);
        // Every dismissal clears the flag and reports onCanceled to the listener.
        logDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isAppUpdating = false;
                listener.onCanceled();
            }
        });
        // A finishing activity cannot host the dialog, so in that case the flow ends as canceled
        // instead of showing it.
        if (Build.VERSION.SDK_INT > 11) {
            try {
                if (((Activity) context).isFinishing()) {
                    isAppUpdating = false;
                    listener.onCanceled();
                    return;
                }
            } catch (Exception e) {
                if (((Activity) context).isFinishing()) {
                    isAppUpdating = false;
                    listener.onCanceled();
                    return;
                }
            }

        } else {
            if (((Activity) context).isFinishing()) {
                isAppUpdating = false;
                listener.onCanceled();
                return;
            }
        }
        try {
            // show declares NameNotFoundException; it is only logged, and the flag stays raised.
            logDialog.show();
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /**
     * 下载更新新版本app
     * 
     * @param context
     * @param updataUrl 下载地址
     * @param listener 下载监听对象
     */
    public static void updataApp(Context context, String updataUrl, AppUpgradeListener listener) {
        try {
            // Uses the path from setApkSavePath; if a package lookup fails while the file name is
            // built, the failure is logged and no download starts.
            updataApp(context, updataUrl, saveApkPath, listener);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /**
     * 下载更新新版本app
     * 
     * @param context
     * @param updataUrl 下载地址
     * @param saveFile 保存文件路径
     * @param listener 监听
     * @throws PackageManager.NameNotFoundException
     */
    public static void updataApp(Context context, String updataUrl, String saveFile, AppUpgradeListener listener)
            throws PackageManager.NameNotFoundException {

        // The fallback is the cache directory, then the package name, then a separator, so that
        // the file name appended below lands inside it.
        if (TextUtils.isEmpty(saveFile) || "null".equals(saveFile)) {
            saveFile = FileUtils.getFileCachePath(context) + AppUtils.getAppPackageName(context) + File.separator;
        }
        // The name is appended as is, so a caller's path must end with a separator: "/cache/pkg/"
        // becomes "/cache/pkg/apk/<app name>_<time>.apk".
        String fileName = "apk" + File.separator + AppUtils.getAppName(context) + "_" + DateUtils.getNowTime() + ".apk";
        saveFile = saveFile + fileName;
        LOG.d(TAG, "update apk file save path:" + saveFile);
        if (saveFile.endsWith(".apk")) {
            updataApp(context, updataUrl, new File(saveFile), listener);
        } else {
            isAppUpdating = false;
            throw new IllegalArgumentException("check saveFile param ,must be contain .apk");
        }

    }

    /**
     * 下载更新新版本app
     * 
     * @param context
     * @param updataUrl 下载地址
     * @param saveFile 保存文件路径，包含下载文件名称,例如：/mnt/sdcard/cc/hairdressing_20150701102415.apk
     * @param listener 监听
     */
    public static void updataApp(Context context, String updataUrl, final File saveFile, final AppUpgradeListener listener) {
        // Passes the global isShowNotify setting.
        updataApp(context, updataUrl, saveFile, listener, AppUpgradeAgent.isShowNotify);
    }

    /**
     * 下载更新新版本app
     * 
     * @param context
     * @param updataUrl 下载地址
     * @param saveFile 保存文件路径，包含下载文件名称,例如：/mnt/sdcard/cc/hairdressing_20150701102415.apk
     * @param listener 监听
     * @param isShowNotify 是否显示系统通知
     */
    public static void updataApp(Context context, String updataUrl, final File saveFile, final AppUpgradeListener listener,
            boolean isShowNotify) {
        // The application context is captured for the signature check, so the callback does not
        // hold on to the caller.
        final Context appContext = context.getApplicationContext();
        HttpRequest downloadRequest = new HttpRequest();
        downloadRequest.download(updataUrl, saveFile.toString(), new RequestListener<File>() {

            @Override
            public void onStart() {
                // Posts the start notification showing 0% before any bytes arrive.
                updateProcess(APP_UPDATE_STATE_DOWNLOAD_START, 0L, 0L, saveFile);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // A current of 512 with a total of 2048 gives 25. If total is 0, the float
                // division yields NaN or infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                LOG.d(TAG, "downloading total:" + total + " current:" + current + "process percent:"
                        + (int) (((float) current / total) * 100.0F));
                updateProcess(APP_UPDATE_STATE_DOWNLOADING, total, current, saveFile);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo, Object parseResponse) {
                // The flag is cleared before verification, so a rejected file also ends the flow.
                isAppUpdating = false;
                // A package whose name or signature set differs from the installed app is deleted
                // and reported as a download error, so only a package from the same signer reaches
                // the install step.
                if (!isSignedLikeInstalledApp(appContext, saveFile)) {
                    LOG.e(TAG, "update apk signature does not match installed app: " + saveFile);
                    saveFile.delete();
                    Toast.makeText(appContext, "下载出错，请重试！", Toast.LENGTH_LONG).show();
                    updateProcess(APP_UPDATE_STATE_DOWNLOAD_ERROR, 0L, 0L, saveFile);
                    return;
                }
                // With auto-install on, this toast is skipped because publisNofitify starts the
                // installer itself.
                if (!isAutoInstallUdate) {
                    Toast.makeText(mAppContext, "下载完成，点击安装！", Toast.LENGTH_LONG).show();
                }
                updateProcess(APP_UPDATE_STATE_DOWNLOAD, 0L, 0L, saveFile);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isAppUpdating = false;
                // A failed download shows a retry toast and then goes through the error
                // notification state.
                Toast.makeText(mAppContext, "下载出错，请重试！", Toast.LENGTH_LONG).show();
                updateProcess(APP_UPDATE_STATE_DOWNLOAD_ERROR, 0L, 0L, saveFile);
            }
        });

    }

    /** 校验下载的apk与当前应用包名及签名一致 */
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        // Any exception here counts as a mismatch.
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES makes the signatures array filled in; a null result means the file
            // could not be parsed as a package.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            // Requires a parsed archive with at least one signature and the same package name as
            // the running app.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Comparing the signatures as sets ignores order and repeats: {A,B} matches {B,A},
            // while {A} does not match {A,B}.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
            return false;
        }
    }

    private static void updateProcess(int downloadState, long total, long current, File filePath) {
        // Each known state is forwarded unchanged, and any other value is ignored.
        switch (downloadState) {
        case APP_UPDATE_STATE_DOWNLOADING:
            publisNofitify(APP_UPDATE_STATE_DOWNLOADING, total, current, filePath);
            break;

        case APP_UPDATE_STATE_DOWNLOAD_ERROR:
            publisNofitify(APP_UPDATE_STATE_DOWNLOAD_ERROR, total, current, filePath);
            break;

        case APP_UPDATE_STATE_DOWNLOAD:
            publisNofitify(APP_UPDATE_STATE_DOWNLOAD, total, current, filePath);
            break;

        case APP_UPDATE_STATE_DOWNLOAD_START:
            publisNofitify(APP_UPDATE_STATE_DOWNLOAD_START, total, current, filePath);
            break;
        default:
            break;
        }
    }

    /** 发布软件下载通知 */
    private static void publisNofitify(int downloadState, long total, long current, File file) {
        // Reads mContext, so a check must have set the shared contexts before any download state
        // is published.
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();

        Intent intent = AppUtils.getAppLaunchIntent(mAppContext);
        // The default tap target reopens the app; FLAG_UPDATE_CURRENT refreshes an existing
        // PendingIntent with request code 0 instead of creating another.
        PendingIntent contentintent = PendingIntent.getActivity(mAppContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Every state starts from these flags and the sound default, and each case below then
        // overrides defaults where needed.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR;
        notification.defaults = Notification.DEFAULT_SOUND;

        try {
            notification.icon = AppUtils.getAppIconResId(mAppContext);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(TAG, e.getMessage());
        }

        switch (downloadState) {
        case APP_UPDATE_STATE_DOWNLOADING:
            // Progress updates are silent and reuse id 0, so each one replaces the previous
            // notification instead of adding a new one.
            notification.defaults = 0;
            try {
                notification.setLatestEventInfo(mAppContext, AppUtils.getAppName(mAppContext) + "正在下载 ", "已下载："
                        + ((int) (((float) current / total) * 100.0F)) + " %", contentintent);
            } catch (PackageManager.NameNotFoundException e) {
                LOG.e(TAG, e.getMessage());
            }
            notificationManager.notify(0, notification);
            break;

        case APP_UPDATE_STATE_DOWNLOAD_ERROR:
            notification.defaults = Notification.DEFAULT_SOUND;
            try {
                notification.setLatestEventInfo(mContext, AppUtils.getAppName(mAppContext), "下载失败", contentintent);
            } catch (PackageManager.NameNotFoundException e) {
                LOG.e(TAG, e.getMessage());
            }
            notificationManager.notify(0, notification);
            // Posting and then cancelling id 0 removes any progress notification for this download
            // from the shade.
            notificationManager.cancel(0);
            break;

        case APP_UPDATE_STATE_DOWNLOAD:
            // Tapping the done notification opens the downloaded file with the package-archive
            // MIME type, which the system hands to its package installer.
            Uri uri = Uri.fromFile(file);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            contentintent = PendingIntent.getActivity(mContext, 0, installIntent, 0);
            notification.defaults = Notification.DEFAULT_SOUND;
            try {
                notification.setLatestEventInfo(mContext, AppUtils.getAppName(mAppContext), "下载完成,点击安装。", contentintent);
            } catch (PackageManager.NameNotFoundException e) {
                LOG.e(TAG, e.getMessage());
            }
            notificationManager.notify(0, notification);

            // With auto-install on, the notification is removed and the installer is started
            // directly.
            if (isAutoInstallUdate) {
                notificationManager.cancel(0);
                AppUtils.installApp(file, mContext);
            }
            break;

        case APP_UPDATE_STATE_DOWNLOAD_START:
            try {
                // tickerText is set only for the start state.
                notification.tickerText = AppUtils.getAppName(mAppContext) + "开始下载";
                notification.setLatestEventInfo(mAppContext, AppUtils.getAppName(mContext), "已下载： 0%", contentintent);
            } catch (PackageManager.NameNotFoundException e) {
                LOG.e(TAG, e.getMessage());
            }
            notificationManager.notify(0, notification);
            break;
        default:
            break;
        }

    }
}
