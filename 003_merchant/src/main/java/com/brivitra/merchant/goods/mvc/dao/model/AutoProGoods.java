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
    private int discountSharedSwitch;
    private Long id;
    private Integer isDelete;
    private int mbrDiscountSwitch;
    private String merNum;
    private String name;
    private BigDecimal price;
    private Long proCategoryId;
    private int status;
    private Integer terminal;
    private int type;
    private Date updateTime;
}
