/*
 * Carries the input for creating a card coupon: amounts and texts that each apply to one coupon
 * kind, stock and per-person limits, display fields, sharing flags, a custom link and usage time
 * slots. The validity period is given either as begin and end timestamps or as day offsets from
 * receipt, chosen by the validity type. Lombok @Data generates accessors, equals, hashCode and
 * toString for this class and its nested slot class. No validation or defaults are applied here,
 * so unset fields stay null.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

import java.util.List;

@Data
public class CreateCardCommand {

    private Long id;

    private Long merchantUserId;

    private Byte codeType;

    /**
     * 团购券专用：团购详情。
     */
    private String dealDetail;

    /**
     * 代金券专用：起用金额。
     */
    private Integer leastCost;

    /**
     * 代金券专用：减免金额。
     */
    private Integer reduceCost;

    /**
     * 折扣券专用：打折额度。
     */
    private Integer discount;

    /**
     * 兑换券专用：填写兑换内容的名称。
     */
    private String gift;

    /**
     * 优惠券专用：填写优惠详情。
     */
    private String defaultDetail;

    /**
     * 卡券库存的数量。
     */
    private Integer quantity;

    /**
     * 每人可领券的数量限制。
     */
    private Integer getLimit;

    /**
     * 卡券的商户logo。
     */
    private String logoUrl;

    /**
     * 条码样式。
     */
    private String baseCodeType;

    /**
     * 商户名字。
     */
    private String brandName;

    /**
     * 券名。
     */
    private String title;

    /**
     * 券颜色。
     */
    private String color;

    /**
     * 卡券使用提醒。
     */
    private String notice;

    /**
     * 卡券使用说明。
     */
    private String description;

    /**
     * 有效期类型。
     */
    private String dateType;

    /**
     * 有效期开始时间。
     */
    private Integer beginTimestamp;

    /**
     * 有效期结束时间。
     */
    private Integer endTimestamp;

    /**
     * 表示自领取后多少天内有效。
     */
    private Integer fixedTerm;

    /**
     * 表示自领取后多少天开始生效。
     */
    private Integer fixedBeginTerm;

    /**
     * 商家服务类型。
     */
    private String businessService;

    /**
     * 是否可以与其他优惠共享。
     */
    private Byte canUseWithOtherDiscount;

    /**
     * 是否能分享。
     */
    private Byte canShare;

    /**
     * 是否能赠送好友。
     */
    private Byte canGiveFriend;

    /**
     * 显示卡券的商家电话信息。
     */
    private String servicePhone;

    private String customUrl;

    private String customUrlSubTitle;

    private String customUrlName;

    /**
     * Null unless set; each entry describes one usage time slot.
     */
    private List<TimeInfoList> timeInfoLists;

    /**
     * Slot times are held as plain strings and are not parsed here.
     */
    @Data
    public static class TimeInfoList{

        /**
         * 使用时段类型。
         */
        private String timeType;

        /**
         * 时段开始时间。
         */
        private String startTime;

        /**
         * 时段结束时间。
         */
        private String endTime;

    }
}
