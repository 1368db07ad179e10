/*
 * Bundles the pieces of one merchant order query response: a MerchantCountOrderPayCommon, a single
 * order, a list of orders with its Page, order records for four pay channels, refund records and
 * the string his. The class carries NON_NULL, so fields left unset are missing from Jackson
 * output, and a caller fills only the parts a given response needs. Every field has only a plain
 * getter and setter, with no other logic.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPay;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantOrderPayCommonVO {
    private MerchantCountOrderPayCommon merchantCountOrderCommon;
    /**
     * dto carries one order and list carries many; both use MerchantOrderPayCommon, so its derived
     * status and order type texts apply to each.
     */
    private MerchantOrderPayCommon dto;
    private List<MerchantOrderPayCommon> list;
    private MerchantWXPayOrderCommon wxPayOrderCommon;
    private AgentAlipayOrder alipayOrder;
    private InOrderBestpay agentOrderBestPay;
    private List<AgentOrderRefund> refundOrderList;
    /**
     * page describes the slice held in list; this class does not check that the two agree.
     */
    private Page page;
    private String his;
    private AgentOrderLaCaraPay agentOrderLaCaraPay;





    public String getHis() {
        return his;
    }

    public void setHis(String his) {
        this.his = his;
    }

    public AgentOrderLaCaraPay getAgentOrderLaCaraPay() {
        return agentOrderLaCaraPay;
    }

    public void setAgentOrderLaCaraPay(AgentOrderLaCaraPay agentOrderLaCaraPay) {
        this.agentOrderLaCaraPay = agentOrderLaCaraPay;
    }

    public MerchantOrderPayCommon getDto() {
        return dto;
    }

    public void setDto(MerchantOrderPayCommon dto) {
        this.dto = dto;
    }

    public List<MerchantOrderPayCommon> getList() {
        return list;
    }

    public void setList(List<MerchantOrderPayCommon> list) {
        this.list = list;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public MerchantWXPayOrderCommon getWxPayOrderCommon() {
        return wxPayOrderCommon;
    }

    public void setWxPayOrderCommon(MerchantWXPayOrderCommon wxPayOrderCommon) {
        this.wxPayOrderCommon = wxPayOrderCommon;
    }

    public List<AgentOrderRefund> getRefundOrderList() {
        return refundOrderList;
    }

    public void setRefundOrderList(List<AgentOrderRefund> refundOrderList) {
        this.refundOrderList = refundOrderList;
    }

    public MerchantCountOrderPayCommon getMerchantCountOrderCommon() {
        return merchantCountOrderCommon;
    }

    public void setMerchantCountOrderCommon(MerchantCountOrderPayCommon merchantCountOrderCommon) {
        this.merchantCountOrderCommon = merchantCountOrderCommon;
    }

    public AgentAlipayOrder getAlipayOrder() {
        return alipayOrder;
    }

    public void setAlipayOrder(AgentAlipayOrder alipayOrder) {
        this.alipayOrder = alipayOrder;
    }

    public InOrderBestpay getAgentOrderBestPay() {
        return agentOrderBestPay;
    }

    public void setAgentOrderBestPay(InOrderBestpay agentOrderBestPay) {
        this.agentOrderBestPay = agentOrderBestPay;
    }


}
