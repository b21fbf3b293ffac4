/*
 * Sets the inherited mType to BannerData.BannerListData when constructed; this class defines no
 * parsing of its own.
 */
package com.taltetec.smartcity.jn.news.parser;

import com.taltetec.smartcity.jn.CustomParser;
import com.taltetec.smartcity.jn.news.bean.BannerData;

public class NewsBannerParser extends CustomParser{
    public NewsBannerParser() {
        mType = BannerData.BannerListData.class;
    }
}
