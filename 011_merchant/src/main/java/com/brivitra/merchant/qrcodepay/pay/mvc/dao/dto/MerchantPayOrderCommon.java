/*
 * Carries one pay order, as inherited from AgentPayOrderWithBLOBs, together with display and
 * summary values that the base record does not hold: store, QR code and merchant labels, counts
 * and totals of payments and refunds, today's and yesterday's sums, and three lists for a series.
 * Apart from two getters, it is plain state that is set and read through accessors. getStatusText
 * and getOrderType ignore their own fields and compute their result on each call from the
 * inherited status and type. Because of that, they follow any later change to those values. Under
 * the class-level JSON rule, null properties are left out of the output.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto;

import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.PayType;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Only null values are dropped. The primitive fields refundFlag, payNumber and refundNumber are
 * always written, as 0 when never set. payAmount and refundAmount appear as 0 unless a setter puts
 * null in them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantPayOrderCommon extends AgentPayOrderWithBLOBs {

    private Byte stateType;

    /**
     * The name starts with a capital letter, but the field is reached only through getQrcodeUrl
     * and setQrcodeUrl, which Jackson reads as the property qrcodeUrl.
     */
    private String QrcodeUrl;

    private Date presentTime; //当前时间


    private Date entTime; //结束时间

    private Integer aggregateMoney;

    private int refundFlag; //退款标识

    private String orderType;  //订单类型

    private String statusText; //状态文字

    private String storeName;

    private Long storeId; //门店id

    private int payNumber;

    /**
     * Starts at zero so that a summary with no payments reports 0 instead of leaving the value
     * out. BigDecimal.valueOf(0) has scale 0, so it prints as 0, not 0.00.
     */
    private BigDecimal payAmount = BigDecimal.valueOf(0); //交易金额

    /**
     * Shares the zero start of payAmount, so payAmount minus refundAmount is defined even when
     * neither setter was called, for example 0 - 0 = 0.
     */
    private BigDecimal refundAmount = BigDecimal.valueOf(0); //退款金额
    private int refundNumber; //退款笔数
    private Date currentTime; //当前时间

    private Date initializeTime;
    /**
     * These sums are Double, while payAmount and refundAmount are BigDecimal, so values moved
     * between them need an explicit conversion.
     */
    private Double moneySum; //金额合计
    private Integer frequency; //交易次数
    private Double moneySumFormerly; //昨日金额合计
    private Integer frequencyFormerly; //昨日交易次数


    private String realname;

    /**
     * Held as text, not Date, so nothing in this class parses or checks its format; payEndTime
     * works the same way.
     */
    private String payStartTime;


    private String payEndTime;

    private String qrcodeName;

    private Long qrcodeId;

    private Date orderCreateTime;
    private String transactionId;

    private String TradeNo;

    private String his;

    /**
     * dateTime, sun and number are separate lists, and nothing here links them. Code that pairs
     * them by index must fill them to the same length.
     */
    private List<String> dateTime;

    private List<Double> sun;

    private List<Integer> number;

    private String merchantUserOpenid;

    private String note;

    private String merchantName;

    private  Integer payChannel ;

    public String getOrderException() {
        return orderException;
    }

    public void setOrderException(String orderException) {
        this.orderException = orderException;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    /**
     * Capitalised like QrcodeUrl and exposed through getCreateTime and setCreateTime, which are
     * declared above it.
     */
    private Date CreateTime;

    private String orderException;



    public Integer getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }



    public Byte getStateType() {
        return stateType;
    }

    public void setStateType(Byte stateType) {
        this.stateType = stateType;
    }

    public Date getEntTime() {
        return entTime;
    }

    public void setEntTime(Date entTime) {
        this.entTime = entTime;
    }

    public String getQrcodeUrl() {
        return QrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        QrcodeUrl = qrcodeUrl;
    }

    public String getMerchantUserOpenid() {
        return merchantUserOpenid;
    }

    public void setMerchantUserOpenid(String merchantUserOpenid) {
        this.merchantUserOpenid = merchantUserOpenid;
    }

    public List<String> getDateTime() {
        return dateTime;
    }

    public void setDateTime(List<String> dateTime) {
        this.dateTime = dateTime;
    }

    public List<Double> getSun() {
        return sun;
    }

    public void setSun(List<Double> sun) {
        this.sun = sun;
    }

    public List<Integer> getNumber() {
        return number;
    }

    public void setNumber(List<Integer> number) {
        this.number = number;
    }

    public Integer getAggregateMoney() {
        return aggregateMoney;
    }

    public void setAggregateMoney(Integer aggregateMoney) {
        this.aggregateMoney = aggregateMoney;
    }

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

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    // 状态文字由订单状态从字典中得出
    public String getStatusText() {
        // Nothing is cached: each call looks up the current getStatus() value, so a status changed
        // after loading shows here at once.
        return Dictionary.ORDER_STATUS.get(getStatus());
    }

    /**
     * Stores the value, but getStatusText never reads this field. To change the text returned,
     * change the status or its ORDER_STATUS entry.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getHis() {
        return his;
    }

    public void setHis(String his) {
        this.his = his;
    }

    public Long getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(Long qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    // 订单类型名称由支付类型得出
    public String getOrderType() {
        // An order without a type yields null, so the key is left out of the JSON. As with
        // statusText, the orderType field is ignored.
        if (getType() == null) {
            return null;
        }
        // The boxed type is narrowed with intValue() before the PayType lookup. The getter returns
        // the name, not the numeric code.
        return PayType.ofValue(getType().intValue()).getName();
    }

    public void setOrderType(String orderType) {
        this.orderType =  orderType;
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

    public String getQrcodeName() {
        return qrcodeName;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    /**
     * Writes the capitalised TradeNo field, which bean tools see as the property tradeNo through
     * this setter and getTradeNo.
     */
    public void setTradeNo(String tradeNo) {
        this.TradeNo = tradeNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Counts here are int, while frequency and frequencyFormerly are Integer, so only the latter
     * can be null and left out of the JSON.
     */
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

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(int refundNumber) {
        this.refundNumber = refundNumber;
    }

    public Date getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(Date orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * Declared apart from the other fields but handled the same way, as a plain String property
     * with a getter and setter.
     */
    private String goldActUrl;

    public String getGoldActUrl() {
        return goldActUrl;
    }

    public void setGoldActUrl(String goldActUrl) {
        this.goldActUrl = goldActUrl;
    }
}
