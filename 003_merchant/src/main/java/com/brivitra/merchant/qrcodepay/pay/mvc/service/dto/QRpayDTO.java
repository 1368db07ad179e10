/*
 * Pairs an internal order number with an Alipay order number, set together by the constructor and
 * changeable through setters.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

public class QRpayDTO {

    private String orderNum;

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

    /**
     * The only constructor, so every instance must receive both values at creation, though either
     * may be null.
     */
    public QRpayDTO(String orderNum, String aliOrderNum) {
        this.orderNum = orderNum;
        this.aliOrderNum = aliOrderNum;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null prints as 'null'.
        return "QRpayDTO{" +
                "orderNum='" + orderNum + '\'' +
                ", aliOrderNum='" + aliOrderNum + '\'' +
                '}';
    }
}
