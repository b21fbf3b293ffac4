/*
 * Maps the feed sort choices to strings through getValue: FOLLOW to "follow" and HOT to "hot".
 */
package com.taltetec.smartcity.jn.discover.bean;

public enum SortType {
    //“follow”-该用户关注的人的动态，“hot”为热门

    FOLLOW("follow"),HOT("hot");
    private String mValue;

    private SortType(String value){
        mValue=value;
    }

    public String getValue() {
        return mValue;
    }

}
