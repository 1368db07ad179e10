/*
 * Request body naming the payment channel type to check; it inherits shared fields from Request,
 * and Lombok generates its accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class CheckPayChannelRequest extends Request {

	/**
	 * Validation rejects a missing type or one longer than 20 characters, using the bracketed
	 * message keys.
	 */
	@NotNull(message = "{pay_channel_type.null}")
	@Size(message = "{pay_channel_type.size}", max = 20)
	private String pay_channel_type;
	
}
