package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardShelvesList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer beginTimestamp;
    private Byte codeType;
    private String dateType;
    private String dealDetail;
    private String defaultDetail;
    private Integer discount;
    private Integer endTimestamp;
    private Integer fixedBeginTerm;
    private Integer fixedTerm;
    private String gift;
    private Long id;
    private Integer leastCost;
    private Integer reduceCost;
    private String title;
}
