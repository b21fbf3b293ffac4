/*
 * Guide list parser: by default it sets the inherited mType to GuideData.GuideListData, or it
 * passes a caller-supplied Type to the CustomParser base.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideData;

import java.lang.reflect.Type;

public class GuideListParser extends CustomParser {

    public GuideListParser() {
        mType = GuideData.GuideListData.class;
    }

    public GuideListParser(Type type) {
        super(type);
    }
}
