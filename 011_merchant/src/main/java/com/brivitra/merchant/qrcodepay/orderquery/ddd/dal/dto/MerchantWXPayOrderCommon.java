/*
 * Extends a stored channel pay order with text forms of its coded fields for display. Most text
 * getters compute their result from inherited codes through lookup maps or fixed mappings. The
 * subscribe and fee type getters write the mapped label back into their field and otherwise return
 * whatever was stored before.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.merchant.common.Dictionary;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantWXPayOrderCommon extends AgentWXPayOrder{

    private Date startTime;
    private String returnMsgText;
    private String bankTypeText;
    private String typeText;
    private String isSubscribeText;
    private String subIsSubscribeText;
    private String feeTypeText;
    private String cashFeeTypeText;
    // "OK" is shown as an empty message
    public String getReturnMsgText() {
        // Only the exact, case-sensitive string OK is blanked; null and every other message pass
        // through unchanged.
        if (returnMsgText != null && returnMsgText.equals("OK")) {
            return "";
        }
        return returnMsgText;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setReturnMsgText(String returnMsgText) {
        this.returnMsgText = returnMsgText;
    }

    public String getBankTypeText() {
        // The stored bankTypeText is ignored; the label comes from bankMap, keyed by the inherited
        // bank type. getTypeText does the same with the wxPayType dictionary.
        return WXTypeReplace.bankMap.get(getBankType());
    }

    public void setBankTypeText(String bankTypeText) {
        this.bankTypeText = bankTypeText;
    }

    public String getTypeText() {
        return Dictionary.wxPayType.get(getType());
    }



    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getIsSubscribeText() {
        // A Y or N flag overwrites isSubscribeText with its label, while null or any other value
        // leaves the field as it was. Because the label is cached, a flag later changed to an
        // unknown value still returns the old label. getSubIsSubscribeText follows the same rule.
        if (getIsSubscribe() != null) {
        switch (getIsSubscribe()) {
                case "N":
                    isSubscribeText = "未关注";
                    break;
                case "Y":
                    isSubscribeText = "已关注";
                    break;
            }
        }
        return isSubscribeText;
    }

    public void setIsSubscribeText(String isSubscribeText) {
        this.isSubscribeText = isSubscribeText;
    }

    public String getSubIsSubscribeText() {
        if (getSubIsSubscribe() != null) {

        switch (getSubIsSubscribe()) {
                case "N":
                    subIsSubscribeText = "未关注";
                    break;
                case "Y":
                    subIsSubscribeText = "已关注";
                    break;
            }
        }
        return subIsSubscribeText;
    }

    public void setSubIsSubscribeText(String subIsSubscribeText) {
        this.subIsSubscribeText = subIsSubscribeText;
    }

    public String getFeeTypeText() {
        // Only CNY is mapped; other codes return the stored feeTypeText, which is null unless it
        // was set.
        if (getFeeType() != null) {

            if (getFeeType().equals("CNY")) {
                feeTypeText = "人民币";
            }
        }
        return feeTypeText;
    }

    public void setFeeTypeText(String feeTypeText) {
        this.feeTypeText = feeTypeText;
    }

    public String getCashFeeTypeText() {
        return cashFeeTypeText;
    }

    public void setCashFeeTypeText(String cashFeeTypeText) {
        this.cashFeeTypeText = cashFeeTypeText;
    }
}
