/*
 * Holds an AgentPayOrderWithBLOBs, an AgentAlipayOrderWithBLOBs, an AgentMerchant and an
 * AgentAliIsvCommon as one value object. Lombok @Data generates accessors plus equals, hashCode
 * and toString over all four fields, and @NoArgsConstructor allows an empty instance that is
 * filled later through setters.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AgentAliIsvCommon;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InsertAliPayOrderReq {

    private AgentPayOrderWithBLOBs order;

    private AgentAlipayOrderWithBLOBs aliPayOrder;

    private AgentMerchant merchant;

    private AgentAliIsvCommon agentAliIsvCommon;

    /**
     * Parameters follow the field order, and each reference is stored without copying or
     * validation.
     */
    public InsertAliPayOrderReq(AgentPayOrderWithBLOBs order, AgentAlipayOrderWithBLOBs aliPayOrder, AgentMerchant merchant, AgentAliIsvCommon agentAliIsvCommon){
        this.order = order;
        this.aliPayOrder = aliPayOrder;
        this.merchant =merchant;
        this.agentAliIsvCommon  = agentAliIsvCommon;
    }
}
