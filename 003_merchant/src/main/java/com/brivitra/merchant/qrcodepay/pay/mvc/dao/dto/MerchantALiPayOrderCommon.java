/*
 * Alipay order record that leaves out null fields when serialized to JSON and otherwise behaves as
 * the inherited model.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto;

import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantALiPayOrderCommon extends AgentAlipayOrderWithBLOBs {
}
