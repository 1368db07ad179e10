package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

import java.util.List;

@Data
public class CreateCardCommand {
    /**卡券Id*/
    private Long id;
    /**当前商户用户id*/
    private Long merchantUserId;
    /**商户id*/
    private Long merchantId;
    /**卡券类型*/
    private Byte codeType;
    /**卡券详情*/
    private String dealDetail;
    /**代金券起用金额*/
    private Integer leastCost;
    /**代金券减免金额*/
    private Integer reduceCost;
    /**折扣额度*/
    private Integer discount;
    /**优惠详情*/
    private String gift;
    /**通用优惠券的内容*/
    private String defaultDetail;
    /**卡券库存的数量*/
    private Integer quantity;
    /**每人领取数量限制*/
    private Integer getLimit;
    /**卡券的商户logo*/
    private String logoUrl;
    /**码型*/
    private String baseCodeType;
    /**商户名字*/
    private String brandName;
    /**卡券名*/
    private String title;
    /**券颜色*/
    private String color;
    /**卡券使用提醒*/
    private String notice;
    /**卡券使用说明*/
    private String description;
    /**有效期类型*/
    private String dateType;
    /**生效时间戳,精确到秒*/
    private Integer beginTimestamp;
    /**失效时间戳,精确到秒*/
    private Integer endTimestamp;
    /**自领取后多少天内有效*/
    private Integer fixedTerm;
    /**自领取后多少天开始生效*/
    private Integer fixedBeginTerm;
    /**商家服务类型*/
    private String businessService;
    /**是否可与其他优惠共用*/
    private Byte canUseWithOtherDiscount;
    /**是否可分享*/
    private Byte canShare;
    /**是否可转赠*/
    private Byte canGiveFriend;
    /**客服电话*/
    private String servicePhone;
    /**自定义入口url*/
    private String customUrl;
    /**自定义入口提示语*/
    private String customUrlSubTitle;
    /**自定义入口名称*/
    private String customUrlName;
    /**时段列表*/
    private List<TimeInfoList> timeInfoLists;

    /**
     * One time period for the card. Start and end are plain strings, and neither their format nor
     * their order is checked here.
     */
    @Data
    public static class TimeInfoList{
        /**时段类型*/
        private String timeType;
        /**起始时间*/
        private String startTime;
        /**结束时间*/
        private String endTime;
    }
}
