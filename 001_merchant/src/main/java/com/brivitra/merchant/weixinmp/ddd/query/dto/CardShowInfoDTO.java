/*
 * Flat data carrier for a card's display settings; Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, so the class has no hand-written logic. A list of nested
 * TimeInfoList entries carries time-range values alongside the scalar fields.
 */
package com.brivitra.merchant.weixinmp.ddd.query.dto;

import lombok.Data;

import java.util.List;

@Data
public class CardShowInfoDTO {
    private Long id;

    private Byte codeType;

    private String dealDetail;

    private Integer leastCost;

    private Integer reduceCost;

    private Integer discount;

    private String gift;

    private String defaultDetail;

    private Integer quantity;

    private Integer getLimit;

    private String logoUrl;

    private String baseCodeType;

    private String brandName;

    private String title;

    private String color;

    private String notice;

    private String description;

    private String dateType;

    private Integer beginTimestamp;

    private Integer endTimestamp;

    private Integer fixedTerm;

    private Integer fixedBeginTerm;

    private String businessService;

    private Byte canUseWithOtherDiscount;

    private Byte canShare;

    private Byte canGiveFriend;

    private String servicePhone;

    private String customUrl;

    private String customUrlSubTitle;

    private String customUrlName;

    /**
     * Left null until set; no default empty list is created here.
     */
    private List<TimeInfoList> timeInfoLists;


    @Data
    public static class TimeInfoList {
        private String timeType;
        private String startTime;
        private String endTime;
    }
}
