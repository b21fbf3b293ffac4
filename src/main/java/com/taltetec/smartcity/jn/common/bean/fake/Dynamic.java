/*
 * Plain data holder for a user's dynamic post, laid out like the sample JSON below, plus a nested
 * Sex enum that maps string codes to values.
 */
package com.taltetec.smartcity.jn.common.bean.fake;

import java.util.Date;

public class Dynamic {

    /**
     * {"id":3,"nickNameOfUser":"匿名","iconPicOfUser":"","userId":2,"content":"dsfsfsdfdsaf","status":null,"addTime":1483745392000}
     */

    public Integer id;
    public String phoneOfUser;
    public String emailOfUser;
    public String nickNameOfUser;
    public String iconPicOfUser;
    public Integer userId;
    public String dynamicPic;
    public String content;
    public String location;
    public Date addTime;

    public enum Sex {
        Male("1"),
        Female("2"),
        Unknown("0");

        private String mValue;

        private Sex(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Scans the constants linearly, comparing each stored code with sexCode; "2" gives Female,
         * while an unmatched code such as "3", or null, falls through to Unknown.
         */
        public static Sex getSex(String sexCode) {
            Sex[] sexs = Sex.values();
            for (Sex sex : sexs) {
                if (sex.getValue().equals(sexCode)) {
                    return sex;
                }
            }
            return Unknown;
        }
    }

}
