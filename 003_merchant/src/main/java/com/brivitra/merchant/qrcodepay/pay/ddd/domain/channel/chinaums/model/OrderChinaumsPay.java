/*
 * Holds the channel's card-payment receipt for one pay order as an entity. It copies the confirm's
 * values as text, except for the amount, which is a BigDecimal, and adds two timestamps. The
 * constructors differ in whether they assign the entity id and whether the timestamps come from
 * the caller or from the current time. editOrderChinaumsPay rewrites the receipt fields of a
 * loaded instance and refreshes updateTime, leaving the order id and createTime alone. The refresh
 * transaction creates a new instance for an order's first success and edits the existing one on
 * later confirms, then passes it to the repository's save or update.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 银商支付订单信息
 */
public class OrderChinaumsPay extends Entity<OrderChinaumsPayId> {
	
	/**
	 * The refresh transaction finds the receipt through the repository by this pay order id, so it
	 * serves as the lookup key besides the entity id.
	 */
	private PayOrderId orderId;
	
	private String appName;

	private String transId;

	private String payCodeNo;

	private String payVoucherCode;

	private String cardType;

	private String merchantName;

	private String merchantNo;

	private String terminalNo;

	private String operNo;

	/**
	 * The only numeric receipt value; the refresh transaction passes zero here when the confirm
	 * carries no amount.
	 */
	private BigDecimal amt;

	private String batchNo;

	private String traceNo;

	private String refNo;

	private String authNo;

	private String expDate;

	private String cardNo;

	private String cardIssuerCode;

	private String cardAcquirerCode;

	private String cardIssuerId;

	private String cardAcquirerId;

	private String cardInputType;

	private String transChnName;

	private String transEngName;

	/**
	 * date and time keep the channel's raw text. The parsed pay time is held on the transaction,
	 * which builds it by joining these two with a space.
	 */
	private String date;

	private String time;

	private String memInfo;

	private String isReprint;

	private String vendor;

	private String cardOrg;

	private String serviceNo;

	private String model;

	private String version;

	private String qrcode;
	
	/**
	 * The constructors without timestamp parameters set both fields to now; the others take them
	 * from the caller unchanged.
	 */
	private Date createTime;
	
	private Date updateTime;
	
	/**
	 * The only constructor that calls setId. Every field, including both timestamps, is taken from
	 * the arguments as given.
	 */
	public OrderChinaumsPay(OrderChinaumsPayId orderChinaumsPayId, PayOrderId orderId, String appName, String transId,
			String payCodeNo, String payVoucherCode, String cardType, String merchantName, String merchantNo,
			String terminalNo, String operNo, BigDecimal amt, String batchNo, String traceNo, String refNo,
			String authNo, String expDate, String cardNo, String cardIssuerCode, String cardAcquirerCode,
			String cardIssuerId, String cardAcquirerId, String cardInputType, String transChnName, String transEngName,
			String date, String time, String memInfo, String isReprint, String vendor, String cardOrg,
			String serviceNo, String model, String version, String qrcode, Date createTime, Date updateTime) {
		this.setId(orderChinaumsPayId);
		this.orderId = orderId;
		this.appName = appName;
		this.transId = transId;
		this.payCodeNo = payCodeNo;
		this.payVoucherCode = payVoucherCode;
		this.cardType = cardType;
		this.merchantName = merchantName;
		this.merchantNo = merchantNo;
		this.terminalNo = terminalNo;
		this.operNo = operNo;
		this.amt = amt;
		this.batchNo = batchNo;
		this.traceNo = traceNo;
		this.refNo = refNo;
		this.authNo = authNo;
		this.expDate = expDate;
		this.cardNo = cardNo;
		this.cardIssuerCode = cardIssuerCode;
		this.cardAcquirerCode = cardAcquirerCode;
		this.cardIssuerId = cardIssuerId;
		this.cardAcquirerId = cardAcquirerId;
		this.cardInputType = cardInputType;
		this.transChnName = transChnName;
		this.transEngName = transEngName;
		this.date = date;
		this.time = time;
		this.memInfo = memInfo;
		this.isReprint = isReprint;
		this.vendor = vendor;
		this.cardOrg = cardOrg;
		this.serviceNo = serviceNo;
		this.model = model;
		this.version = version;
		this.qrcode = qrcode;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}
	
