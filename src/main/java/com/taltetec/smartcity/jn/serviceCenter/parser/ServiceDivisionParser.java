/*
 * Division list parser: with no argument it sets the inherited mType to
 * ServerDivision.ServerDivisionListData, otherwise it passes the supplied Type to the CustomParser
 * base.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivision;

import java.lang.reflect.Type;

public class ServiceDivisionParser extends CustomParser {

    public ServiceDivisionParser() {
        mType = ServerDivision.ServerDivisionListData.class;
    }

    public ServiceDivisionParser(Type type) {
        super(type);
    }
}
