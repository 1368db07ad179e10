/*
 * Holds one order's details, amounts, refund list and display texts as a Lombok bean whose null
 * fields Jackson leaves out of JSON.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppSelectOrderInfoDto {

	private Long id;

	private String note;

	private String orderNumber;

	private String storeName;

	private String realname;

	private BigDecimal orderAmount;

	private Byte status;

	private Byte type;

	/**
	 * The text field sits beside its Byte code, but nothing here derives one from the other, so
	 * each must be set on its own.
	 */
	private  String typeText;
	private Byte payType;

	private  String payTypeText;

	/**
	 * Times are plain strings, so their format is whatever the caller writes.
	 */
	private String payTime;

	private String createTime;

	private Byte channel;

	private String channelText;

	private BigDecimal sumRefundAmount;
    // 优惠金额
	private BigDecimal discountAmount;
	private Long qrcodeId;

	private String qrcodeName;

	private Long storeId;
	// 商户员工id
	private Long storeUserId;
	// 实付金额
	private BigDecimal realPayAmount;

	private BigDecimal paidInAmount;

	private String refundTime;//退款成功时间
	/**
	 * 渠道在平台的标识
	 */
	private Integer payChannel;

	/**
	 * 渠道名称
	 */
	private String payChannelName;

	/**
	 * 支付平台
	 */
	private Byte payTerminal;

	/**
	 * 解冻时间
	 */
	private String thawTime;
	/**
	 * 冻结时间
	 */
	private String freezeTime;

	private String authorizationNumber;

	private BigDecimal freezeAmount;

	private BigDecimal thawAmount;

	private Byte stateType;

	/**
	 * Starts at zero, not null, so it is written to JSON even when never set.
	 */
	private Double otherOffers = 0D;

	private Double merchantDiscount = 0D;

	private String orderException;

	/**
	 * Left out of JSON when null, but an empty list is still written as [].
	 */
	private List<AppSeltctOrderRefundInfoDto> orderRefundInfoDto;

	private String goldActUrl;

	// read and written by 003 AppFreshOrderQuery
	private BigDecimal refundableAmount;

	/** 收款码链接 */
	private String qrcodeUrl;

	/** 是否为会员充值订单 */
	private Boolean isRecharge;

	private String refunder;
}
