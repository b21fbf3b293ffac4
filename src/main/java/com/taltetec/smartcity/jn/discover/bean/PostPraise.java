/*
 * Describes one praise record with fields from both the praising user and the praised post. The
 * nested PostPraiseData bundles a post with its comments, images, praise list, counts and praise
 * flag, with the same field names and types as PostSet.
 */
package com.taltetec.smartcity.jn.discover.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.ImageResource;

import java.util.List;

public class PostPraise {
    @Expose
    public String contentOfDynamic;// 动态内容
    @Expose
    public int dynamicId;
    @Expose
    public String dynamicPicOfDynamic;
    @Expose
    public String iconPicOfUser;
    @Expose
    public int id;
    @Expose
    public int idOfDynamic;
    @Expose
    public String nickNameOfUser;
    @Expose
    public long praiseTime;
    @Expose
    public int useId;
    @Expose
    public int userIdOfDynamic;

    public static class PostPraiseData {
        @Expose
        public List<PostComment> commentList;
        @Expose
        public List<ImageResource> fileList;//: 图片列表
        @Expose
        public List<PostPraise> praiseList;// 点赞列表
        @Expose
        public int statusNum;

        /**
         * The doubled semicolon is an empty declaration and has no effect on the field.
         */
        @Expose
        public PostPraise praise;;
        /**
         * Gson builds this class through its implicit no-argument constructor, so these initial
         * values of 0, 0 and false remain when the JSON omits the keys.
         */
        @Expose
        public int commentsCount=0; // 评论总数
        @Expose
        public int praiseCount=0;//: 点赞总数
        @Expose
        public Post dynamic;
        @Expose
        public boolean isPraise=false;// 当前用户有没有对这条动态点过赞

    }


}
