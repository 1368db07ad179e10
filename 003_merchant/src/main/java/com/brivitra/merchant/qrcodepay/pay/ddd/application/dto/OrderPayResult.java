/*
 * Holds an order's data as a flat response object and fills it from a PayOrder domain object.
 * copyBean reads the order's ids, goods, payment and refund parts into these fields. Two getters
 * build display text when read: getOrderType turns the entry code in type into a label, and
 * getStatusText either keeps a stored status text or looks one up by status code. Lombok's @Data
 * supplies the other accessors, so callers can also set fields directly.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
@ApiModel(value="订单响应参数")
public class OrderPayResult {

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "详情")
    private String orderDetail;

    @ApiModelProperty(value = "备注")
    private String note;

    @ApiModelProperty(value = "订单编号")
    private String orderNumber;

    @ApiModelProperty(value = "门店id")
    private Long storeId;

    @ApiModelProperty(value = "门店店员id")
    private Long storeUserId;

    @ApiModelProperty(value = "商户id")
    private Long merchantId;

    @ApiModelProperty(value = "订单金额")
    private BigDecimal orderAmount;

    @ApiModelProperty(value = "折扣金额")
    private BigDecimal discountAmount;

    @ApiModelProperty(value = "实际支付金额")
    private BigDecimal realPayAmount;

    @ApiModelProperty(value = "偿还金额")
    private BigDecimal paidInAmount;

    @ApiModelProperty(value = "订单状态 -1:初始化，0:未支付, 1:支付成功, 2:已撤销, 3:已退款, 4:支付失败, 5:部分退款, 6:已关闭, 7:冻结中, 8:退款中, 9:退款失败")
    private Byte status;

    @ApiModelProperty(value = "描述")
    private String orderBody;

    @ApiModelProperty(value = "退款金额")
    private BigDecimal refundAmount;

    @ApiModelProperty(value = "创建时间")
    private Date createTime;
    @ApiModelProperty(value = "更新时间")
    private Date updateTime;

    @ApiModelProperty(value = "支付时间")
    private Date payTime;

    @ApiModelProperty(value = "支付入口，-1：未选支付入口；0：微信支付；1：支付宝；2：银行卡；3：翼支付；4：乐百分；5：银联二维码；6：会员储值卡；7：现金；")
    private Byte type;

    @ApiModelProperty(value = "支付设备，1：pc收银台；2：安卓；3：ios；4：收银API；5：二维码；6：拉卡拉pos；7:点餐小程序；8:点餐收银台 9:银联商务pos 10:景区小程序 11.H5 12.手持pos 13.微信卡券 14.记账 15.自助收款机 16.双屏收款机 17.青蛙收款机 18.蜻蜓收款机")
    private Byte channel;

    @ApiModelProperty(value = "支付方式，1：扫码支付；2：公众号支付；3：拉卡拉支付；4：分期支付；5：预授权；6：h5支付；7：景区小程序；8：现金；9：人脸支付；")
    private Byte payWay;

    @ApiModelProperty(value = "支付渠道 1：微信服务商；2：微信商户；3：微信小微；4：支付宝服务商；5：支付宝商户；6：拉卡拉")
    private Byte payChannel;

    @ApiModelProperty(value = "二维码id")
    private Long qrcodeId;

    @ApiModelProperty(value = "商户用户id")
    private Long merchantUserId;

    @ApiModelProperty(value = "贴现金额")
    private BigDecimal discountableAmount;

    @ApiModelProperty(value = "附加字段")
    private String attach;

    @ApiModelProperty(value = "外部订单号")
    private String outTradeNo;

    @ApiModelProperty(value = "退款时间")
    private Date refundTime;

    @ApiModelProperty(value = "门店名称")
    private String storeName;

    @ApiModelProperty(value = "实名")
    private String realname;

    @ApiModelProperty(value = "商户名称")
    private String merchantName;

    @ApiModelProperty(value = "可退金额")
    private BigDecimal refundableAmount;

    @ApiModelProperty(value = "商户号，对应merchant表中flagId字段")
    private String merchantNum;

    @ApiModelProperty(value = "解冻时间")
    private String thawTime;

    @ApiModelProperty(value = "冻结时间")
    private String freezeTime;

    @ApiModelProperty(value = "授权单号")
    private String authorizationNumber;

    @ApiModelProperty(value = "冻结金额,单位元")
    private BigDecimal freezeAmount;

    @ApiModelProperty(value = "解冻金额,单位元")
    private BigDecimal thawAmount;

    @ApiModelProperty(value = "订单异常信息")
    private String orderException;

    @ApiModelProperty(value = "订单最新错误信息")
    private String orderErrorMsg;

    @ApiModelProperty(value = "")
    private String orderType;

    @ApiModelProperty(value = "状态中文")
    private String statusText;

    @ApiModelProperty(value = "是否会员，true：是，false：否")
    private Boolean isMember;

    @ApiModelProperty(value = "会员手机号")
    private String memberMobile;

    @ApiModelProperty(value = "积分")
    private Long score;

    @ApiModelProperty(value = "可用积分")
    private Long availableScore;

    @ApiModelProperty(value = "可用余额")
    private BigDecimal availableAmount;

    @ApiModelProperty(value = "二维码图片地址（商户）")
    private String qrcodeUrl;

    @ApiModelProperty(value = "是否充值，true：是，false：否")
    private Boolean isRecharge;

    @ApiModelProperty(value = "赠送类型")
    private Integer giftType;

    @ApiModelProperty(value = "赠送金额")
    private BigDecimal giftAmount;

    @ApiModelProperty(value = "赠送积分")
    private Long giftScore;

    @ApiModelProperty(value = "赠送名称")
    private String giftName;

    /**
     * Builds the label from type, not from the orderType field. Codes 0, 1 and 2 give the WeChat,
     * Alipay and bank card labels, and null or any other code gives an empty string; for example,
     * type 7 returns "".
     */
    public String getOrderType() {
        String types = "";
        if (this.getType() == null) {
            return types;
        }
        // type is a Byte, so comparing it with a byte literal unboxes it and compares values; the
        // null check above keeps that unboxing from throwing.
        if (this.getType() == (byte) 0) {
            types = "微信";
        } else if (this.getType() == (byte) 1) {
            types = "支付宝";
        } else if (this.getType() == (byte) 2) {
            types = "银行卡";
        }
        return types;
    }

    /**
     * Returns the stored statusText only when getMbrStatusText holds; otherwise any stored text is
     * ignored and the label for status comes from Dictionary.ORDER_STATUS. For example, a stored
     * "支付成功" with type equal to the member stored-value card entry is returned as is, but the same
     * text with type 0 is replaced by the dictionary label for status.
     */
    public String getStatusText() {
        return this.getMbrStatusText() ? statusText : Dictionary.ORDER_STATUS.get(this.getStatus());
    }

    /**
     * 会员状态转码
     *
     * @return
     */
    private boolean getMbrStatusText() {
        // True only when statusText is exactly "支付成功" and type equals PayEntry.MSCARDPAY.value;
        // type is checked for null first, so unboxing it cannot throw.
        return "支付成功".equals(statusText) && this.type != null && this.type == PayEntry.MSCARDPAY.value;
    }
    /**
     * PayOrder对象拷贝属性
     */
    public void copyBean(final PayOrder payOrder) {
        // All steps run in one try, so an exception at any point stops the copy. Fields set before
        // it keep their new values, the rest stay as they were, and the exception is printed, not
        // rethrown.
        try {
            // Expects payOrder.getId() to be a PayOrderId; any other type fails the cast and ends
            // the copy here.
            this.setId(((PayOrderId) payOrder.getId()).getId());
            this.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());

            // The store, store user, merchant and merchant user ids are read without null checks,
            // so each of them must be present on the order for the copy to get past this point.
            this.setStoreId(payOrder.getStoreId().getId());
            this.setStoreUserId(payOrder.getStoreUserId().getId());
            this.setMerchantId(payOrder.getMerchantId().getId());
            this.setMerchantUserId(payOrder.getMerchantUserId().getId());

            // The goods, payment and refund parts are optional; when one is null, the fields it
            // would fill keep their previous values.
            if(payOrder.getGood() != null){
                this.setOrderDetail(payOrder.getGood().getDetail());
                this.setOrderBody(payOrder.getGood().getBody());
            }

            if(payOrder.getPayment() != null){
                // Amounts are converted through their decimal string form before rounding to 2
                // places half-up. For example, 12.345 becomes 12.35.
                this.setOrderAmount(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP));
                this.setDiscountAmount(BigDecimal.valueOf(payOrder.getPayment().getDiscount().getValue().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP));
                this.setRealPayAmount(BigDecimal.valueOf(payOrder.getPayment().getRealPayAmount().getValue().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP));
                this.setPaidInAmount(BigDecimal.valueOf(payOrder.getPayment().getPaidInAmount().getValue().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP));

                this.setPayTime(payOrder.getPayment().getPayTime());
                // The terminal, pay type, entry and channel codes from the payment become channel,
                // payWay, type and payChannel. The type set here is what getOrderType and
                // getMbrStatusText read.
                this.setChannel((byte)payOrder.getPayment().getPayTerminal().code);
                this.setPayWay((byte)payOrder.getPayment().getPayType().value);
                this.setType((byte)payOrder.getPayment().getPayEntry().value);
                this.setPayChannel((byte)payOrder.getPayment().getPayChannelId().getId().intValue());

                this.setAttach(payOrder.getPayment().getAttach());
            }

            if(payOrder.getRefundment() != null){
                // The refund amount is rounded to 2 places half-up, the same way as the payment
                // amounts above.
                this.setRefundAmount(BigDecimal.valueOf(payOrder.getRefundment().getRefundAmount().getValue().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP));
                this.setRefundTime(payOrder.getRefundment().getRefundTime());
            }

            this.setNote(payOrder.getNote());
            // getStatusText uses this status code for its dictionary lookup unless the member-card
            // case applies.
            this.setStatus((byte)payOrder.getStatus().getCode());

            this.setCreateTime(payOrder.getCreateTime());
            this.setUpdateTime(payOrder.getUpdateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
