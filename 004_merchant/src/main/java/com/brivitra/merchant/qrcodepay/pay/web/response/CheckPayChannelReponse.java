/*
 * Response carrying a payment channel type and its status; Jackson leaves null fields out of JSON,
 * and Lombok supplies accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class CheckPayChannelReponse extends Response {

	private String pay_channel_type;
	
	private String pay_channel_status;
	
}
