/*
 * Wraps the response for a single post's detail. PostDetailData adds the payload to BaseData, and
 * PostDetailItem groups the post with its comments, images, praise list and whether it has been
 * praised.
 */
package com.taltetec.smartcity.jn.discover.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

public class PostDetail {
    public static class PostDetailData extends BaseData {
        @Expose
        public PostDetailItem data;
    }

    public static class PostDetailItem {
        /**
         * Each entry is a PostPraiseData rather than a flat PostPraise, so every entry carries its
         * own nested lists and counts.
         */
        @Expose
        public List<PostPraise.PostPraiseData> praiseList;
        @Expose
        public List<PostComment> commentsList;
        @Expose
        public List<ImageResource> fileList;//: 图片列表
        @Expose
        public boolean haspraise;
        @Expose
        public Post dynamic;
    }

}
