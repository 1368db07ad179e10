// Stand-in for the maker's platform data library: a row of table agent_discount_card.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentDiscountCard implements Serializable {
    private Long id;
    private String baseCodeType;
    private Date beginTimestamp;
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
    private Integer discount;
    private String discountNumber;
    private Date endTimestamp;
    private Integer getLimit;
    private String gift;
    private String isDelete;
    private Integer leastCost;
    private String logoUrl;
    private Long merchantId;
    private String notice;
    private String publicNameId;
    private String qrcodeUrl;
    private Integer quantity;
    private Integer reduceCost;
    private String servicePhone;
    private Byte status;
    private String timeLimit;
    private String title;
    private Integer totalQuantity;
}
