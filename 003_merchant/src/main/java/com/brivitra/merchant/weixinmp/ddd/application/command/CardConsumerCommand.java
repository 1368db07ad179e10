/*
 * Carries a merchant user's request to consume a card code, with the order number and the amount
 * paid.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CardConsumerCommand {

    private Long merchantUserId;

    private String code;

    private String note;

    /**
     * This default applies only with the no-args constructor; the all-args constructor sets
     * whatever it is given.
     */
    private Boolean needQueryCode = true;

    private String cardId;

    private String orderNumber;

    private BigDecimal realPayAmount;
}
