package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultWxCancelCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte canUseWithOtherDiscount;
    private String cancelTime;
    private Byte codeType;
    private String dealDetail;
    private String defaultDetail;
    private String description;
    private Integer discount;
    private String discountNumber;
    private String gift;
    private Integer leastCost;
    private String logoUrl;
    private String note;
    private Integer reduceCost;
    private String timeLists;
    private String title;
    private String userCardStatus;
}
