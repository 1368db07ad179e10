/*
 * Holds an inner pre-payment request, with constraints that are checked when it is validated.
 * Fields without @NotNull, such as memberId and amount, may be left null.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
public class InnerPayTpPreCTBRequest {

	@NotBlank
	@Size(min = 1, max = 45)
	private String outTradeNo;
	@NotNull
	@Min(1)
	private Long merchantId;
	@NotNull
	@Min(1)
	private Long merchantUserId;
	@Min(1)
	private Long memberId;
	@NotNull
	@Min(0)
	private Integer payTerminal;
	/**
	 * The bound is inclusive, so 0.01 passes and 0.009 fails.
	 */
	@DecimalMin(value = "0.01")
	private BigDecimal amount;
	@Min(1)
	private Long qrcodeId;
	private String goodName;
	private String attach;
	@NotBlank
	@Size(min = 5, max = 256)
	private String callBackUrl;
	private String note;
	@Min(-1)
	@Max(7)
	private Integer payEntry;
    private InnerWxMicroPayRequest wx;
}
