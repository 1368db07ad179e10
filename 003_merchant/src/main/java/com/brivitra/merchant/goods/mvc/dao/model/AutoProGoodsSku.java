/*
 * Lombok @Data bean for one AutoProGoodsSku record, with every field an object type, so unset
 * values are null.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoProGoodsSku implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer count;
    private BigDecimal crossPrice;
    private Integer goodsType;
    private Long id;
    private Integer isDelete;
    private String merNum;
    private String number;
    private Integer opNum;
    /**
     * crossPrice and price are BigDecimal, so the generated equals treats 2.0 and 2.00 as
     * different.
     */
    private BigDecimal price;
    private Long proId;
    private String skuName;
    private Integer status;
}
