/*
 * Builds an AlipayMarketingCampaign from the condition's app id, bound mobile and campaign id,
 * points it at the configured gateway and runs it. The displayName and prizeAmount of the returned
 * JSON are copied into a new DTO, and any exception from the campaign reaches the caller
 * unchanged.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.condition.AlipayMarketingCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.AlipayMarketingDTO;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AliPayMarketingQuery {

    @Value("${alipay.gateway.url}")
    private String url;

    public AlipayMarketingDTO receiveRedPackage(AlipayMarketingCondition alipayMarketingCommand) throws Exception {
        AlipayMarketingDTO alipayMarketingDTO = new AlipayMarketingDTO();

        AlipayMarketingCampaign alipayMarketingCampaign = new AlipayMarketingCampaign(alipayMarketingCommand.getAppId(), alipayMarketingCommand.getBindMobile(), alipayMarketingCommand.getCampId());
        // Set before execute, so the campaign's built-in default gateway is not used on this path.
        alipayMarketingCampaign.setUrl(url);
        String result = alipayMarketingCampaign.execute();
        if (result != ""){
            JSONObject jsonResult = JSONObject.fromObject(result);
            alipayMarketingDTO.setDisplayName(jsonResult.getString("displayName"));
            alipayMarketingDTO.setPrizeAmount(jsonResult.getString("prizeAmount"));
        }

        return alipayMarketingDTO;
    }

}
