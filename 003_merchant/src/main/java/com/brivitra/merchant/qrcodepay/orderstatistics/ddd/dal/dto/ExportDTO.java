/*
 * Row of an order statistics export: merchant, QR code and store names plus amount, discount and
 * order totals, with each total starting at zero rather than null.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@NoArgsConstructor
@Data
public class ExportDTO {
    //商户名称
    private String userName;

    //二维码编号
    private String qrcodeName;

    //门店名称
    private String storeName;

    //收款总金额
    private BigDecimal amountTotal=new BigDecimal("0.00");

    //优惠金额
    private BigDecimal discountTotal=new BigDecimal("0.00");

    //其他优惠
    private BigDecimal otherDiscountTotal=new BigDecimal("0.00");

    //订单总数
    private Integer orderTotal=0;

    /**
     * Store id, unlike the totals, starts null.
     */
    private Long storeId;
}
