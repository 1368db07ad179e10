/*
 * Response container for merchant pay-order queries. It can carry order statistics, a single
 * order, a list of orders with a Page, refund records, a MerchantWXPayOrderCommon and an
 * AgentAlipayOrder. Jackson leaves out every field that is still null, so a response holds only
 * what its caller set. Every accessor just reads or writes its field with no checks or copying.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantPayOrderCommonVO {
    /**
     * Statistics block; its own totals default to "0.00" when read, even if this holder is set but
     * empty.
     */
    private MerchantCountOrderCommon merchantCountOrderCommon;
    private String his;
    /**
     * One order, kept apart from list, so a response can carry one, both or neither.
     */
    private MerchantPayOrderCommon dto;
    /**
     * Holds the list reference as given, so later changes to it show in the serialized output.
     */
    private List<MerchantPayOrderCommon> list;
    private MerchantWXPayOrderCommon wxPayOrderCommon;
    private AgentAlipayOrder alipayOrder;

    public String getHis() {
        return his;
    }

    public void setHis(String his) {
        this.his = his;
    }

    public MerchantPayOrderCommon getDto() {
        return dto;
    }

    public void setDto(MerchantPayOrderCommon dto) {
        this.dto = dto;
    }

    public List<MerchantPayOrderCommon> getList() {
        return list;
    }

    public void setList(List<MerchantPayOrderCommon> list) {
        this.list = list;
    }

    /**
     * Declared after the accessors above, but serialized like the other fields and left out when
     * null.
     */
    private Page page;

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

    /**
     * InOrderRefund records, left out of the JSON when null; an empty list is still written.
     */
    private List<InOrderRefund> refundOrderList;

    public List<InOrderRefund> getRefundOrderList() {
        return refundOrderList;
    }

    public void setRefundOrderList(List<InOrderRefund> refundOrderList) {
        this.refundOrderList = refundOrderList;
    }

    public MerchantCountOrderCommon getMerchantCountOrderCommon() {
        return merchantCountOrderCommon;
    }

    public void setMerchantCountOrderCommon(MerchantCountOrderCommon merchantCountOrderCommon) {
        this.merchantCountOrderCommon = merchantCountOrderCommon;
    }

    public AgentAlipayOrder getAlipayOrder() {
        return alipayOrder;
    }

    public void setAlipayOrder(AgentAlipayOrder alipayOrder) {
        this.alipayOrder = alipayOrder;
    }
}
