package com.brivitra.merchant.weixinmp.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxAddCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String baseCodeType;
    private Integer beginTimestamp;
    private String brandName;
    private String businessService;
    private Byte canGiveFriend;
    private Byte canShare;
    private Byte canUseWithOtherDiscount;
    private Byte codeType;
    private String color;
    private String customUrl;
    private String customUrlName;
    private String customUrlSubTitle;
    private String dateType;
    private String dealDetail;
    private String defaultDetail;
    private String description;
    private Integer discount;
    private Integer endTimestamp;
    private Integer fixedBeginTerm;
    private Integer fixedTerm;
    private Integer getLimit;
    private String gift;
    private Integer leastCost;
    private String logoUrl;
    private String notice;
    private Integer quantity;
    private Integer reduceCost;
    private String servicePhone;
    private List<TimeInfoList> timeInfoLists;
    private String title;
}
