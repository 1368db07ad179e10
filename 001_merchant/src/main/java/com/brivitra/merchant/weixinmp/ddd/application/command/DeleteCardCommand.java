/*
 * Names the card to delete and the merchant user making the request.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

@Data
public class DeleteCardCommand {

    private Long cardId;

    private Long merchantUserId;
}
