package net.solvalia.eframe.utils.listener;

import net.solvalia.eframe.bean.BaseAppUdataBean;
import net.solvalia.eframe.exception.HttpException;

/**
 * Stands in for eframe's missing AppUpgradeListener (written from its caller AppUpgradeAgent).
 */
public interface AppUpgradeListener {

    /** 检查完成, 已是最新版 */
    void onSuccess(BaseAppUdataBean appUdataBean);

    void onFailure(HttpException error, String msg);

    /** 用户取消更新 */
    void onCanceled();
}
