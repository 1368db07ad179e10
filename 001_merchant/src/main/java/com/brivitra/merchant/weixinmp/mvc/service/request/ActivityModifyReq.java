/*
 * Request carrying an AgentCardActivities record with a merchant id; Lombok supplies accessors and
 * both constructors, taking fields in declared order.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import com.brivinia.partner.platform.model.AgentCardActivities;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 公共活动更新接口请求实体
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class ActivityModifyReq {

    private AgentCardActivities agentCardActivities;
    private Long merchantId;
}
