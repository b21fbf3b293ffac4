/*
 * Regulation detail parser: the no-argument constructor points the inherited mType at
 * GovRegulation.GovDivisionDetailData, and the Type constructor leaves the choice to the caller
 * through CustomParser.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.GovRegulation;

import java.lang.reflect.Type;

public class ServiceRegulatoryPolicyDetailParser extends CustomParser {
    public ServiceRegulatoryPolicyDetailParser() {
        mType = GovRegulation.GovDivisionDetailData.class;
    }

    public ServiceRegulatoryPolicyDetailParser(Type type) {
        super(type);
    }

}
