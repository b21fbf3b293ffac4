/*
 * Builds an AlertDialog for a new app version. The button and dismiss setters write straight into
 * one shared Builder, so they must be called before show(), which then adds the title and message
 * and displays it.
 */
package net.solvalia.eframe.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import net.solvalia.eframe.bean.BaseAppUdataBean;
import net.solvalia.eframe.utils.AppUtils;

/**
 * Stands in for eframe's missing ChangeLogDialog (written from its caller AppUpgradeAgent): the
 * new version's change log, with two buttons.
 */
public class ChangeLogDialog {

    private Context mContext;

    private BaseAppUdataBean mAppBean;

    private AlertDialog.Builder mBuilder;

    public ChangeLogDialog(Context context, BaseAppUdataBean appBean) {
        mContext = context;
        mAppBean = appBean;
        mBuilder = new AlertDialog.Builder(context);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
    }

    /** 标题: 应用名 + 新版本名; 内容: 更新日志逐行 */
    public void show() throws PackageManager.NameNotFoundException {
        // The update log lines are joined with newlines; a null array gives an empty message.
        StringBuilder log = new StringBuilder();
        String[] lines = mAppBean.getUpdateLog();
        if (lines != null) {
            for (String line : lines) {
                log.append(line).append('\n');
            }
        }
        // The label lookup can throw NameNotFoundException, which show() passes on to its caller.
        mBuilder.setTitle(AppUtils.getAppName(mContext) + " " + mAppBean.getUpdateVersionName());
        // trim drops the newline left after the last line, so {"a","b"} becomes "a\nb".
        mBuilder.setMessage(log.toString().trim());
        mBuilder.show();
    }
}
