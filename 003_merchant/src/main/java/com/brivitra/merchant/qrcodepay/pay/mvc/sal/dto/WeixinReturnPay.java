/*
 * Lombok @Data holder. return_code and result_code are Object, so readers must cast them.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto;

import lombok.Data;

@Data
public class WeixinReturnPay {
    private Object return_code;

    private Object result_code;

    private String appid;

    private String prepay_id;
}
