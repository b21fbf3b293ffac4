/*
 * Builds the RequestParams objects the app hands to its HTTP layer. Each static factory creates a
 * new RequestParams, adds query-string or body fields from its arguments, sets an endpoint on one
 * fixed server base path, and attaches the parser that turns the reply into a bean, then returns
 * it for the caller to execute. The nested classes only group the factories by feature area; they
 * share no state, and nothing here sends a request. Two factories return null when the given image
 * file is missing. Two others return RequestParams subclasses whose setters let the caller add
 * optional fields after creation.
 */
package com.taltetec.smartcity.jn.net;

import android.text.TextUtils;

import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.bean.UpdateVersion;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.common.parser.CommonParser;
import com.taltetec.smartcity.jn.common.parser.RegistrationParser;
import com.taltetec.smartcity.jn.common.parser.ResetPasswordParser;
import com.taltetec.smartcity.jn.common.parser.UploadImgParser;
import com.taltetec.smartcity.jn.common.parser.VerificationCodeParser;
import com.taltetec.smartcity.jn.discover.bean.Post;
import com.taltetec.smartcity.jn.discover.bean.PostDetail;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.bean.PraiseStateData;
import com.taltetec.smartcity.jn.discover.parser.DiscoverAttendedParser;
import com.taltetec.smartcity.jn.discover.parser.DiscoverHotParser;
import com.taltetec.smartcity.jn.discover.parser.DiscoverPostParser;
import com.taltetec.smartcity.jn.discover.parser.PostDetailDataParser;
import com.taltetec.smartcity.jn.discover.parser.PraiseStateDataParser;
import com.taltetec.smartcity.jn.homepage.bean.AttendedUser;
import com.taltetec.smartcity.jn.homepage.bean.AttentionStatusData;
import com.taltetec.smartcity.jn.homepage.bean.Collection;
import com.taltetec.smartcity.jn.homepage.bean.CommentMessage;
import com.taltetec.smartcity.jn.homepage.bean.PersonalInfomation;
import com.taltetec.smartcity.jn.homepage.bean.PraiseMessage;
import com.taltetec.smartcity.jn.homepage.bean.SysMessage;
import com.taltetec.smartcity.jn.homepage.parser.HomePageParse;
import com.taltetec.smartcity.jn.homepage.parser.UploadedImageParse;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.news.parser.BaseDataParser;
import com.taltetec.smartcity.jn.news.parser.NewsBannerParser;
import com.taltetec.smartcity.jn.news.parser.NewsDetailParser;
import com.taltetec.smartcity.jn.news.parser.NewsListParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.serviceCenter.bean.Snapshot;
import com.taltetec.smartcity.jn.serviceCenter.parser.AddComplaintParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.GuideDetailDataParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.GuideListParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceCityStyleDetailParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceCityStyleListParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceDivisionDetailParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceDivisionParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceListParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceRegulatoryPolicyDetailParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceRegulatoryPolicyListParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.ServiceRegulatoryPolicyParser;
import com.taltetec.smartcity.jn.serviceCenter.parser.SnapShotListParser;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import net.solvalia.eframe.net.http.RequestParams;

/**
 * Holder for the nested factory classes. It has no instance state and every member is static, so
 * callers never need an instance.
 */
public class HttpCustomParam {

    /**
     * The fully qualified class name, usable as a log tag; no factory in this class reads it.
     */
    public static final String TAG = HttpCustomParam.class.getName();

    /**
     * 通用请求
     */
    public static final class ParamCommon {

        /**
         * 检查更新
         * 
         * @param versionNumber
         *            当前版本号
         */
        public static RequestParams getCheckUpgradeParam(String versionNumber) {
            // The version number goes in the query string rather than the body. CommonParser is
            // given UpdateVersion.UpdateVersionData as the type to build from the reply.
            RequestParams param = new RequestParams();
            param.addQueryStringParameter("versionNumber", versionNumber); // 版本号
            param.setUrl("http://203.0.113.10:8088/Civic_JN/version/updateVersion");
            param.setParser(new CommonParser(UpdateVersion.UpdateVersionData.class));
            return param;
        }

        /**
         * 手机登陆
         * 
         * @param phone
         * @param password
         */
        public static RequestParams getLoginParam(String phone, String password) {
            // Phone and password are both sent as body fields, so neither appears in the URL; the
            // reply is parsed into User.LoginUserData through CommonParser.
            RequestParams param = new RequestParams();
            param.addBodyParameter("phone", phone);
            param.addBodyParameter("password", password);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/user/login");
            param.setParser(new CommonParser(User.LoginUserData.class));
            return param;
        }

