/*
 * Snapshot list parser: by default it sets the inherited mType to Snapshot.SnapshotListData, or it
 * passes a caller-supplied Type to the CustomParser base.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.serviceCenter.bean.Snapshot;

import java.lang.reflect.Type;

public class SnapShotListParser extends CustomParser {

    public SnapShotListParser() {
        mType = Snapshot.SnapshotListData.class;
    }

    public SnapShotListParser(Type type) {
        super(type);
    }
}
