/*
 * Sets the CustomParser target type: PostSet.PostSetData by default, or any Type passed to the
 * second constructor.
 */
package com.taltetec.smartcity.jn.discover.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.discover.bean.PostSet;

import java.lang.reflect.Type;

/**
 * 获取新的话题列表
 *
 */
public class DiscoverPostParser extends CustomParser {

    public DiscoverPostParser() {
        mType = PostSet.PostSetData.class;
    }

    public DiscoverPostParser(Type type) {
        super(type);
    }
}
