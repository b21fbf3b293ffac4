/*
 * Service list parser: with no argument it sets the inherited mType to
 * ServerPermission.ServerPermissionListData, otherwise it passes the supplied Type to the
 * CustomParser base.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerPermission;

import java.lang.reflect.Type;

public class ServiceListParser extends CustomParser {

    public ServiceListParser() {
        mType = ServerPermission.ServerPermissionListData.class;
    }

    public ServiceListParser(Type type) {
        super(type);
    }
}
