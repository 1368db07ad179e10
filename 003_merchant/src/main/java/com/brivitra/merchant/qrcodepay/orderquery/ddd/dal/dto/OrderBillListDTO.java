/*
 * Holds a bill line: trade numbers, openid, attach, note, pay time string, amounts and refund
 * count. payType uses the shared PayType type.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.domain.shared.model.PayType;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class OrderBillListDTO {
    private String attach;

    private String openid;

    private String outTradeNo;

    private String payTime;

    private PayType payType;

    private BigDecimal refundAmount;

    private Integer refundNumber;

    private String tradeId;

    private BigDecimal totalAmount;

    /**
     * tradeState is typed Object, so any value fits and readers must cast it.
     */
    private Object tradeState;

    private String note;
}
