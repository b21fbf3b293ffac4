/*
 * Plain data holder for one praise record on a dynamic post, laid out like the sample JSON below.
 */
package com.taltetec.smartcity.jn.common.bean.fake;

import java.util.Date;

public class Praise {

    /**
     * {"id":1,"userIdOfDynamic":5,"nickNameOfUser":"匿名","iconPicOfUser":null,"contentOfDynamic":"asdfsfsdf","dynamicPicOfDynamic":null,"idOfDynamic":1,"praiseTime":1489044006000}
     */

    public Integer id;
    public Integer userIdOfDynamic;
    public String nickNameOfUser;
    public String iconPicOfUser;
    public String contentOfDynamic;
    public String dynamicPicOfDynamic;
    public Integer idOfDynamic;
    public Date praiseTime;
    /**
     * These last two fields are not in the sample JSON and stay null unless set.
     */
    public Integer dynamicId;
    public Integer useId;
}
