/*
 * Serializable Lombok bean linking proId and mbrLevelId with BigDecimal discount and mbrPrice,
 * plus id and a java.util.Date updateTime.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoMbrLevelProDiscount implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal discount;
    private Long id;
    private Long mbrLevelId;
    private BigDecimal mbrPrice;
    private Long proId;
    private Date updateTime;
}
