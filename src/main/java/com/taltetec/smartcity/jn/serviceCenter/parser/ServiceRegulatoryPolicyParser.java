/*
 * Regulation type list parser: the no-argument constructor points the inherited mType at
 * RegulationsType.RegulationsTypeListData, and the Type constructor leaves the choice to the
 * caller through CustomParser.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.RegulationsType;

import java.lang.reflect.Type;

public class ServiceRegulatoryPolicyParser extends CustomParser {
    public ServiceRegulatoryPolicyParser() {
        mType = RegulationsType.RegulationsTypeListData.class;
    }

    public ServiceRegulatoryPolicyParser(Type type) {
        super(type);
    }

}
