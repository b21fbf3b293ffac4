/*
 * City style detail parser: the default constructor targets CityStyle.CityStyDetailData through
 * the inherited mType, and the other constructor passes any given Type to CustomParser.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;

import java.lang.reflect.Type;

public class ServiceCityStyleDetailParser extends CustomParser {

    public ServiceCityStyleDetailParser() {
        mType = CityStyle.CityStyDetailData.class;
    }

    public ServiceCityStyleDetailParser(Type type) {
        super(type);
    }
}
