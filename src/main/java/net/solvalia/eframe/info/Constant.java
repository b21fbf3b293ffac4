package net.solvalia.eframe.info;

import android.content.Context;

/**
 * Constant data
 *
 */
public class Constant {

    /**
     * Global context object
     */
    public static Context G_CONTEXT = null;

    /**
     * request ok
     */
    public static final int REQUEST_OK = 8000;

    /**
     * parse response data error
     */
    public static final int PARSE_ERROR = 8001;

    /**
     * request time out error
     */
    public static final int TIME_OUT_ERROR = 8002;

    /**
     * unknow error
     */
    public static final int OTHER_ERROR = 8003;

    /**
     * no network error
     */
    public static final int NONET_ERROR = 8004;

    /**
     * 业务错
     */
    public static final int BUSINESS_ERROR = 8005;

    /**
     * serialize time out
     */
    public static int OUTTIME = 0;

    /**
     * create view state
     */
    public static final int STATE_ONCREATE = 1;

    /**
     * start state
     */
    public static final int STATE_START = 2;

    /**
     * re-start state
     */
    public static final int STATE_ONRESTART = 3;

    /**
     * resume state
     */
    public static final int STATE_ONRESUME = 4;

    /**
     * pause state
     */
    public static final int STATE_ONPAUSE = 5;

    /**
     * stop state
     */
    public static final int STATE_ONSTOP = 6;

    /**
     * destory state
     */
    public static final int STATE_ONDESTROY = 7;

    /**
     * ONE to FIFTEEN are plain int values. The STATE_ codes reuse 1 to 7, so compare a value only
     * against constants of the same kind.
     */
    public static final int ONE = 1;

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    public static final int FIVE = 5;

    public static final int SIX = 6;

    public static final int SEVEN = 7;

    public static final int EIGHT = 8;

    public static final int NINE = 9;

    public static final int TEN = 10;

    public static final int ELEVEN = 11;

    public static final int TWELEV = 12;

    public static final int THIRTEEN = 13;

    public static final int FOURTEEN = 14;

    public static final int FIFTEEN = 15;

    /**
     * 20 lies outside the 1 to 15 range used by the numbered constants.
     */
    public static final int DEFAULT_PICTURE_BMP = 20;

    /**
     * json file pre name
     */
    public static String cacheName = ".temp";

    /**
     * handler send type
     */
    public static int pageType = 10;

}
