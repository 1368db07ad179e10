/*
 * Mutable holder that wraps a single CardQrcode under the property card.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.command;

public class ActionInfo {
    private CardQrcode card;

    public CardQrcode getCard() {
        return card;
    }

    public void setCard(CardQrcode card) {
        this.card = card;
    }
}
