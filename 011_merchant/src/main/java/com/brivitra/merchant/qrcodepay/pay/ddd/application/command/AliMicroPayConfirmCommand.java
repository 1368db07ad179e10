/*
 * Carries an AliPayBack result together with a websocket id; only the two-argument constructor
 * sets them, and with no setters the no-argument form leaves both null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

public class AliMicroPayConfirmCommand {

    private AliPayBack aliPayBack;

    private String websocketId;

    public AliPayBack getAliPayBack() {
        return aliPayBack;
    }

    public String getWebsocketId() {
        return websocketId;
    }

    public AliMicroPayConfirmCommand(AliPayBack aliPayBack,String websocketId){
        this.aliPayBack = aliPayBack;
        this.websocketId = websocketId;
    }

    public AliMicroPayConfirmCommand(){

    }
}
