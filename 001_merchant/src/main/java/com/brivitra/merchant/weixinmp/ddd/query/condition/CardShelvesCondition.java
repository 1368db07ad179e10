/*
 * Query filter holding a merchant user id and a merchant id, with accessors generated by Lombok.
 */
package com.brivitra.merchant.weixinmp.ddd.query.condition;

import lombok.Data;

@Data
public class CardShelvesCondition {

    /**
     * 商户用户id
     */
    private Long merchantUserId;

    /**
     * 商户id
     */
    private Long merchantId;
}
