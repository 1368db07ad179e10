/*
 * Request carrying an AgentCardActivities record with a merchant id; Lombok supplies accessors and
 * constructors taking fields in declared order.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import com.brivinia.partner.platform.model.AgentCardActivities;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class PublicActivityCreateReq {

    private AgentCardActivities agentCardActivities;
    private Long merchantId;
}
