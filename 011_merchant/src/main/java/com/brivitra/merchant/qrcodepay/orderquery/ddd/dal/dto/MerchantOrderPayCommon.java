/*
 * Extends a stored agent pay order with display and reporting fields for merchant order queries,
 * serialized to JSON by both Jackson and fastjson. Most members are plain holders filled by
 * whoever builds the response. The status text and the order type are worked out from inherited
 * fields each time they are read, instead of being returned from their own fields. The nested enum
 * maps a byte pay type code to a label, and getOrderType reads that label.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitra.merchant.qrcodepay.common.Dictionary;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Jackson drops null properties, so unset wrapper fields vanish from the output. The primitive int
 * fields always appear because they cannot be null. The orderType key always appears too, because
 * getOrderType returns an empty string rather than null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantOrderPayCommon extends AgentPayOrderWithBLOBs {

    /**
     * Both annotations rename body to orderBody so Jackson and fastjson emit the same key;
     * changing one without the other makes the two serializers disagree.
     */
    @JsonProperty(value = "orderBody")
    @JSONField(name = "orderBody")
    private String body;

    /**
     * As with body, detail is published as orderDetail under both serializers.
     */
    @JsonProperty(value = "orderDetail")
    @JSONField(name = "orderDetail")
    private String detail;
    private String QrcodeUrl;
    private  Date presentTime;
    private Date entTime;
    private Integer aggregateMoney;
    //是否可退款
    private int refundFlag;
    //订单类型 显示名称
    private String orderType;

    /**
     * This payType is a separate field from the inherited getType value that getOrderType reads,
     * and this class does not keep the two in step.
     */
    private Byte payType;

    private String payTypeText;
    private Byte payTerminal;
    private String payTerminalText;
    private String payChannelName;
    private String statusText;
    private String storeName;
    private Long storeId;

    //支付
    private int payNumber;
    //退款
    private int refundNumber;

    /**
     * Both amounts start at zero instead of null, so a fresh object reports 0, and the NON_NULL
     * rule still writes them unless a caller sets null.
     */
    private BigDecimal payAmount = BigDecimal.valueOf(0l);
    private BigDecimal refundAmount = BigDecimal.valueOf(0l);
    private Date currentTime;
    private Date initializeTime;
    private Double moneySum;
    private Integer frequency;

    private Double moneySumFormerly;
    private Integer frequencyFormerly;

    private String realname;
    private String payStartTime;
    private String payEndTime;
    private String qrcodeName;
    private Long qrcodeId;
    private Date orderCreateTime;
    private String transactionId;
    //外部订单号
    private String TradeNo;

    /**
     * Nothing in this class ties dateTime, sun and number together or checks their lengths; each
     * list is set on its own.
     */
    private List<String> dateTime;
    private List<Double> sun;
    private List<Integer> number;
    //用户openid
    private String merchantUserOpenid;
    //商户名
    private String merchantName;
    //支付渠道
    private Long payChannel;
    //订单异常信息
    private String orderException;


    public String getOrderException() {
        return orderException;
    }

    public void setOrderException(String orderException) {
        this.orderException = orderException;
    }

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

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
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

    /**
     * Ignores the statusText field: the text is looked up in the order status dictionary with the
     * inherited status on every call, so setStatusText has no effect on what this returns. If the
     * lookup yields null for an unknown status, Jackson leaves the key out.
     */
    public String getStatusText() {
        return Dictionary.ORDER_STATUS.get(getStatus());
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public Long getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(Long qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    /**
     * Maps the byte pay type code on the order to a display label; the codes run from 0 to 5, and
     * each constant carries one of them.
     */
    public enum OrderEntry{
        WXPAY("微信", (byte) 0),
        ALIPAY("支付宝", (byte) 1),
        LAKALAPAY("银行卡", (byte) 2),
        BESTPAY("翼支付", (byte) 3),
        LBFPAY("乐百分", (byte) 4),
        UNIONPAY("银联二维码", (byte) 5);

        /**
         * This label field is distinct from Enum.name(): for WXPAY, the field name holds the label
         * while name() returns "WXPAY".
         */
        public final String name;
        public final Byte value;

        OrderEntry(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Scans every constant and compares with Objects.equals, so a null code or a code outside
         * 0 to 5 returns null instead of throwing; for example, (byte) 3 returns BESTPAY.
         */
        public static OrderEntry getType(Byte type){
            for(OrderEntry returnType: OrderEntry.values()){
                if (Objects.equals(returnType.value,type)){
                    return returnType;
                }
            }
            return null;
        }
    }
    /**
     * Like getStatusText, this ignores its own field. The label is derived from the inherited type
     * through OrderEntry and falls back to an empty string. So type 1 gives the ALIPAY label, and
     * an unmapped type gives "" rather than null.
     */
    public String getOrderType() {
        String types = "";
        MerchantOrderPayCommon.OrderEntry entry = MerchantOrderPayCommon.OrderEntry.getType(getType());
        if (entry != null) {
            types = entry.name;
        }
        return types;
    }
    /**
     * Stores into orderType, which getOrderType never reads.
     */
    public void setOrderType(String orderType) {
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

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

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

    public Long getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Long payChannel) {
        this.payChannel = payChannel;
    }

    public Byte getPayType() {
        return payType;
    }

    /**
     * This setter and the four after it return this so that calls can be chained, unlike the void
     * setters above.
     */
    public MerchantOrderPayCommon setPayType(Byte payType) {
        this.payType = payType;
        return this;
    }

    public Byte getPayTerminal() {
        return payTerminal;
    }

    public MerchantOrderPayCommon setPayTerminal(Byte payTerminal) {
        this.payTerminal = payTerminal;
        return this;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public MerchantOrderPayCommon setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
        return this;
    }

    public String getPayTypeText() {
        return payTypeText;
    }

    public MerchantOrderPayCommon setPayTypeText(String payTypeText) {
        this.payTypeText = payTypeText;
        return this;
    }

    public String getPayTerminalText() {
        return payTerminalText;
    }

    public MerchantOrderPayCommon setPayTerminalText(String payTerminalText) {
        this.payTerminalText = payTerminalText;
        return this;
    }
}
