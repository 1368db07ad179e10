/*
 * Query filter that pairs a public-name id with a merchant id; Lombok generates its accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.query.condition;

import lombok.Data;

@Data
public class CardAllCardListCondition {

    private String publicNameId;

    /**
     * Both fields are reference types and default to null.
     */
    private Long merchantId;
}
