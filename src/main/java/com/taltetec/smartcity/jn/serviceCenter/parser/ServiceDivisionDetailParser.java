/*
 * Division detail parser: with no argument it sets the inherited mType to
 * ServerDivisionDetail.ServerDivisionDetailData, otherwise it passes the supplied Type to the
 * CustomParser base.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivisionDetail;

import java.lang.reflect.Type;

public class ServiceDivisionDetailParser extends CustomParser {

    public ServiceDivisionDetailParser() {
        mType = ServerDivisionDetail.ServerDivisionDetailData.class;
    }

    public ServiceDivisionDetailParser(Type type) {
        super(type);
    }
}
