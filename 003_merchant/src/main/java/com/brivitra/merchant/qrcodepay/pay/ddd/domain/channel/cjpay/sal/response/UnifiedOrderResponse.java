/*
 * Carries a unified-order reply as one required payInfo string, whose Swagger text lists the
 * payment parameters packed into it; Lombok's @Data adds accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * <p>
 * 统一下单响应 UnifiedOrderResponse
 * </p>
 */
@Data
public class UnifiedOrderResponse extends BaseResponse{

	@NotNull(message = "payInfo未返回")
	@ApiModelProperty(name = "支付信息", value = "支付信息，appid、nonceStr、sign、signType、prepayId、timestamp、tradeNumber、transactionNumber、paymentUrl", required = true)
	private String payInfo;

	
}
