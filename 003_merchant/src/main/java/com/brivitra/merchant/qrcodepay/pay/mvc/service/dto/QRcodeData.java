/*
 * Gathers what a QR code payment needs: the store and merchant records, an onlyName key, WeChat
 * user info, and the item detail, amount and status. Callers fill it through setters, then call
 * checkValue to see whether the required parts are present before they use it.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentStore;

import java.math.BigDecimal;

public class QRcodeData {

    private AgentStore merchantStore;

    private AgentMerchant merchant;

    private String onlyName;

    private WeixinUserInfo weixinUserInfo;
    //购买物品名称
    private String detail;
    //实际付款金额
    private BigDecimal amount;
    //状态
    private byte status;

    public AgentStore getMerchantStore() {
        return merchantStore;
    }

    public void setMerchantStore(AgentStore merchantStore) {
        this.merchantStore = merchantStore;
    }

    public AgentMerchant getMerchant() {
        return merchant;
    }

    public void setMerchant(AgentMerchant merchant) {
        this.merchant = merchant;
    }

    public String getOnlyName() {
        return onlyName;
    }

    public void setOnlyName(String onlyName) {
        this.onlyName = onlyName;
    }

    public WeixinUserInfo getWeixinUserInfo() {
        return weixinUserInfo;
    }

    public void setWeixinUserInfo(WeixinUserInfo weixinUserInfo) {
        this.weixinUserInfo = weixinUserInfo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * Returns true only when merchantStore and merchant are non-null and onlyName is non-null and
     * non-empty; for example onlyName "" gives false. weixinUserInfo, detail, amount and status
     * are never checked, so a true result says nothing about them.
     */
    public boolean checkValue(){
        boolean flag = false;
        if (this.merchantStore!=null&&this.merchant!=null&&this.onlyName!=null&&!this.onlyName.isEmpty())
            flag = true;
        return flag;
    }

}
