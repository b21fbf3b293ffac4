/*
 * Maps each report reason to the numeric code string that getValue returns, such as Insult to "3"
 * and Politics to "5".
 */
package com.taltetec.smartcity.jn.discover.bean;

public class ReportPostType {
    public static enum ReportTag{
        Pornographic("1"),
        Cheat("2"),
        Insult("3"),
        Advertisement("4"),
        Politics("5");

        private String mValue;
        private ReportTag(String value){
            mValue=value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
