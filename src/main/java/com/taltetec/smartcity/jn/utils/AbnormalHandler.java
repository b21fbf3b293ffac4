/*
 * Crash handler that init installs as the default uncaught exception handler, keeping the previous
 * one. On a non-null exception, it shows a toast from a helper thread and synchronously appends a
 * text report to a file in the "error" cache directory. It then waits three seconds and kills the
 * process. The report holds the message, process and thread ids, memory figures, a lazily built
 * and cached device info map and the stack traces. init must run first, because the toast and
 * device info lookup both use mContext.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.solvalia.eframe.utils.LOG;

public class AbnormalHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "AbnormalHandler";

    /**
     * Keys in the device info map; printThrowable reads appName and versionName back to build the
     * report file name.
     */
    public static final String DEVICE_INFO_VERSION_NAME = "versionName";
    public static final String DEVICE_INFO_VERSION_CODE = "versionCode";
    public static final String DEVICE_INFO_APP_NAME = "appName";


    private Context mContext;
    /**
     * String resource id for the crash toast; zero or negative selects the built-in English text.
     */
    private int mToastErrorMsgId;
    /**
     * Handler that was installed before init; it is only called when the exception is null.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Timestamps have one-second resolution, so two reports in the same second with the same app
     * name and version go to one file, which str2File appends to.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Filled on first use by getDeviceInfo and reused afterwards, so entries added by setString
     * persist across reports.
     */
    private Map<String, Object> mDeviceInfo;

    /**
     * 打印异常信息
     */
    public static void printThrowable(String msg, Thread thread, Throwable ex, Map<String, Object> device_info) {
        ex.printStackTrace();

        StringBuffer sb = new StringBuffer(msg).append('\n');
        // Adds the pid, then the thread name and id separated by a slash.
        sb.append(String.format("Process=%s\nThread=%s/%s\n", Process.myPid(), thread.getName(), Long.valueOf(thread.getId())));
        // Converts bytes to MB by dividing by 1024 twice and printing two decimals, e.g. 268435456
        // bytes prints as 256.00MB.
        sb.append(String.format("max=%.2fMB, total=%.2fMB, free=%.2fMB\n",
                Runtime.getRuntime().maxMemory() / 1024F / 1024F,
                Runtime.getRuntime().totalMemory() / 1024F / 1024F,
                Runtime.getRuntime().freeMemory() / 1024F / 1024F));
        // One key=value line per entry; the map is a HashMap, so the line order is unspecified.
        for (Map.Entry<String, Object> entry : device_info.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }

        String result = collectStackTraceInfo(ex);
        sb.append(result);

        try {
            String time = DATE_FORMAT.format(new Date());
            String name = (String) device_info.get(DEVICE_INFO_APP_NAME);
            String version = (String) device_info.get(DEVICE_INFO_VERSION_NAME);
            // The name pattern is <appName>.<versionName>-<timestamp>.txt; a missing key, such as
            // after a failed package lookup, prints as "null".
            String fileName = String.format("%s.%s-%s.txt", name, version, time);
            str2File(sb.toString(), new File(StorageUtils.getCacheDir("error"), fileName));
        } catch (Exception e) {
            LOG.e(TAG, "an error occured while writing file...", e);
        }
    }

    private static String collectStackTraceInfo(Throwable ex) {

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = ex;
        // Walks getCause until it returns null, printing each throwable into the same writer.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        String result = writer.toString();
        return result;
    }

    public static Map<String, Object> collectDeviceInfo(Context ctx) {
        Map<String, Object> device_info = new HashMap<String, Object>();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                ApplicationInfo applicationInfo = pi.applicationInfo;
                // A null applicationInfo leaves the app name empty rather than absent.
                String applicationName = (applicationInfo!=null)? applicationInfo.loadLabel(ctx.getPackageManager()).toString() : "";
                device_info.put(DEVICE_INFO_APP_NAME, applicationName);
                device_info.put(DEVICE_INFO_VERSION_NAME, pi.versionName);
                device_info.put(DEVICE_INFO_VERSION_CODE, pi.versionCode);
            }

        } catch (NameNotFoundException e) {
            LOG.e(TAG, "an error occured when collect package info", e);
        }
        // Reads every field Build declares through reflection with a null receiver; any field
        // whose read throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                // Arrays such as SUPPORTED_ABIS become readable text instead of an array identity
                // string.
                if (value instanceof Object[]) {
                    value = Arrays.deepToString((Object[]) value);
                }
                device_info.put(field.getName(), value);
                LOG.i(TAG, field.getName() + " : " + value);
            } catch (Exception e) {
                LOG.e(TAG, "an error occured when collect crash info", e);
            }
        }

        return device_info;

    }

    /**
     * Must be called before any crash; saves the current default handler before replacing it with
     * this one.
     */
    public void init(Context ctx){
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        boolean ret = handleException(thread, ex);
        // With a non-null exception ret is true, so the process is killed; the old handler runs
        // only for a null exception.
        if(!ret && mDefaultHandler!=null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else{
            try {
                // The pause gives the toast thread time to show its message before the process
                // ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                LOG.e(TAG, "error : ", e);
            }
            // killProcess is followed by System.exit(1) as a second way to end the process.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(final Thread thread, final Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A toast needs a Looper on its thread, so a new thread prepares one; loop() then blocks
        // that thread until the process dies.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, (mToastErrorMsgId>0)? mContext.getString(mToastErrorMsgId) : "sorry, Application crashed, Will exit.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        //logger
        printThrowable(ex.toString(), thread, ex);
        return true;
    }

    /**
     * Uses the cached device info map; needs mContext to be set on first use.
     */
    public void printThrowable(String msg, Thread thread, Throwable ex) {
        printThrowable(msg, thread, ex, getDeviceInfo());
    }

    private Map<String, Object> getDeviceInfo() {
        if(mDeviceInfo==null){
            mDeviceInfo = collectDeviceInfo(mContext);
        }
        return mDeviceInfo;
    }

    /**
     * Adds or overwrites a report entry; overwriting appName or versionName also changes the file
     * name, e.g. appName "x" gives "x.<version>-<time>.txt".
     */
    public void setString(String key, String value) {
        getDeviceInfo().put(key, value);
    }

    /**
     * Returns this so setToastErrorMsgId can be chained, e.g. before init.
     */
    public AbnormalHandler setToastErrorMsgId(int mToastErrorMsgId) {
        this.mToastErrorMsgId = mToastErrorMsgId;
        return this;
    }

    /**
     * Creates missing parent directories and silently returns if that fails. Opens the file in
     * append mode, so each call adds the content plus a newline after any earlier text.
     */
    public static void str2File(String content, File file){
        if(!file.getParentFile().exists()){
            if(!file.getParentFile().mkdirs()) {
                return;
            }
        }
        BufferedWriter bw = null;
        try {
            OutputStream os = new FileOutputStream(file, true);
            bw = new BufferedWriter(
                  new OutputStreamWriter(os));

            bw.write(content);
            bw.write('\n');

        }catch(FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // bw stays null if opening the stream failed; closing it flushes the buffered text to
            // the file.
            if(bw!=null){
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
