/*
 * Response for a pre-authorization operation query, holding only string fields. Null fields are
 * left out of the JSON, and equals and hashCode ignore the fields inherited from Response.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 预授权操作查询响应参数
 */
@Data
@EqualsAndHashCode(callSuper = false)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OperationQueryResponse extends Response {
	private String auth_order_no;//认证订单流水号

	private String ali_auth_order_no;//支付宝订单号

	/**
	 * All amounts, including the remaining frozen amount and this entry's amount, are plain
	 * strings, so this class applies no numeric parsing or rounding.
	 */
	private String freeze_amount;//冻结金额

	private String status;//状态

	private String payer_user_id;//支付宝用户id

	private String ali_operation_no;//支付宝订单流水号

	private String payer_logon_id;//支付宝用户账号

	private String rest_amount;//剩余冻结金额

	private String pay_amount;//订单金额

	private String operation_type;//订单类型

	private String extra_param;//额外信息

	private String remark;//订单描述

	private String ali_create_time;//创建时间

	private String ali_trans_time;//交易时间

	private String operation_no;//订单流水号

	private String amount;//该笔流水的相关金额

	private String order_title;//订单标题

	private String out_auth_order_no;//商户授权码
}
