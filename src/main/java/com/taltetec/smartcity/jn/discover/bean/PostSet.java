/*
 * One feed entry: a post with its comments, images, praises, counts and the viewer's follow and
 * praise state. PostSetData wraps a list of such entries in a BaseData response.
 */
package com.taltetec.smartcity.jn.discover.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

public class PostSet {
    @Expose
    public List<PostComment> commentList;
    @Expose
    public List<ImageResource> fileList;// 图片列表
    @Expose
    public List<PostPraise> praiseList;
    @Expose
    public int statusNum;// 当前登录用户是否有关注过该条动态用户 ；1已关注，0未关注

    /**
     * These initial values stay in place when the JSON lacks the keys, since Gson creates the
     * object through the implicit no-argument constructor.
     */
    @Expose
    public int commentsCount = 0;
    @Expose
    public int praiseCount = 0;
    @Expose
    public Post dynamic;
    @Expose
    public PostPraise praise;;
    @Expose
    public boolean isPraise = false;// 当前登录用户是否对该条动态点过赞

    /**
     * Used for list responses; the entries sit in data in the order received.
     */
    public static class PostSetData extends BaseData {
        @Expose
        public List<PostSet> data;
    }

}
