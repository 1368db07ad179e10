/*
 * Carries the data for one compensation task of type PRE_AUTH_ALI_PAY_WAIT: an Alipay
 * authorization number, an outbound operation number and a merchant id.
 * PreAuthWaitPayAliPayHandler reads these through getBean(). It uses the merchant id to find the
 * merchant's Alipay credentials, and the other two to query and possibly cancel the operation.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean;

import com.brivitra.merchant.common.compensator.CompensatorType;
import com.brivitra.merchant.common.compensator.bean.AbstractCompensatorBean;

public class PreAuthWaitPayAliPayBean extends AbstractCompensatorBean {

    private String authNo;

    private String outOperationNum;

    private Long merchantId;


    public PreAuthWaitPayAliPayBean(String authNo, String outOperationNum, Long merchantId) {
        this.authNo = authNo;
        this.outOperationNum = outOperationNum;
        this.merchantId = merchantId;
    }

    @Override
    public CompensatorType getType() {
        return CompensatorType.PRE_AUTH_ALI_PAY_WAIT;
    }

    /**
     * Leaves every field null. The handler reads merchantId, authNo and outOperationNum, so all
     * three must be set through the setters before it runs.
     */
    public PreAuthWaitPayAliPayBean(){

    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getOutOperationNum() {
        return outOperationNum;
    }

    public void setOutOperationNum(String outOperationNum) {
        this.outOperationNum = outOperationNum;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }
}
