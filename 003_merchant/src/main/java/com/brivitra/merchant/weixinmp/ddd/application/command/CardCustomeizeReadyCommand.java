/*
 * Carries an appid, a card id, a plain code, an encrypted code and a merchant id as one
 * serializable command. Lombok adds accessors and an empty constructor next to the five-argument
 * one.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardCustomeizeReadyCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String cardId;
    private String code;
    private String encryptCode;
    private Long merchantId;

    /**
     * The parameter order differs from the field order: code comes first and cardId fourth.
     * Arguments must follow this constructor's order, not the field declarations.
     */
    public CardCustomeizeReadyCommand(String code, String appid, String encryptCode, String cardId, Long merchantId) {
        this.code = code;
        this.appid = appid;
        this.encryptCode = encryptCode;
        this.cardId = cardId;
        this.merchantId = merchantId;
    }
}
