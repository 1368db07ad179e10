/*
 * Lombok @Data bean for one category record; sort and isParent are primitives, so they read 0 when
 * unset.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class AutoProGoodsCategory {
    private String name;

    private Long pid;

    private Long id;

    private String merNum;

    private int sort;

    private Byte isLeaf;

    private Date createTime;

    private Date updateTime;

    private byte isParent;
}
