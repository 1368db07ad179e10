/*
 * Subclass of the order return-back model that adds no fields or behaviour.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto;

import com.brivinia.partner.platform.model.AgentOrderReturnBack;

public class OrderReturnBackCommon extends AgentOrderReturnBack {
}
