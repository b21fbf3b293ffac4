/*
 * Plain holder for a place's name, coordinates kept as strings, and address.
 */
package com.taltetec.smartcity.jn.common.bean;

public class LocationInfo {
    public String locationName;
    public String latitude;
    public String longitude;
    public String locationAddress;
}
