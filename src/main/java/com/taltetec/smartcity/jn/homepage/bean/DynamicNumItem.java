/*
 * Holds two counts, fans and interests, that Gson reads from JSON.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;

//感兴趣/粉丝的动态数量
public class DynamicNumItem {
    
    @Expose
    public int fansNum;
    
    @Expose
    public int interestNum;

}
