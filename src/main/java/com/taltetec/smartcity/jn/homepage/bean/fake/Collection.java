/*
 * Holder for two strings, a content and an id, with no Gson annotations.
 */
package com.taltetec.smartcity.jn.homepage.bean.fake;

public class Collection {

    public String mContent;
    public String mCollectionId;
}
