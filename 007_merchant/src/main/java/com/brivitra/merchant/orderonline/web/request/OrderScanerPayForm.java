/*
 * Request body for scanner payment, with the order id and payment code required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 扫码枪支付表单
 */
@Data
public class OrderScanerPayForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
    @NotNull(message = "付款码不能为空")
    private String authCode;
    /**
     * payType and channel are optional and go unchecked.
     */
    private String payType;
    private Integer channel;
}