        // 下载时间统计
        public static RequestParams getDownloadTimeParam(String id) {
            // Reports a download for the given id. The reply goes only through BaseDataParser, so
            // the caller gets the generic base result and no typed payload.
            RequestParams param = new RequestParams();
            param.addBodyParameter("id", id);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/version/updateDownloadTime");
            param.setParser(new BaseDataParser());
            return param;
        }

        /**
         * Asks the server to send a verification code. phoneNum goes in the query string under the
         * key phoneNumber, and the reply is read by VerificationCodeParser.
         */
        public static RequestParams getVerificationCodeParam(String phoneNum) {
            RequestParams param = new RequestParams();
            param.addQueryStringParameter("phoneNumber", phoneNum);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/user/sendVerificationCode");
            param.setParser(new VerificationCodeParser());
            return param;
        }

        /**
         * Registration and the password reset below send the same two body fields, phone and
         * password, and differ only in endpoint and parser, so a field-name change has to be made
         * in both.
         */
        public static RequestParams getRegistrationParam(String phoneNum, String password) {
            RequestParams param = new RequestParams();
            param.addBodyParameter("phone", phoneNum);
            param.addBodyParameter("password", password);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/user/register");
            param.setParser(new RegistrationParser());
            return param;
        }

        public static RequestParams getResetPasswordParam(String phoneNum, String password) {
            RequestParams param = new RequestParams();
            param.addBodyParameter("phone", phoneNum);
            param.addBodyParameter("password", password);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/user/forgetpwd");
            param.setParser(new ResetPasswordParser());
            return param;
        }

        /**
         * Returns null when imageFile is null or does not exist on disk, so callers must check the
         * result before executing it. type is expected to be TYPE_DYNAMIC or TYPE_SNAPSHOT; it
         * selects which upload endpoint is appended to the base path.
         */
        public static RequestParams uploadImg(File imageFile,int type) {
            RequestParams param = null;
            if (imageFile != null && imageFile.exists()) {
                param = new RequestParams();
                // The File object itself is added under imgFile, not a path string, which is why
                // the existence check above comes first.
                param.addBodyParameter("imgFile", imageFile);
                param.setParser(new UploadImgParser());
                String url = "http://203.0.113.10:8088/Civic_JN/";
                // The constants are compared with ==, so the numeric value matters: 1 picks the
                // dynamic upload and 2 picks the snapshot upload.
                if(type == TYPE_DYNAMIC) {
                    url += "dynamic/uploadImg";
                }else if(type == TYPE_SNAPSHOT) {
                    url += "snapshot/uploadImg";
                }
                param.setUrl(url);
            }
            return param;
        }
        /**
         * 发布动态或快照
         * @param userId
         * @param content
         * @param address
         * @param imgHeightList
         * @param imgWidthList
         * @param imagePathList
         * @param type
         */
        public static RequestParams addPublish(String userId,String content,String address,List<String> imgHeightList,List<String> imgWidthList,List<String> imagePathList,int type) {
            // program carries Constants.CITY_CODE converted to text, so each dynamic or snapshot
            // posted through here is tagged with the app's city code.
            RequestParams param = new RequestParams();
            param.addBodyParameter("program", String.valueOf(Constants.CITY_CODE));
            param.addBodyParameter("userId",userId); // 用户id
            param.addBodyParameter("content", content);
            // Each of the three lists is turned into a single string by
            // StringUtils.formatStringList and sent under its own key: paths as imgPic, widths as
            // picWidth and heights as picHeight.
            param.addBodyParameter("imgPic", StringUtils.formatStringList(imagePathList));
            param.addBodyParameter("picWidth",StringUtils.formatStringList(imgWidthList));
            param.addBodyParameter("picHeight", StringUtils.formatStringList(imgHeightList));
            // TextUtils.isEmpty is true for both null and an empty string, so in either case
            // address is left out entirely rather than sent blank.
            if(!TextUtils.isEmpty(address)) {
                param.addBodyParameter("address", address);
            }
            param.setParser(new BaseDataParser());
            String url = "http://203.0.113.10:8088/Civic_JN/";
            // Chooses the endpoint the same way uploadImg does: TYPE_DYNAMIC posts a dynamic and
            // TYPE_SNAPSHOT posts a snapshot.
            if(type == TYPE_DYNAMIC) {
                url += "dynamic/addDynamic";
            }else if(type == TYPE_SNAPSHOT) {
                url += "snapshot/addSnapshot";
            }
            param.setUrl(url);
            return param;
        }
        /**
         * Endpoint selectors shared by uploadImg and addPublish. They are declared after their
         * use, which Java allows for static constants.
         */
        public static final int TYPE_DYNAMIC = 1;
        public static final int TYPE_SNAPSHOT = 2;
    }