	/**
	 * Overwrites each receipt field with the argument, nulls included, so a later confirm lacking
	 * a value clears the stored one. The id, orderId and createTime stay as they were, and
	 * updateTime becomes now. The change persists only when the caller passes the object to the
	 * repository's update, as the refresh transaction does.
	 */
	public void editOrderChinaumsPay(String appName, String transId,
			String payCodeNo, String payVoucherCode, String cardType,
			String merchantName, String merchantNo, String terminalNo,
			String operNo, BigDecimal amt, String batchNo, String traceNo,
			String refNo, String authNo, String expDate, String cardNo,
			String cardIssuerCode, String cardAcquirerCode,
			String cardIssuerId, String cardAcquirerId, String cardInputType,
			String transChnName, String transEngName, String date, String time,
			String memInfo, String isReprint, String vendor, String cardOrg,
			String serviceNo, String model, String version, String qrcode) {
		this.appName = appName;
		this.transId = transId;
		this.payCodeNo = payCodeNo;
		this.payVoucherCode = payVoucherCode;
		this.cardType = cardType;
		this.merchantName = merchantName;
		this.merchantNo = merchantNo;
		this.terminalNo = terminalNo;
		this.operNo = operNo;
		this.amt = amt;
		this.batchNo = batchNo;
		this.traceNo = traceNo;
		this.refNo = refNo;
		this.authNo = authNo;
		this.expDate = expDate;
		this.cardNo = cardNo;
		this.cardIssuerCode = cardIssuerCode;
		this.cardAcquirerCode = cardAcquirerCode;
		this.cardIssuerId = cardIssuerId;
		this.cardAcquirerId = cardAcquirerId;
		this.cardInputType = cardInputType;
		this.transChnName = transChnName;
		this.transEngName = transEngName;
		this.date = date;
		this.time = time;
		this.memInfo = memInfo;
		this.isReprint = isReprint;
		this.vendor = vendor;
		this.cardOrg = cardOrg;
		this.serviceNo = serviceNo;
		this.model = model;
		this.version = version;
		this.qrcode = qrcode;
		this.updateTime = new Date();
	}

	/**
	 * Used by the refresh transaction for an order's first successful confirm. It does not call
	 * setId. Both timestamps come from separate new Date() calls, so they can differ by a
	 * millisecond.
	 */
	public OrderChinaumsPay(PayOrderId orderId, String appName, String transId,
			String payCodeNo, String payVoucherCode, String cardType,
			String merchantName, String merchantNo, String terminalNo,
			String operNo, BigDecimal amt, String batchNo, String traceNo,
			String refNo, String authNo, String expDate, String cardNo,
			String cardIssuerCode, String cardAcquirerCode,
			String cardIssuerId, String cardAcquirerId, String cardInputType,
			String transChnName, String transEngName, String date, String time,
			String memInfo, String isReprint, String vendor, String cardOrg,
			String serviceNo, String model, String version, String qrcode) {
		super();
		this.orderId = orderId;
		this.appName = appName;
		this.transId = transId;
		this.payCodeNo = payCodeNo;
		this.payVoucherCode = payVoucherCode;
		this.cardType = cardType;
		this.merchantName = merchantName;
		this.merchantNo = merchantNo;
		this.terminalNo = terminalNo;
		this.operNo = operNo;
		this.amt = amt;
		this.batchNo = batchNo;
		this.traceNo = traceNo;
		this.refNo = refNo;
		this.authNo = authNo;
		this.expDate = expDate;
		this.cardNo = cardNo;
		this.cardIssuerCode = cardIssuerCode;
		this.cardAcquirerCode = cardAcquirerCode;
		this.cardIssuerId = cardIssuerId;
		this.cardAcquirerId = cardAcquirerId;
		this.cardInputType = cardInputType;
		this.transChnName = transChnName;
		this.transEngName = transEngName;
		this.date = date;
		this.time = time;
		this.memInfo = memInfo;
		this.isReprint = isReprint;
		this.vendor = vendor;
		this.cardOrg = cardOrg;
		this.serviceNo = serviceNo;
		this.model = model;
		this.version = version;
		this.qrcode = qrcode;
		this.updateTime = new Date();
		this.createTime = new Date();
	}
	
