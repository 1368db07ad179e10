package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import lombok.Data;

/**
 * <p>
 * 冲正响应 ReverseResponse 
 * </p>
 */
@Data
public class ReverseResponse extends BaseResponse {
}
