/*
 * Follow states, each tied to a fixed int code from 0 to 2 that getCode() returns.
 */
package com.taltetec.smartcity.jn.homepage.bean;

// 关注状态
public enum AttentionStatus {

    Attendable(0), Attended(1), Mutual(2);

    private int mCode;

    AttentionStatus(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

}
