/*
 * Query condition adding merchant user, merchant, store and store user ids to QueryCondition;
 * Lombok generates the accessors, and its equals and hashCode skip inherited fields.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 业务方法的查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BoxNewCondition extends QueryCondition {

    private Long merchantUserId;

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;


}
