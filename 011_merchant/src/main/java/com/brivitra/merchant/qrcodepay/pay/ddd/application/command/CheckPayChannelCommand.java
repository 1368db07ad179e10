/*
 * Asks whether a payment channel type is available for one merchant, and carries only the channel
 * type string and the merchant id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import lombok.Data;

/**
 * 检查支付渠道
 *
 */
@Data
public class CheckPayChannelCommand implements Command {

    /**
     * 支付渠道类型
     */
    private String payChannelType;
    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * Leaves both fields null, for frameworks or for callers that use the Lombok setters.
     */
    public CheckPayChannelCommand() {
    }

    /**
     * Sets both fields directly; no null or format check is done.
     */
    public CheckPayChannelCommand(String payChannelType,Long merchantId) {
        this.payChannelType = payChannelType;
        this.merchantId = merchantId;
    }
}
