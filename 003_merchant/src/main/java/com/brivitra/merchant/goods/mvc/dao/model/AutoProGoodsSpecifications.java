/*
 * Lombok @Data row model holding an id, sort, status, name and two Date timestamps.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class AutoProGoodsSpecifications {
    private Long id;

    private int sort;

    private int status;

    private Date createTime;

    private Date updateTime;

    private String name;
}
