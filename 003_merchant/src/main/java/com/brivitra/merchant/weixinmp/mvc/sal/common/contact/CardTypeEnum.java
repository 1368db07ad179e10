package com.brivitra.merchant.weixinmp.mvc.sal.common.contact;

/**
 * 卡券来源: 微信卡券 / 会员卡券
 */
public enum CardTypeEnum {

    WX_CARD("WX_CARD"),
    MEMBER_CARD("MEMBER_CARD");

    public final String type;

    CardTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
