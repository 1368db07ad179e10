/*
 * Request body for generating a payment QR code, with the order id required and the channel
 * optional.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 生成支付二维码表单
 */
@Data
public class PaymentQRCodeForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
    private Integer channel;
}
