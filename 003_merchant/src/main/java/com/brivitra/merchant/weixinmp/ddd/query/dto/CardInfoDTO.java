/*
 * Carries one card coupon's details for JSON output. Lombok @Data supplies the accessors, equals,
 * hashCode and toString. With NON_NULL, unset fields are left out, while note defaults to "" and
 * so is always written unless set to null.
 */
package com.brivitra.merchant.weixinmp.ddd.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * 卡券详情
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class CardInfoDTO {

    /**可用时间*/
    private String timeLimit;

    /**折扣券的专用号*/
    private String discountNumber;

    /**卡券标题*/
    private String title;

    /**卡券的商户logo*/
    private String logoUrl;

    /**是否能核销*/
    private Byte canConsume;

    /**用户卡券的状态*/
    private String userCardStatus;

    /**开始时间*/
    private String beginTime;

    /**结束时间*/
    private String endTime;

    /**取消时间*/
    private String cancelTime;

    /**可用时间段*/
    private String timeLists;

    /**备注*/
    private String note = "";


    /**能否与其他优惠折扣联用*/
    private Byte canUseWithOtherDiscount;


    /**详情说明*/
    private String dealDetail;

    /**起用金额*/
    private Integer leastCost;

    /**减免金额*/
    private Integer reduceCost;

    /**折扣额度*/
    private Integer discount;

    /**礼品券的礼品信息*/
    private String gift;

    /**优惠券的默认优惠信息*/
    private String defaultDetail;

    /**
     * Unlike note, this has no default, so it is omitted from JSON until it is set.
     */
    private String description;

    /**
     * This is a Byte like canConsume, so null omits it from the JSON, while any set value,
     * including zero, is written.
     */
    private Byte codeType;
}
