package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivinia.partner.platform.model.AgentOrderRefund;
import lombok.Data;

/**
 * 退款订单
 */
@Data
public class AgentOrderRefundSub extends AgentOrderRefund {
    /**
     * 支付积分
     */
    private Long score;

    /**
     * 退回积分
     */
    private Long refundScore;

    /**
     * 退款人
     */
    private String refunder;
}
