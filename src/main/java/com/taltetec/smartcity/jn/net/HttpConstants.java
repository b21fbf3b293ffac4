/*
 * Holds the server base address and the relative endpoint paths for the app's requests, grouped
 * into nested classes by feature. BASE_URL is fixed to the official address. Each builder method
 * here resolves a key or id against it by plain string concatenation, with no URL encoding. The
 * paths in the nested classes have no leading slash, so they fit straight after BASE_URL's
 * trailing slash. The share constants end in a query key and "=", so an id must be appended
 * directly after them.
 */
package com.taltetec.smartcity.jn.net;

public class HttpConstants
{

    private static final String BASE_URL_TEST = "http://203.0.113.20:8080/apptest/";

    private static final String BASE_URL_OFFICIAL = "http://203.0.113.10:8088/Civic_JN/";

    /**
     * Every builder below reads this value, so changing it moves all image, head and share links
     * together.
     */
    public static final String BASE_URL = BASE_URL_OFFICIAL;

    /**
     * Passes full URLs through and prefixes relative keys; for example "files/a.jpg" becomes
     * BASE_URL + "files/a.jpg". Null gives an empty string rather than null. Any key starting with
     * "http", "https" included, is returned unchanged.
     */
    public static final String getImagePath(String key)
    {
        String path = null;
        if (key == null)
        {
            path = "";
        } else if (!key.startsWith("http"))
        {
            path = BASE_URL + key;
        } else
        {
            path = key;
        }
        return path;
    }

    /**
     * Same rules as getImagePath, but relative keys also get the "files/user/" folder, so "u1.png"
     * becomes BASE_URL + "files/user/u1.png".
     */
    public static final String getAbsoluteHeadPath(String key)
    {
        String path = null;
        if (key == null)
        {
            path = "";
        } else if (!key.startsWith("http"))
        {
            path = BASE_URL + "files/user/" + key;
        } else
        {
            path = key;
        }
        return path;
    }

    /**
     * 新闻分享链接
     */
    public static String getNewsShareUrl(String newsId)
    {
        // The id is concatenated as given, so a null newsId produces the literal text "null" in
        // the link.
        return BASE_URL + "share/newsView?newsId=" + newsId;
    }

    public static String getSharePostDetailUrl(String userId, String id)
    {
        // SHARE_URL ends with "dynamicId=", so the post id fills that parameter and userId follows
        // as a second query parameter.
        String url = BASE_URL + APICommon.SHARE_URL + id + "&userId=" + userId;
        return url;
    }

    public static String getCityStyleShareUrl(String newsId)
    {
        // Like the next three builders, this relies on the constant ending in "=" so the id
        // becomes the parameter value.
        return BASE_URL + APIService.SERVICE_CITY_STYLE_SHARE_URL + newsId;
    }

    public static String getShareServerGuideDetailUrl(String id)
    {
        return BASE_URL + APIService.SERVICE_DETAIL_SHARE_URL + id;
    }

    public static String getShareGovDivisionDetailUrl(String id)
    {
        return BASE_URL + APIService.SERVICE_DIVISION_SHARE_URL + id;
    }

    public static String getShareGovRegulationDetailUrl(String id)
    {
        // Unlike its neighbours, this path is written inline rather than kept as a constant in
        // APIService.
        return BASE_URL + "share/govRegulationView?govRegulationId=" + id;
    }

    /**
     * Account, collection, sharing and version endpoints; SHARE_URL is meant for
     * getSharePostDetailUrl rather than direct requests.
     */
    public static final class APICommon
    {
        public static final String COLLECT_URL = "collect/joinCollect";
        public static final String LOGIN_URL = "user/login";
        public static final String VERIFICATION_CODE_URL = "user/sendVerificationCode";
        public static final String REGISTRATION＿URL = "user/register";
        public static final String RESET_PASSWORD_URL = "user/forgetpwd";
        public static final String SHARE_URL = "share/dynamicDetails?dynamicId=";
        public static final String UPGRADE_VERSION_URL = "version/updateVersion";
        public static final String DOWNLOAD_TIME = "version/updateDownloadTime";
    }

    /**
     * Post feed endpoints. DISCOVER_ADD_COMMENT and ADD_COMMENT_URL hold the same path, so either
     * name reaches the same endpoint.
     */
    public static final class APIBbs
    {
        public static final String DISCOVER_ATTENTTED_POST_LIST_URL = "dynamic/attentionFind";
        public static final String DISCOVER_HOT_POST_LIST_URL = "dynamic/hotAttentionFind";
        public static final String DISCOVER_POST_LIST_URL = "dynamic/attentionFindByType";
        public static final String PRAISE_URL = "dynamic/somePraise";
        public static final String DISCOVER_ADD_DYNAMIC = "dynamic/addDynamic";
        public static final String POST_DETAIL_URL = "dynamic/dynamicDetail";
        public static final String DISCOVER_ADD_COMMENT = "dynamic/addComments";
        public static final String ADD_REPORT_URL = "dynamic/addReport";
        public static final String ADD_COMMENT_URL = "dynamic/addComments";
        public static final String DISCOVER_UPLOAD_IMAGE = "dynamic/uploadImg";

    }

