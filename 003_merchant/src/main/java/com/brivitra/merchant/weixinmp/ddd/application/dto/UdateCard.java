package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 更新的卡券
 */
@Data
public class UdateCard {

    /**
     *
     卡券的编号
     */
    private String card_id;

    /**
     * 会员卡，特殊操作字段
     */
    private MembersCard member_card;

    /**
     *
     团购券
     */
    private UdateGroupon groupon;

    /**
     *
     代金券
     */
    private UdateCash cash;

    /**
     *
     折扣券
     */
    private UdateDiscount discount;

    /**
     *
     特殊票券
     */
    private UdateGift gift;

    /**
     *
     通用券
     */
    private UdateGeneralCoupon general_coupon;
}
