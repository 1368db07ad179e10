/*
 * Bundles a body string, an AgentMerchant and a MerchantUserCommon into one request object; Lombok
 * @Data adds accessors and equality, and @NoArgsConstructor adds the empty constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.business.mvc.service.dto.MerchantUserCommon;
import com.brivinia.partner.platform.model.AgentMerchant;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetOrderBodyReq {

    private String body;

    private AgentMerchant merchant;

    private MerchantUserCommon myInfo;

    /**
     * Stores the given references as they are, with no copying or null checks.
     */
    public GetOrderBodyReq(String body, AgentMerchant merchant, MerchantUserCommon myInfo) {
        this.body = body;
        this.merchant = merchant;
        this.myInfo = myInfo;
    }
}
