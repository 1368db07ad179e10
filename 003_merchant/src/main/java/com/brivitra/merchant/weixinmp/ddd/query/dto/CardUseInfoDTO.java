package com.brivitra.merchant.weixinmp.ddd.query.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardUseInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String beginTime;
    private Byte canConsume;
    private Byte canUseWithOtherDiscount;
    private String cancelTime;
    private Byte codeType;
    private String dealDetail;
    private String defaultDetail;
    private String description;
    private Integer discount;
    private String discountNumber;
    private String endTime;
    private String gift;
    private Integer leastCost;
    private String logoUrl;
    private String note;
    private Integer reduceCost;
    private List<TimeInfoList> timeInfoLists;
    private String title;
    private String userCardStatus;

    @Data
    @NoArgsConstructor
    public static class TimeInfoList implements Serializable {

        private static final long serialVersionUID = 1L;

        private String endTime;
        private String startTime;
        private String timeType;
    }
}
