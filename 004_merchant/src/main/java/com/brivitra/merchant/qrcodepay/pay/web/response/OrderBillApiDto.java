/*
 * Response for an order bill query, carrying a list of order bill entries under order_lists; a
 * null list is left out of the JSON.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 订单账单响应参数
 */
@Data
@EqualsAndHashCode(callSuper = false)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderBillApiDto extends Response {


	private List<OrderBillList> order_lists;



	}
