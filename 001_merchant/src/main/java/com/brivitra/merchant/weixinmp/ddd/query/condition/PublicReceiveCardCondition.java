/*
 * Query condition with an API ticket and a discount number, both plain strings with Lombok
 * accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.query.condition;

import lombok.Data;

@Data
public class PublicReceiveCardCondition {

    private String apiTicket;

    private String discountNumber;
}