    /**
     * News list, detail and banner image endpoints.
     */
    public static final class APINews
    {
        public static final String BANNER_URL = "ContentOperation/operationImgByTag";
        public static final String NEWS_LIST_URL = "news/getTagNewsList";
        public static final String NEWS_DETAIL_URL = "news/newDetail";
    }

    /**
     * Government service endpoints. The three *_SHARE_URL values are query prefixes used by the
     * share builders above, not standalone request paths.
     */
    public static final class APIService
    {
        public static final String SERVICE_LIST_URL = "govserver/serverType";

        public static final String SETVICE_LIST_BY_ID_URL = "govserver/selectByTypeId";

        public static final String SETVICE_DETAIL_URL = "govserver/selectById";

        public static final String SETVICE_DIVISION_URL = "govserver/serverDivision";

        public static final String SERVICE_DIVISION_DETAIL_URL = "govserver/serverDivisionById";

        public static final String SERVICE_CITY_STYLE_LIST_URL = "govserver/cityStyle";

        public static final String SERVICE_CITY_STYLE_DETAIL_URL = "govserver/selectCityStyleById";

        public static final String SNAP_SHOT_LIST_URL = "snapshot/snapshotList";

        public static final String SERVICE_ADD_COMPLAINT = "govComplaint/addgovComplaint";

        public static final String SERVICE_REGULATORY_POLICY_URL = "govserver/regulType";

        public static final String SERVICE_REGULATORY_POLICY_LIST_URL = "govserver/selectByReulationId";

        public static final String SERVICE_REGULATORY_POLICY_DETAIL_URL = "govserver/selectByRegId";

        public static final String SNAP_SHOT_PUBLIC_URL = "snapshot/addSnapshot";

        public static final String SNAP_SHOT_PIC_UPLOAD_URL = "snapshot/uploadImg";

        public static final String SERVICE_DETAIL_SHARE_URL = "share/guideView?guideId=";

        public static final String SERVICE_CITY_STYLE_SHARE_URL = "share/cityStyleView?cityStyleId=";

        public static final String SERVICE_DIVISION_SHARE_URL = "share/govDivisionView?govDivisionId=";

    }

    /**
     * Personal centre endpoints. POST_DETAIL_URL, PRAISE_POST_URL and COMMENT_POST_URL repeat
     * paths also defined in APIBbs, so a change to one path must be made in both classes.
     */
    public static final class APIHomePage
    {
        public static final String PERSONAL_INFO_URL = "user/myInfo";
        public static final String COMMENT_MESSAGE_URL = "dynamic/getComments";
        public static final String SYSTEM_MESSAGE_URL = "systemMessage/getSystemMessages";
        public static final String PERSONAL_DYNAMIC_LIST_URL = "dynamic/myDynamicList";
        public static final String COLLECTION_MESSAGE_URL = "dynamic/getCollects";
        public static final String PERSONAL_COLLECTION_LIST_URL = "collect/getCollects";
        public static final String DELETE_COLLECTION_URL = "collect/delCollects";
        public static final String PERSONAL_SNAP_SHOT_LIT_URL = "snapshot/mySnapshotList";
        public static final String PERSONAL_COMPLAINT_LIST_URL = "govComplaint/getGovComplaint";
        public static final String MODIFY_PERSONAL_INFO = "user/updateInfo";
        public static final String ADD_SUGGESTION_URL = "appopinion/addAppopinion";
        public static final String DELETE_SNAP_SHOT_URL = "snapshot/deleteSnapshot";
        public static final String ATTENDING_USER_URL = "interest/addInterest"; // 关注
        public static final String ATTENDED_USER_LIST_URL = "interest/getMyInterest"; // 我关注的人列表
        public static final String FANS_LIST_URL = "interest/getMyFans"; // 粉丝列表
        public static final String DELETE_POST_URL = "dynamic/deleteDynamic";
        public static final String POST_DETAIL_URL = "dynamic/dynamicDetail";
        public static final String PRAISE_POST_URL = "dynamic/somePraise";
        public static final String UPLOAD_HEAD_IMG = "user/uploadImg";
        public static final String COMMENT_POST_URL = "dynamic/addComments";
        public static final String OTHERS_DYNAMIC_URL = "dynamic/youUserInfo";
        public static final String DELETE_COMPLAINT_URL = "govComplaint/delComplaint";
    }

    /**
     * 请求新闻类型
     */
    public static enum RequestNewsType
    {
        Normal, Refresh, More
    }
}
