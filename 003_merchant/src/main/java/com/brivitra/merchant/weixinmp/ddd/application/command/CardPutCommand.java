/*
 * Carries the card, merchant user and merchant ids; Lombok generates the accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

@Data
public class CardPutCommand {

    private Long cardId;

    private Long merchantUserId;

    private Long merchantId;
}
