/*
 * Gson-mapped bean for one entry in the user's saved-items list. CollectionListData wraps a list
 * of these entries, and CollectionType supplies the type strings.
 */
package com.taltetec.smartcity.jn.homepage.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

//我的收藏列表中的属性
public class Collection {

    /**
     * Each constant carries a string value, so use getValue() rather than name(): CityOverview
     * maps to "cityStyle", and the others are all lower-case.
     */
    public enum CollectionType {
        Guide("guide"), News("news"), Regdivorce("regdivorce"), Agency("agency"), CityOverview("cityStyle");

        private String mValue;

        CollectionType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

    }

    @Expose
    public int collectId;

    @Expose
    public String collectIdYc;

    /**
     * Stored as a plain string and never parsed into CollectionType.
     */
    @Expose
    public String type;

    @Expose
    public String typeNameOfCtype;

    @Expose
    public String title;

    @Expose
    public String titleOfNews;

    @Expose
    public String collectChannel;

    @Expose
    public long addTime;
    
    @Expose
    public int id;
    
    @Expose
    public String url;
    
    
    @Expose
    public int userId;
    @Expose
    public String phoneOfUs;    
    @Expose
    public String nickNameOfUs;
    @Expose
    public String iconPicOfUs;
    

    
    
    
    /**
     * Response wrapper that extends BaseData with the list of Collection entries.
     */
    public static class CollectionListData extends BaseData {

        @Expose
        public List<Collection> data;

    }
}
