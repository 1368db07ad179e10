package com.brivitra.merchant.goods.mvc.dao.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoProGoodsSku implements Serializable {

    private static final long serialVersionUID = 1L;

    private int count;
    private BigDecimal crossPrice;
    private int goodsType;
    private Long id;
    private Integer isDelete;
    private String merNum;
    private String number;
    private int opNum;
    private BigDecimal price;
    private Long proId;
    private String skuName;
    private int status;
}
