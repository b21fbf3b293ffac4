package net.solvalia.eframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for eframe's missing DateUtils (written from its caller AppUpgradeAgent).
 */
public class DateUtils {

    /** 当前时间, 如 20150701102415 (用于文件名) */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
