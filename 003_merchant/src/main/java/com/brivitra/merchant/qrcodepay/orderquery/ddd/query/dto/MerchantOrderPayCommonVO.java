/*
 * Gathers the results of merchant order queries into one response object: a count summary, a
 * single order, a list of orders with its Page, several single order records of separate types,
 * and a list of refund orders. Every field is an independent slot with a plain getter and setter.
 * Nothing links the slots, so a caller fills only those its query produced. Because of NON_NULL,
 * Jackson drops each slot left null, so a response carries only the parts that were filled.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantCountOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPay;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * NON_NULL only skips null: a list set to an empty list is still written, as an empty array.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantOrderPayCommonVO {
    private MerchantCountOrderPayCommon merchantCountOrderCommon;

    /**
     * A single order held apart from list; nothing here keeps it in step with the entries in that
     * list.
     */
    private MerchantOrderPayCommon dto;

    private List<MerchantOrderPayCommon> list;//商户订单列表

    private MerchantWXPayOrderCommon wxPayOrderCommon;//微信订单

    private AgentAlipayOrder alipayOrder;//支付宝订单

    private InOrderBestpay agentOrderBestPay;

    /**
     * Holds the AgentOrderRefundSub subtype, which adds score, refundScore and refunder to each
     * refund record.
     */
    private List<AgentOrderRefundSub> refundOrderList;//退款订单列表

    /**
     * The object's only Page slot; it is set on its own and is not tied to either list by any code
     * here.
     */
    private Page page;//分页

    private AgentOrderLaCaraPay agentOrderLaCaraPay;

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

    public List<AgentOrderRefundSub> getRefundOrderList() {
        return refundOrderList;
    }

    public void setRefundOrderList(List<AgentOrderRefundSub> refundOrderList) {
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
