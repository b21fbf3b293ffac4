/*
 * Plain data holder for one comment on a dynamic post, laid out like the sample JSON below.
 */
package com.taltetec.smartcity.jn.common.bean.fake;

import java.util.Date;

public class Comments {

    /**
     * {"id":1,"dynamicId":1,"content":"评论内容","myUserid":4,"yourUserid":2,"nickNameOfUser":"匿名","iconPicOfUser":null,"addTime":1489042365000}
     */

    public Integer id;
    public Integer dynamicId;
    public String content;
    public Integer myUserid;
    public Integer yourUserid;
    public String nickNameOfUser;
    public String iconPicOfUser;
    public Date addTime;
    /**
     * Not part of the sample JSON, so it stays null unless set elsewhere.
     */
    public Integer dynamicUserId;
}
