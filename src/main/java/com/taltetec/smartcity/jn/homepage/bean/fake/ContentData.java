/*
 * Plain holder for a username and a type string.
 */
package com.taltetec.smartcity.jn.homepage.bean.fake;

public class ContentData {
    public String username;
    
    public String type;
}
