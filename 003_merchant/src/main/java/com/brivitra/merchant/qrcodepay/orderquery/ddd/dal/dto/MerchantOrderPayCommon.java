/*
 * Extends the inherited pay-order record with per-order display fields, aggregate counts and sums,
 * and lists for chart series. Most members only store what they are given, but two getters work
 * out their result instead of returning their own field: getStatusText looks up the inherited
 * status in Dictionary.ORDER_STATUS, and getOrderType maps the inherited type byte through the
 * nested OrderEntry enum. Because of the NON_NULL rule, Jackson leaves null properties out. The
 * primitive counters and the amounts that start at zero still appear unless a caller sets an
 * amount to null. The body and detail fields are renamed to orderBody and orderDetail for both
 * Jackson and fastjson, so the two serialisers produce the same names.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitra.merchant.common.Dictionary;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 订单表实体类扩展类
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantOrderPayCommon extends AgentPayOrderWithBLOBs {
	// 商品描述
	@JsonProperty("orderBody")
	@JSONField(name = "orderBody")
	private String body;

	// 商品详情
	@JsonProperty("orderDetail")
	@JSONField(name = "orderDetail")
	private String detail;

	// 二维码路径
	private String QrcodeUrl;

	// 当前时间
	private Date presentTime;

	// 结束时间
	private Date entTime;

	// 网页查询使用
	private Integer aggregateMoney;

	// 退款状态
	private int refundFlag;

	// 订单类型
	private String orderType;

	// 订单状态 描述
	private String statusText;

	// 门店名称
	private String storeName;

	// 管理员
	private String merchantUser;

	// 门店ID
	private Long storeId;

	// 支付单数
	private int payNumber;

	// 退款单数
	private int refundNumber;
	// 成功支付
	private BigDecimal payAmount = BigDecimal.valueOf(0);
	/**
	 * Starts at zero, like payAmount, so an object whose amounts were never set still reports 0
	 * rather than null and is kept by the NON_NULL rule.
	 */
	private BigDecimal refundAmount = BigDecimal.valueOf(0);
	// 会员卡退款金额
	private Long refundScore = 0l;

	private Date currentTime;

	private Date initializeTime;
	// 金额
	private Double moneySum;
	// 次数
	private Integer frequency;

	private Double moneySumFormerly;

	private Integer frequencyFormerly;

	private String realname;
	/**
	 * Held as strings, unlike the Date fields nearby, so whatever text the caller supplies is kept
	 * and serialised exactly as given, with no parsing or formatting here.
	 */
	private String payStartTime;

	private String payEndTime;

	private String qrcodeName;

	private Long qrcodeId;

	private Date orderCreateTime;

	public String getOrderException() {
		return orderException;
	}

	public void setOrderException(String orderException) {
		this.orderException = orderException;
	}

	private String orderException;
	/**
	 * 订单创建时间
	 *
	 * @return
	 */
	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Together with setStoreId, this overrides the inherited accessors, so the store id is read
	 * from and written to this class's own storeId field.
	 */
	@Override
	public Long getStoreId() {
		return storeId;
	}

	@Override
	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public Date getEntTime() {
		return entTime;
	}

	public void setEntTime(Date entTime) {
		this.entTime = entTime;
	}

	/**
	 * The backing field's name starts with a capital letter, but the getter and setter pair is
	 * named in the usual bean form, qrcodeUrl.
	 */
	public String getQrcodeUrl() {
		return QrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		QrcodeUrl = qrcodeUrl;
	}

	// 公众号openid
	private String merchantUserOpenid;

	public String getMerchantUserOpenid() {
		return merchantUserOpenid;
	}

	public void setMerchantUserOpenid(String merchantUserOpenid) {
		this.merchantUserOpenid = merchantUserOpenid;
	}

	// 时间 折线图 横坐标
	private List<String> dateTime;
	// 交易额 折线图 纵坐标
	private List<Double> sun;
	// 交易笔数折线图 纵坐标
	private List<Integer> number;

	/**
	 * 当天时间
	 * 
	 * @return
	 */
	public List<String> getDateTime() {
		// Returns the stored list itself, not a copy, so later changes the caller makes to the
		// list show up in this object; the same holds for sun and number.
		return dateTime;
	}

	public void setDateTime(List<String> dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * 交易金额
	 * 
	 * @return
	 */
	public List<Double> getSun() {
		return sun;
	}

	public void setSun(List<Double> sun) {
		this.sun = sun;
	}

	/**
	 * 交易单数
	 * 
	 * @return
	 */
	public List<Integer> getNumber() {
		return number;
	}

	public void setNumber(List<Integer> number) {
		this.number = number;
	}

	/**
	 * 网页查询使用
	 * 
	 * @return
	 */
	public Integer getAggregateMoney() {
		return aggregateMoney;
	}

	public void setAggregateMoney(Integer aggregateMoney) {
		this.aggregateMoney = aggregateMoney;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public Date getPresentTime() {
		return presentTime;
	}

	public void setPresentTime(Date presentTime) {
		this.presentTime = presentTime;
	}

	public Double getMoneySumFormerly() {
		return moneySumFormerly;
	}

	public void setMoneySumFormerly(Double moneySumFormerly) {
		this.moneySumFormerly = moneySumFormerly;
	}

	public Integer getFrequencyFormerly() {
		return frequencyFormerly;
	}

	public void setFrequencyFormerly(Integer frequencyFormerly) {
		this.frequencyFormerly = frequencyFormerly;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public Date getInitializeTime() {
		return initializeTime;
	}

	public void setInitializeTime(Date initializeTime) {
		this.initializeTime = initializeTime;
	}

	public Double getMoneySum() {
		return moneySum;
	}

	public void setMoneySum(Double moneySum) {
		this.moneySum = moneySum;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public Date getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * 门店名称
	 * 
	 * @return
	 */
	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * 支付状态
	 * 
	 * @return
	 */
	public String getStatusText() {
		// Does not read the statusText field: the text is looked up in Dictionary.ORDER_STATUS
		// with the inherited status on every call. So a value passed to setStatusText is neither
		// returned here nor serialised through this getter.
		return Dictionary.ORDER_STATUS.get(this.getStatus());
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	// 剩余金额
	private Long score;

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	/**
	 * 二维码ID
	 * 
	 * @return
	 */
	public Long getQrcodeId() {
		return qrcodeId;
	}

	public void setQrcodeId(Long qrcodeId) {
		this.qrcodeId = qrcodeId;
	}

	// 支付方式
	public String getOrderType() {
		// Works out the label from the inherited type rather than reading the orderType field.
		// Type 1 matches ALIPAY and gives "支付宝". A null type, or a byte with no matching constant
		// such as 9, gives the empty string rather than null, so the property is still serialised.
		String types = "";
		// 订单类型 0：微信支付 1：支付宝支付 2：拉卡拉信用卡支付 3:翼支付
		OrderEntry entry = OrderEntry.getType(getType());
		if (entry != null) {
			types = entry.name;
		}
		return types;
	}

	/**
	 * Maps each payment-type byte to its display label. The constants carry the distinct values 0
	 * to 7, so getType can match at most one of them.
	 */
	public enum OrderEntry {
		/**
		 * 0：微信支付
		 */
		WXPAY("微信", (byte) 0),
		/**
		 * 支付宝支付
		 */
		ALIPAY("支付宝", (byte) 1),
		/**
		 * 拉卡拉信用卡支付
		 */
		LAKALAPAY("银行卡", (byte) 2),
		/**
		 * 翼支付
		 */
		BESTPAY("翼支付", (byte) 3),
		/**
		 * 乐百分
		 */
		LBFPAY("乐百分", (byte) 4),
		/**
		 * 银联二维码
		 */
		UNIONPAY("银联二维码", (byte) 5),

		MSCARDPAY("会员储值卡", (byte) 6),
		/**
		 * 现金
		 */
		CASHPAY("现金", (byte) 7)
		;

		public final String name;
		public final Byte value;

		private OrderEntry(String name, Byte value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Scans every constant in declaration order and returns the first match. It returns null
		 * when nothing matches, and getOrderType turns that null into an empty label.
		 */
		public static OrderEntry getType(Byte type) {
			for (OrderEntry returnType : values()) {
				// Objects.equals compares the boxed byte values. Because every constant's value is
				// non-null, a null type matches no constant and falls through to the null return.
				if (Objects.equals(returnType.value, type)) {
					return returnType;
				}
			}
			return null;
		}
	}

	/**
	 * 回置支付方式
	 * 
	 * @param orderType
	 */
	public void setOrderType(String orderType) {
		// Only stores the field; getOrderType never reads it, so the value set here is not what
		// that getter returns.
		this.orderType = orderType;
	}

	public int getRefundFlag() {
		return refundFlag;
	}

	public void setRefundFlag(int refundFlag) {
		this.refundFlag = refundFlag;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPayStartTime() {
		return payStartTime;
	}

	public void setPayStartTime(String payStartTime) {
		this.payStartTime = payStartTime;
	}

	public String getPayEndTime() {
		return payEndTime;
	}

	public void setPayEndTime(String payEndTime) {
		this.payEndTime = payEndTime;
	}


	/**
	 * 二维码名称
	 * 
	 * @return
	 */
	public String getQrcodeName() {
		return qrcodeName;
	}

	public void setQrcodeName(String qrcodeName) {
		this.qrcodeName = qrcodeName;
	}

	private String transactionId;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	//拉卡拉退款交易流水号
	private String TradeNo;

	public String getTradeNo() {
		return TradeNo;
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	/**
	 * 商户名称
	 * 
	 * @return
	 */
	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	// 商户名称
	private String merchantName;

	public int getPayNumber() {
		return payNumber;
	}

	public void setPayNumber(int payNumber) {
		this.payNumber = payNumber;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	/**
	 * Overrides the inherited refund-amount accessors, so the amount is kept in this class's own
	 * refundAmount field, which starts at zero.
	 */
	@Override
	public BigDecimal getRefundAmount() {
		return refundAmount;
	}

	@Override
	public void setRefundAmount(BigDecimal refundAmount) {
		this.refundAmount = refundAmount;
	}

	public int getRefundNumber() {
		return refundNumber;
	}

	public void setRefundNumber(int refundNumber) {
		this.refundNumber = refundNumber;
	}

	private	Long payChannel;

	/**
	 * 功能描述:支付通道
	 */
	public Long getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Long payChannel) {
		this.payChannel = payChannel;
	}

	/**
	 * 功能描述:会员卡退款金额
	 */
	public Long getRefundScore() {
		// Starts at 0L, so it is null only if a caller explicitly sets null.
		return refundScore;
	}

	public void setRefundScore(Long refundScore) {
		this.refundScore = refundScore;
	}
}
