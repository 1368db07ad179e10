/*
 * Lombok @Data bean holding one AutoProGoods record; every field is an object type, so any column
 * left unset stays null rather than 0.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoProGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createTime;
    private Integer discountSharedSwitch;
    private Long id;
    private Integer isDelete;
    private Integer mbrDiscountSwitch;
    private String merNum;
    private String name;
    /**
     * Generated equals uses BigDecimal.equals, which also compares scale, so 5.0 and 5.00 make two
     * beans unequal.
     */
    private BigDecimal price;
    private Long proCategoryId;
    private Integer status;
    private Integer terminal;
    private Integer type;
    private Date updateTime;
}