    /*******************************************************************************************
     *                          服务管家
     *******************************************************************************************
     *//**
     * 服务管家
     */
    public static final class ParamService {

        /**
         * 获取城市快照列表
         * 
         * @param page
         * @param program
         */
        public static RequestParams getSnapshotListParam(int page, String program) {
            // Paging goes in the query string. pageIndex is the caller's page as text (page 3
            // becomes "3"), while pageSize is always Constants.DEFAULT_PAGE_SIZE, so the caller
            // controls only which page is fetched.
            RequestParams param = new RequestParams();
            param.addQueryStringParameter("program", program);
            param.addQueryStringParameter("pageIndex", page + "");
            param.addQueryStringParameter("pageSize", Constants.DEFAULT_PAGE_SIZE + "");

            param.setParser(new SnapShotListParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/snapshot/snapshotList");
            return param;
        }

        public static RequestParams getServiceAssessmentParam() {
            // districtId is always added with an empty value; this factory takes no arguments, so
            // the caller cannot set it.
            RequestParams param = new RequestParams();
            param.addQueryStringParameter("districtId", "");
            param.setParser(new ServiceListParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/serverType");
            return param;
        }

        public static RequestParams getServiceAssessmentByIdParam(String typeId) {
            RequestParams param = new RequestParams();
            // typeId chooses which guides are listed and goes in the query string, whereas the
            // detail factory below sends its id as a body field.
            param.addQueryStringParameter("typeId", typeId);
            param.setParser(new GuideListParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/selectByTypeId");
            return param;
        }

        /**
         * 
         * @param id
         */
        public static RequestParams getServiceAssessmentDetailParam(String id) {
            RequestParams param = new RequestParams();
            // The guide id is sent as a body field, and the reply is parsed by
            // GuideDetailDataParser.
            param.addBodyParameter("id", id);
            param.setParser(new GuideDetailDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/selectById");
            return param;
        }

        public static RequestParams getServiceDivisinParam() {
            // The request carries only a URL and a parser, with no fields, so every call builds an
            // identical request.
            RequestParams param = new RequestParams();
            param.setParser(new ServiceDivisionParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/serverDivision");
            return param;
        }

        public static RequestParams getServiceDivisinDetailParam(String id) {
            RequestParams param = new RequestParams();
            // The division id is sent as a body field, unlike the regulatory-policy detail below,
            // which puts its id in the query string.
            param.addBodyParameter("id", id);
            param.setParser(new ServiceDivisionDetailParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/serverDivisionById");
            return param;
        }

        public static RequestParams getRegulatoryPolicyParam() {
            // Takes no arguments and adds no fields, like the division list above.
            RequestParams param = new RequestParams();
            param.setParser(new ServiceRegulatoryPolicyParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/regulType");
            return param;
        }

        public static RequestParams getRegulatoryPolicyListParam(String typeId) {
            RequestParams param = new RequestParams();
            // typeId goes in the query string; the reply is parsed by
            // ServiceRegulatoryPolicyListParser.
            param.addQueryStringParameter("typeId", typeId);
            param.setParser(new ServiceRegulatoryPolicyListParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/selectByReulationId");
            return param;
        }

        public static RequestParams getRegulatoryPolicyDetailParam(String id) {
            RequestParams param = new RequestParams();
            // The policy id is a query-string parameter here, not a body field.
            param.addQueryStringParameter("id", id);
            param.setParser(new ServiceRegulatoryPolicyDetailParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/selectByRegId");
            return param;
        }

        public static RequestParams getCityStyleListParam(String typeId) {
            RequestParams param = new RequestParams();
            // Unlike the regulatory-policy list, the city-style list sends typeId as a body field.
            param.addBodyParameter("typeId", typeId);
            param.setParser(new ServiceCityStyleListParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/cityStyle");
            return param;
        }

        public static RequestParams getCityStyleDetailParam(String cityStyleId) {
            RequestParams param = new RequestParams();
            // The style id goes out under the key cityStyleId as a body field.
            param.addBodyParameter("cityStyleId", cityStyleId);
            param.setParser(new ServiceCityStyleDetailParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govserver/selectCityStyleById");
            return param;
        }

        public static RequestParams addComplaint(String title, String content, Complaint.ComplaintType type, String userId,
                String address) {
            // type.getCode() is called directly, so a null type throws NullPointerException while
            // the request is being built. The code is sent as text; a code of 2, for example,
            // would go out as "2".
            RequestParams param = new RequestParams();
            param.addBodyParameter("Program", String.valueOf(Constants.CITY_CODE));
            param.addBodyParameter("title", title);
            param.addBodyParameter("content", content);
            param.addBodyParameter("govComplainType", String.valueOf(type.getCode()));
            param.addBodyParameter("userId", userId);
            // Only a null address is left out; an empty string is still sent as location.
            // addPublish differs here, because it also skips empty addresses.
            if (address != null) {
                param.addBodyParameter("location", address);
            }
            param.setParser(new AddComplaintParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govComplaint/addgovComplaint");
            return param;
        }
    }

    /*************************************************************************************
     *                       新闻资讯
     *************************************************************************************
     */
    public static final class ParamNews {

        /**
         * 获取对应模块的数据列表
         * 
         * @param mType
         *            类型
         * @param userid
         *            用户id
         * @param mPage
         *            分页
         */
        public static RequestParams getNewsListParam(HttpConstants.RequestNewsType mType, String userid, int mPage, String newsTag) {
            RequestParams param = new RequestParams();
            // mType is not read. refreshDate is the current time, formatted by
            // DateUtils.formatDate with style 0 when the request is built, so a RequestParams kept
            // and sent again later still carries the original time.
            String dataStr = DateUtils.formatDate(new Date(), 0);
            // pageIndex comes from the caller, while pageSize is always
            // Constants.DEFAULT_PAGE_SIZE; all six fields are body parameters.
            param.addBodyParameter("pageIndex", mPage + "");
            param.addBodyParameter("pageSize", Constants.DEFAULT_PAGE_SIZE + "");
            param.addBodyParameter("userId", userid);
            param.addBodyParameter("newsTag", newsTag); // 栏目名
            param.addBodyParameter("refreshDate", dataStr);
            // style is always the literal less_than and is sent alongside refreshDate.
            param.addBodyParameter("style", "less_than");
            param.setParser(new NewsListParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/news/getTagNewsList");
            return param;
        }

        /**
         * 获取新闻轮播图
         * 
         * @param newsTag
         *            中间传递值(类型tag)
         */
        public static RequestParams getNewsBannerParam(String newsTag) {
            RequestParams param = new RequestParams();
            // Only the column tag is sent, under the key tag, with no paging fields.
            param.addBodyParameter("tag", newsTag);
            param.setParser(new NewsBannerParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/ContentOperation/operationImgByTag");
            return param;
        }

        /**
         * 获取新闻详情
         * 
         * @param newsId
         *            新闻id
         * @param userid
         *            用户id
         */
        public static RequestParams getNewsDetailParam(String newsId, String userid) {
            RequestParams param = new RequestParams();
            // The news id goes out under the key newId, together with the user id;
            // NewsDetailParser reads the reply.
            param.addBodyParameter("newId", newsId);
            param.addBodyParameter("userId", userid);
            param.setParser(new NewsDetailParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/news/newDetail");
            return param;
        }

        /**
         * 收藏
         */
        public static RequestParams getCollectionParam(String userId, String collectId, String title,
                Collection.CollectionType type) {
            RequestParams param = new RequestParams();
            param.addBodyParameter("userId", userId);
            param.addBodyParameter("collectId", collectId);
            param.addBodyParameter("title", title);
            // type.getValue() is called directly, so a null type throws after userId, collectId
            // and title have already been added to param.
            param.addBodyParameter("type", type.getValue());
            param.setParser(new BaseDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/collect/joinCollect");
            return param;
        }
    }

    /*********************************************************************************
     *                       发现
     *********************************************************************************
     */
    public static final class ParamDiscover {

        /**
         * 获得发现页面的网络请求参数
         * 
         * @param userId
         *            用户id
         * @param type
         *            类型
         * @param mPage
         */
        public static RequestParams getDiscoverPostListParam(
                String userId, String type, int mPage) {

            RequestParams param = new RequestParams();
            // Unlike the hot and attended lists below, the page size here is fixed at
            // Constants.DEFAULT_PAGE_SIZE and every field goes in the query string. type is passed
            // through unchanged as dType.
            param.addQueryStringParameter("pageIndex", mPage + "");
            param.addQueryStringParameter("pageSize", Constants.DEFAULT_PAGE_SIZE + "");
            param.addQueryStringParameter("userId", userId);
            param.addQueryStringParameter("dType", type);

            param.setParser(new DiscoverPostParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/attentionFindByType");
            return param;
        }

        /**
         * 发表评论
         * 
         * @param userId
         *            用户id
         * @param yourUserId
         *            被回复的用户的id
         * @param content
         *            回复内容
         * @param publishId
         *            回复者的id
         * @param dynamicId
         *            被回复的动态的 id
         */
        public static RequestParams getAddCommentParam(String userId, String yourUserId, String content,
                String publishId, String dynamicId, int type) {
            // This factory and addComment below both post to the same add-comments endpoint; only
            // this one can name a user being replied to.
            RequestParams param = new RequestParams();

            // 回复内容
            param.addBodyParameter("content", content);
            // 回复者的id
            param.addBodyParameter("dynamicUserId", publishId);
            // 被回复的动态的 id
            param.addBodyParameter("dynamicId", dynamicId);
            // 被回复的用户的id
            if (yourUserId != null && !yourUserId.isEmpty()) {
                param.addBodyParameter("yourUserId", yourUserId);
            }
            param.addBodyParameter("userId", userId);
            // type becomes text through + "", so 1 becomes "1".
            param.addBodyParameter("type", type + "");

            param.setParser(new BaseDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/addComments");
            return param;
        }
        
        /**
         * 点赞
         * @param userId
         * @param postId
         */
        public static RequestParams getPraiseParam(String userId, String postId) {
            RequestParams param = new RequestParams();
            // Sends the same fields to the same endpoint as ParamHomePage.getPraisePostParam. Here
            // the reply goes through PraiseStateDataParser instead of HomePageParse.
            param.addBodyParameter("userId", userId);
            param.addBodyParameter("dynamicId", postId);
            param.setParser(new PraiseStateDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/somePraise");
            return param;
        }

        /**
         * 动态详情
         * 
         * @param userId
         *            用户id
         * @param postId
         *            动态id
         */
        public static RequestParams getPostDetailParam(String userId, String postId) {
            RequestParams param = new RequestParams();
            // The argument order is (userId, postId), the reverse of
            // ParamHomePage.getPostDetailParam, which calls the same endpoint. Swapping the
            // arguments at a call site sends each id under the other's key.
            param.addQueryStringParameter("userId", userId);
            param.addQueryStringParameter("dynamicId", postId);
            param.setParser(new PostDetailDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/dynamicDetail");
            return param;
        }

        /**
         * 已关注
         * 
         * @param pageIndex
         * @param pageSize
         * @param userId
         * @param dType
         */
        public static RequestParams getDiscoverAttendedParam(String pageIndex, String pageSize, String userId,
                String dType) {
            RequestParams param = new RequestParams();
            // The paging values arrive as strings and go into the body unchanged, so the caller
            // supplies the page size as well as the index.
            param.addBodyParameter("pageIndex", pageIndex);
            param.addBodyParameter("pageSize", pageSize);
            param.addBodyParameter("userId", userId);
            param.addBodyParameter("dType", dType);
            param.setParser(new DiscoverAttendedParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/attentionFind");
            return param;
        }

        /**
         * 热门
         * 
         * @param pageIndex
         * @param pageSize
         * @param userId
         * @param dType
         */
        public static RequestParams getDiscoverHotParam(String pageIndex, String pageSize, String userId, String dType) {
            RequestParams param = new RequestParams();
            // Sends the same four body fields as the attended list above; only the endpoint and
            // DiscoverHotParser differ.
            param.addBodyParameter("pageIndex", pageIndex);
            param.addBodyParameter("pageSize", pageSize);
            param.addBodyParameter("userId", userId);
            param.addBodyParameter("dType", dType);
            param.setParser(new DiscoverHotParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/hotAttentionFind");
            return param;
        }

        /**
         * 举报
         * 
         * @param userId
         * @param reportType
         * @param reportExplain
         * @param reportId
         * @return
         */
        public static RequestParams getDiscoverAddReportParam(String userId, String reportType, String reportExplain,
                String reportId) {
            RequestParams param = new RequestParams();
            // All four report fields are body parameters, and the reply is read only through
            // BaseDataParser.
            param.addBodyParameter("userId", userId);
            param.addBodyParameter("reportType", reportType);
            param.addBodyParameter("reportExplain", reportExplain);
            param.addBodyParameter("reportId", reportId);
            param.setParser(new BaseDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/addReport");
            return param;
        }

        public static RequestParams addComment(String userId, String content, String dynamicId, String dynamicUserId,
                int type) {
            RequestParams param = new RequestParams();
            // Sends the same fields as getAddCommentParam except yourUserId, which this factory
            // never adds. type is converted with String.valueOf.
            param.addBodyParameter("userId", userId);
            param.addBodyParameter("content", content);
            param.addBodyParameter("dynamicId", dynamicId);
            param.addBodyParameter("dynamicUserId", dynamicUserId);
            param.addBodyParameter("type", String.valueOf(type));
            param.setParser(new BaseDataParser());
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/addComments");
            return param;
        }
    }

    /**
     * 个人中心
     */
    public static final class ParamHomePage {

        public static RequestParams getPersonalInfoParam(String userId) {
            RequestParams param = new RequestParams();
            // The user id is a body field, and HomePageParse is given
            // PersonalInfomation.PersonalInfomationData as the reply type.
            param.addBodyParameter("userId", userId);
            param.setParser(new HomePageParse(PersonalInfomation.PersonalInfomationData.class));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/user/myInfo");
            return param;
        }

        public static RequestParams getUploadImageParam(File file) {
            // Returns null when file is null or missing, so callers must check the result. Unlike
            // ParamCommon.uploadImg, there is no type argument and the endpoint is always the user
            // image upload.
            RequestParams param = null;
            if (file != null && file.exists()) {
                param = new RequestParams();
                param.addBodyParameter("imgFile", file);
                param.setParser(new UploadedImageParse());
                param.setUrl("http://203.0.113.10:8088/Civic_JN/user/uploadImg");
            }
            return param;
        }

        public static ModifyPersonalInfoParams getModifyPersonalInfoParam(String userId) {
            // Only userId is set here. The returned ModifyPersonalInfoParams has setters, so the
            // caller adds the fields being changed before the request is sent.
            ModifyPersonalInfoParams param = new ModifyPersonalInfoParams();
            param.addBodyParameter("userId", userId);
            param.setParser(new HomePageParse(BaseData.class));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/user/updateInfo");
            return param;
        }

        /**
         * Each setter appends one body field under the server's key, so a field is added only if
         * its setter is called.
         */
        public static class ModifyPersonalInfoParams extends RequestParams {
            public void setNickName(String nickName) {
                addBodyParameter("nickName", nickName);
            }

            public void setSex(User.Sex sex) {
                // sex.getCode() is sent as text, so a null sex throws NullPointerException.
                addBodyParameter("sex", String.valueOf(sex.getCode()));
            }

            public void setEmail(String email) {
                addBodyParameter("email", email);
            }

            /**
             * Takes a path string rather than a file. The value is sent as text under userPic, and
             * no image is uploaded by this request.
             */
            public void setUserHead(String headPath) {
                addBodyParameter("userPic", headPath);
            }
        }

        public static RequestParams getPersonalSnapshotListParam(int pageIndex, int pageSize, String userId) {
            RequestParams param = new RequestParams();
            // program is the city code, and all four fields are query-string parameters. Unlike
            // ParamService.getSnapshotListParam, the caller picks the page size and the list is
            // narrowed by userId.
            param.addQueryStringParameter("program", String.valueOf(Constants.CITY_CODE));
            param.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
            param.addQueryStringParameter("pageSize", String.valueOf(pageSize));
            param.addQueryStringParameter("userId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/snapshot/mySnapshotList");
            param.setParser(new HomePageParse(Snapshot.SnapshotData.class));
            return param;
        }

        public static RequestParams getDeleteSnapshotParam(String snapshotId) {
            RequestParams param = new RequestParams();
            // The snapshot is identified only by snapshotId in the body, and HomePageParse reads
            // the reply as BaseData.
            param.addBodyParameter("snapshotId", snapshotId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/snapshot/deleteSnapshot");
            param.setParser(new HomePageParse(BaseData.class));
            return param;
        }

        public static RequestParams getPersonalComplaintParam(int pageIndex, int pageSize, String userId) {
            RequestParams param = new RequestParams();
            // Paging and userId go in the body, and the reply is parsed as
            // Complaint.ComplaintListData.
            param.addBodyParameter("pageIndex", String.valueOf(pageIndex));
            param.addBodyParameter("pageSize", String.valueOf(pageSize));
            param.addBodyParameter("userId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govComplaint/getGovComplaint");
            param.setParser(new HomePageParse(Complaint.ComplaintListData.class));
            return param;
        }

        public static RequestParams getPersonalCollectionParam(int pageIndex, int pageSize, String userId) {
            RequestParams param = new RequestParams();
            // Same body fields as the complaint list above, with a different endpoint and
            // Collection.CollectionListData as the reply type.
            param.addBodyParameter("pageIndex", String.valueOf(pageIndex));
            param.addBodyParameter("pageSize", String.valueOf(pageSize));
            param.addBodyParameter("userId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/collect/getCollects");
            param.setParser(new HomePageParse(Collection.CollectionListData.class));
            return param;
        }

        public enum MessageType {
            Commment(1), Praise(2), System(3);

            /**
             * The value sent as typeId: Commment is 1, Praise is 2 and System is 3.
             */
            private int mCode;

            MessageType(int code) {
                mCode = code;
            }

            public int getCode() {
                return mCode;
            }
        }

        public static RequestParams getSystemMessageParam(int pageIndex, int pageSize, String userId, MessageType type) {
            RequestParams param = new RequestParams();
            // All four fields are query-string parameters. The user id goes under myId, and typeId
            // is type.getCode(), so MessageType.System sends "3".
            param.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
            param.addQueryStringParameter("pageSize", String.valueOf(pageSize));
            param.addQueryStringParameter("myId", userId);
            param.addQueryStringParameter("typeId", String.valueOf(type.getCode()));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/systemMessage/getSystemMessages");
            param.setParser(new HomePageParse(SysMessage.SysMessageListData.class));
            return param;
        }

        public static RequestParams getCommentMessageParam(int pageIndex, int pageSize, String userId,
                MessageType type) {
            RequestParams param = new RequestParams();
            // Builds the same four query fields as the system-message request; only the endpoint
            // and the CommentMessage.CommentMessageListData reply type differ.
            param.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
            param.addQueryStringParameter("pageSize", String.valueOf(pageSize));
            param.addQueryStringParameter("myId", userId);
            param.addQueryStringParameter("typeId", String.valueOf(type.getCode()));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/getComments");
            param.setParser(new HomePageParse(CommentMessage.CommentMessageListData.class));
            return param;
        }

        public static RequestParams getAddSuggestionParam(String content, String email, String phone, String userId) {
            RequestParams param = new RequestParams();
            // All four fields are body parameters, and the phone number goes under the key
            // cellPhone.
            param.addBodyParameter("content", content);
            param.addBodyParameter("email", email);
            param.addBodyParameter("cellPhone", phone);
            param.addBodyParameter("userId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/appopinion/addAppopinion");
            param.setParser(new HomePageParse(BaseData.class));
            return param;
        }

        public static RequestParams getDeleteCollectionParam(String collectionId) {
            RequestParams param = new RequestParams();
            // The collection id is sent under the key cId.
            param.addBodyParameter("cId", collectionId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/collect/delCollects");
            param.setParser(new HomePageParse(BaseData.class));
            return param;
        }

        public static RequestParams getPraisePostParam(String postId, String userId) {
            RequestParams param = new RequestParams();
            // Goes to the same praise endpoint as ParamDiscover.getPraiseParam. Here HomePageParse
            // builds a PraiseStateData from the reply.
            param.addBodyParameter("dynamicId", postId);
            param.addBodyParameter("userId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/somePraise");
            param.setParser(new HomePageParse(PraiseStateData.class));
            return param;
        }

        /**
         * CommentPostParams starts with only the URL and parser set by getCommentPostParam. The
         * caller builds the comment by calling setters, each of which appends one body field.
         * Together they cover the keys getAddCommentParam uses: content, userId, dynamicId,
         * yourUserId, dynamicUserId and type.
         */
        public static class CommentPostParams extends RequestParams {
            public void setCommentContent(String comment) {
                addBodyParameter("content", comment);
            }

            public void setUserId(String userId) {
                addBodyParameter("userId", userId);
            }

            public void setPostId(String postId) {
                addBodyParameter("dynamicId", postId);
            }

            public void setReplyedUserId(String replyedId) {
                // Unlike getAddCommentParam there is no empty check here, so whatever id is passed
                // in, even an empty one, is sent as yourUserId.
                addBodyParameter("yourUserId", replyedId);
            }

            public void setPublisherId(String publisherId) {
                addBodyParameter("dynamicUserId", publisherId);
            }

            public void setType(CommentType type) {
                addBodyParameter("type", String.valueOf(type.getCode()));
            }
        }

        /** 根据评论对象 区分评论动态还是回复评论, 参数有所不同 */
        public enum CommentType {
            /**
             * Post sends type "1" and User sends "3"; no CommentType produces 2.
             */
            Post(1), User(3);

            private int mCode;

            CommentType(int code) {
                mCode = code;
            }

            public int getCode() {
                return mCode;
            }
        }

        public static CommentPostParams getCommentPostParam() {
            // No fields are added here, so the caller must fill them through the CommentPostParams
            // setters before sending.
            CommentPostParams param = new CommentPostParams();
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/addComments");
            param.setParser(new HomePageParse(BaseData.class));
            return param;
        }

        public static RequestParams getPostDetailParam(String postId, String userId) {
            RequestParams param = new RequestParams();
            // The argument order is (postId, userId), the reverse of
            // ParamDiscover.getPostDetailParam. HomePageParse reads the reply as
            // PostDetail.PostDetailData.
            param.addQueryStringParameter("dynamicId", postId);
            param.addQueryStringParameter("userId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/dynamicDetail");
            param.setParser(new HomePageParse(PostDetail.PostDetailData.class));
            return param;
        }

        public static RequestParams getPostPraiseMessageParam(int pageIndex, int pageSize, MessageType type,
                String userId) {
            // The argument order puts type before userId, unlike the other message factories, and
            // here the fields go in the body rather than the query string.
            RequestParams param = new RequestParams();
            param.addBodyParameter("pageIndex", String.valueOf(pageIndex));
            param.addBodyParameter("pageSize", String.valueOf(pageSize));
            param.addBodyParameter("myId", userId);
            param.addBodyParameter("typeId", String.valueOf(type.getCode()));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/getCollects");
            param.setParser(new HomePageParse(PraiseMessage.PraiseMessageListData.class));
            return param;
        }

        public static RequestParams getPersonalDynaicList(int pageIndex, int pageSize, String userId) {
            RequestParams param = new RequestParams();
            // Paging, userId and the city code as program are all query-string parameters;
            // HomePageParse reads the reply as PostSet.PostSetData.
            param.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
            param.addQueryStringParameter("pageSize", String.valueOf(pageSize));
            param.addQueryStringParameter("userId", userId);
            param.addQueryStringParameter("program", String.valueOf(Constants.CITY_CODE));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/myDynamicList");
            param.setParser(new HomePageParse(PostSet.PostSetData.class));
            return param;
        }

        public static RequestParams getDeletePostParam(String dynamicId) {
            RequestParams param = new RequestParams();
            // Deletes by dynamicId alone; the reply is read as BaseData.
            param.addBodyParameter("dynamicId", dynamicId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/deleteDynamic");
            param.setParser(new HomePageParse(BaseData.class));
            return param;
        }

        /**
         * 获取我的关注列表
         * 
         * @param userId
         * @return
         */
        public static RequestParams getAttendeUserParam(String userId) {
            RequestParams param = new RequestParams();
            // The same userId is sent under both meId and getUserId, so the requester and the user
            // whose follows are listed are the same person.
            param.addBodyParameter("meId", userId);
            param.addBodyParameter("getUserId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/interest/getMyInterest");
            param.setParser(new HomePageParse(AttendedUser.AttendedUserListData.class));
            return param;
        }

        /**
         * 获取我的粉丝列表
         * 
         * @param userId
         * @return
         */
        public static RequestParams getFansListParam(String userId) {
            RequestParams param = new RequestParams();
            // Like the follow list above, this sends userId under both meId and getUserId, but it
            // calls the fans endpoint.
            param.addBodyParameter("meId", userId);
            param.addBodyParameter("getUserId", userId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/interest/getMyFans");
            param.setParser(new HomePageParse(AttendedUser.AttendedUserListData.class));
            return param;
        }

        /**
         * 删除我的投诉
         * 
         * @param complaintId
         * @return
         */
        public static RequestParams getDeleteComplaintParam(String complaintId) {
            RequestParams param = new RequestParams();
            // The complaint id is the only field, and the reply is read as BaseData.
            param.addBodyParameter("complaintId", complaintId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/govComplaint/delComplaint");
            param.setParser(new HomePageParse(BaseData.class));
            return param;
        }

        /**
         * 对用户进行关注
         * 
         * @param userId
         * @param attendUserId
         * @return
         */
        public static RequestParams getAttendUserParam(String userId, String attendUserId) {
            RequestParams param = new RequestParams();
            // The current user goes under myId and the user to follow under yourId; the reply is
            // parsed into AttentionStatusData.
            param.addBodyParameter("myId", userId);
            param.addBodyParameter("yourId", attendUserId);
            param.setUrl("http://203.0.113.10:8088/Civic_JN/interest/addInterest");
            param.setParser(new HomePageParse(AttentionStatusData.class));
            return param;
        }

        public static RequestParams getOthersDynamicParam(String yourId, String userId, int pageIndex, int pageSize) {
            RequestParams param = new RequestParams();
            // Both ids and the paging values are query-string parameters: yourId is the user whose
            // dynamics are listed and userId is the requester. The reply is read as
            // Post.OtherPostListData.
            param.addQueryStringParameter("yourId", yourId);
            param.addQueryStringParameter("userId", userId);
            param.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
            param.addQueryStringParameter("pageSize", String.valueOf(pageSize));
            param.setUrl("http://203.0.113.10:8088/Civic_JN/dynamic/youUserInfo");
            param.setParser(new HomePageParse(Post.OtherPostListData.class));
            return param;
        }

    }
}
