/*
 * Carries the card ID and the target merchant user ID for placing a card.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

@Data()
public class CardPutCommand {
    /**
     * 卡券Id
     */
    private Long cardId;
    /**
     * 投放用户Id
     */
    private Long merchantUserId;
}
