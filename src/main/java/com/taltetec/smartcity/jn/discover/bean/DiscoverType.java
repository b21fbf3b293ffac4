/*
 * Maps each discover category constant to the lowercase string that getValue returns, for example
 * TRIP to "trip".
 */
package com.taltetec.smartcity.jn.discover.bean;

public enum DiscoverType {

    /**
     * 吉吃
     */
    EAT("eat"),
    /**
     * 吉奇
     */
    CURIOUS("curios"),
    /**
     * 吉行
     */
    TRIP("trip"),
    /**
     * 吉学
     */
    LEARN("learn"),
    /**
     * 吉购
     */
    SHOP("shop");


    private String mValue;

    private DiscoverType(String value) {
        this.mValue = value;
    }

    /**
     * Returns the string fixed for this constant in its constructor.
     */
    public String getValue() {
        return mValue;
    }
}
