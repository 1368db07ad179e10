/*
 * Holds a freeze record id, an authorization number, a merchant order number, a payment entry code
 * and a merchant id as one object; Lombok's @Data generates its accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class FreezeQueryMQDTO {
    /**
     * 冻结记录id
     */
    private Long freezeId;
    /**
     * 授权码
     */
    private String authNo;
    /**
     * 商户订单号
     */
    private String outOperationNum;
    /**
     * 支付入口
     */
    private Byte payEntry;
    /**
     * 商户id
     */
    private Long merchantId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // This is Lombok's field-based hashCode, not an identity hash, so two instances with the
        // same five field values print the same Hash value.
        sb.append("Hash = ").append(hashCode());
        sb.append(", authNo=").append(authNo);
        sb.append(", freezeId=").append(freezeId);
        sb.append(", outOperationNum=").append(outOperationNum);
        sb.append(", payEntry=").append(payEntry);
        sb.append(", merchantId=").append(merchantId);
        sb.append("]");
        return sb.toString();
    }
}
