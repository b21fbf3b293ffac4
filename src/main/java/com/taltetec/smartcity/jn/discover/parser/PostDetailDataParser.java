/*
 * Sets the CustomParser target type: PostDetail.PostDetailData by default, or a caller-supplied
 * Type handed to the superclass.
 */
package com.taltetec.smartcity.jn.discover.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.discover.bean.PostDetail;

import java.lang.reflect.Type;

/**
 * 获取话题详情
 *
 */
public class PostDetailDataParser extends CustomParser {

    public PostDetailDataParser() {
        mType = PostDetail.PostDetailData.class;
    }

    public PostDetailDataParser(Type type) {
        super(type);
    }

}