	/**
	 * Sets only the order, the amount and both timestamps; every other receipt field stays null.
	 */
	public OrderChinaumsPay(PayOrderId orderId,BigDecimal amt) {
		this.orderId = orderId;
		this.amt = amt;
		this.updateTime = new Date();
		this.createTime = new Date();
	}
	
	/**
	 * The accessors return the fields themselves, so the two Date getters hand out the mutable
	 * Date objects that this entity holds.
	 */
	public PayOrderId getOrderId() {
		return orderId;
	}

	public String getAppName() {
		return appName;
	}

	public String getTransId() {
		return transId;
	}

	public String getPayCodeNo() {
		return payCodeNo;
	}

	public String getPayVoucherCode() {
		return payVoucherCode;
	}

	public String getCardType() {
		return cardType;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public String getOperNo() {
		return operNo;
	}

	public BigDecimal getAmt() {
		return amt;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getRefNo() {
		return refNo;
	}

	public String getAuthNo() {
		return authNo;
	}

	public String getExpDate() {
		return expDate;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardIssuerCode() {
		return cardIssuerCode;
	}

	public String getCardAcquirerCode() {
		return cardAcquirerCode;
	}

	public String getCardIssuerId() {
		return cardIssuerId;
	}

	public String getCardAcquirerId() {
		return cardAcquirerId;
	}

	public String getCardInputType() {
		return cardInputType;
	}

	public String getTransChnName() {
		return transChnName;
	}

	public String getTransEngName() {
		return transEngName;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getMemInfo() {
		return memInfo;
	}

	public String getIsReprint() {
		return isReprint;
	}

	public String getVendor() {
		return vendor;
	}

	public String getCardOrg() {
		return cardOrg;
	}

	public String getServiceNo() {
		return serviceNo;
	}

	public String getModel() {
		return model;
	}

	public String getVersion() {
		return version;
	}

	public String getQrcode() {
		return qrcode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Like the constructor above it, except that both timestamps come from the caller. Unlike the
	 * first constructor, it does not call setId.
	 */
	public OrderChinaumsPay(PayOrderId orderId, String appName, String transId,
			String payCodeNo, String payVoucherCode, String cardType,
			String merchantName, String merchantNo, String terminalNo,
			String operNo, BigDecimal amt, String batchNo, String traceNo,
			String refNo, String authNo, String expDate, String cardNo,
			String cardIssuerCode, String cardAcquirerCode,
			String cardIssuerId, String cardAcquirerId, String cardInputType,
			String transChnName, String transEngName, String date, String time,
			String memInfo, String isReprint, String vendor, String cardOrg,
			String serviceNo, String model, String version, String qrcode,
			Date createTime, Date updateTime) {
		super();
		this.orderId = orderId;
		this.appName = appName;
		this.transId = transId;
		this.payCodeNo = payCodeNo;
		this.payVoucherCode = payVoucherCode;
		this.cardType = cardType;
		this.merchantName = merchantName;
		this.merchantNo = merchantNo;
		this.terminalNo = terminalNo;
		this.operNo = operNo;
		this.amt = amt;
		this.batchNo = batchNo;
		this.traceNo = traceNo;
		this.refNo = refNo;
		this.authNo = authNo;
		this.expDate = expDate;
		this.cardNo = cardNo;
		this.cardIssuerCode = cardIssuerCode;
		this.cardAcquirerCode = cardAcquirerCode;
		this.cardIssuerId = cardIssuerId;
		this.cardAcquirerId = cardAcquirerId;
		this.cardInputType = cardInputType;
		this.transChnName = transChnName;
		this.transEngName = transEngName;
		this.date = date;
		this.time = time;
		this.memInfo = memInfo;
		this.isReprint = isReprint;
		this.vendor = vendor;
		this.cardOrg = cardOrg;
		this.serviceNo = serviceNo;
		this.model = model;
		this.version = version;
		this.qrcode = qrcode;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}
	
	
	
}
