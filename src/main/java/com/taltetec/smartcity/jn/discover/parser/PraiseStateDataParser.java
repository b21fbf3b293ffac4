/*
 * Sets the CustomParser target type: PraiseStateData by default, or a caller-supplied Type handed
 * to the superclass.
 */
package com.taltetec.smartcity.jn.discover.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.discover.bean.PraiseStateData;

import java.lang.reflect.Type;

/**
 * 获取我点赞的状态的话题
 *
 */
public class PraiseStateDataParser extends CustomParser {

    public PraiseStateDataParser() {
        mType = PraiseStateData.class;
    }

    public PraiseStateDataParser(Type type) {
        super(type);
    }
}
