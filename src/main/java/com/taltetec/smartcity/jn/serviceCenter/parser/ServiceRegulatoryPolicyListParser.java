/*
 * Regulation list parser: the no-argument constructor points the inherited mType at
 * GovRegulation.GovDivisionListData, and the Type constructor leaves the choice to the caller
 * through CustomParser.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.GovRegulation;

import java.lang.reflect.Type;

public class ServiceRegulatoryPolicyListParser extends CustomParser {
    public ServiceRegulatoryPolicyListParser() {
        mType = GovRegulation.GovDivisionListData.class;
    }

    public ServiceRegulatoryPolicyListParser(Type type) {
        super(type);
    }

}
