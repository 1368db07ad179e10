/*
 * Pairs a merchant order number with the order number that Alipay returns, so both can be handed
 * back to the caller after a QR payment. Both fields are plain settable strings with no checks.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

/**
 * 二维码支付时生成的商户订单号和支付宝订单号返回给调用方
 */
public class QRpayDTO {

    /*商户订单号*/
    private String orderNum;

    /*支付宝返回的订单号*/
    private String aliOrderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAliOrderNum() {
        return aliOrderNum;
    }

    public void setAliOrderNum(String aliOrderNum) {
        this.aliOrderNum = aliOrderNum;
    }

    public QRpayDTO(String orderNum, String aliOrderNum) {
        this.orderNum = orderNum;
        this.aliOrderNum = aliOrderNum;
    }

    @Override
    public String toString() {
        return "QRpayDTO{" +
                "orderNum='" + orderNum + '\'' +
                ", aliOrderNum='" + aliOrderNum + '\'' +
                '}';
    }

    /**
     * The no-argument constructor leaves both numbers null until they are set.
     */
    public QRpayDTO() {
    }
}
