/*
 * City style list parser: the default constructor targets CityStyle.CityStyleListData through the
 * inherited mType, and the other constructor passes any given Type to CustomParser.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;

import java.lang.reflect.Type;

public class ServiceCityStyleListParser extends CustomParser {

    public ServiceCityStyleListParser() {
        mType = CityStyle.CityStyleListData.class;
    }

    public ServiceCityStyleListParser(Type type) {
        super(type);
    }
}
