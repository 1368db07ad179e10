package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 退款信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefundInfo {
    /**
     * 退单金额
     */
    private double refundAmount;
    /**
     * 退款时间
     */
    private Date refundTime;
}
