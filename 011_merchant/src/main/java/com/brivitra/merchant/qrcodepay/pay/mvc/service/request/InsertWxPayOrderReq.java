/*
 * Holds an AgentPayOrderWithBLOBs, an AgentWXPayOrder, an AgentMerchant and a MerchantWXIsvCommon
 * together as one value object. Lombok @Data generates accessors, equals, hashCode and toString
 * over the four fields, and @NoArgsConstructor permits setter-based filling.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InsertWxPayOrderReq {

    private AgentPayOrderWithBLOBs order;

    private AgentWXPayOrder wxPayOrder;

    private AgentMerchant merchant;

    private MerchantWXIsvCommon  merchantWXIsvCommon;

    /**
     * Parameters follow the field order, and references are kept as passed, including nulls.
     */
    public InsertWxPayOrderReq(AgentPayOrderWithBLOBs order, AgentWXPayOrder wxPayOrder, AgentMerchant merchant, MerchantWXIsvCommon  merchantWXIsvCommon){
        this.order = order;
        this.wxPayOrder = wxPayOrder;
        this.merchant = merchant;
        this.merchantWXIsvCommon = merchantWXIsvCommon;
    }

}
