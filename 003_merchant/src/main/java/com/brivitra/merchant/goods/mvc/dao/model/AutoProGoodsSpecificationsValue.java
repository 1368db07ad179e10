/*
 * Lombok @Data row model tying a name to a specificationsId, with a byte status and two Date
 * timestamps.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class AutoProGoodsSpecificationsValue {
    private Long id;

    private Long specificationsId;

    private byte status;

    private Date createTime;

    private Date updateTime;

    private String name;
}
