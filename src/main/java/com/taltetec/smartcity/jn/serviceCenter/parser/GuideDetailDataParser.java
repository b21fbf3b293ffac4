/*
 * Guide detail parser: the no-argument constructor sets the inherited mType to
 * GuideDetail.GuideDetailData, while the other passes a caller-chosen Type to CustomParser.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideDetail;

import java.lang.reflect.Type;

public class GuideDetailDataParser extends CustomParser {

    public GuideDetailDataParser() {
        mType = GuideDetail.GuideDetailData.class;
    }

    public GuideDetailDataParser(Type type) {
        super(type);
    }
}
