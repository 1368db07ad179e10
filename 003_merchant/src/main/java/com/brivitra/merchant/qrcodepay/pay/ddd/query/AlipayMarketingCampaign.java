/*
 * Triggers an Alipay draw campaign for one mobile number and turns the reply into either a small
 * JSON string with displayName and prizeAmount or a typed exception. The app id, mobile and
 * campaign id come from the constructor, and the gateway can be replaced through the Lombok setter
 * before execute runs. execute loads the ISV credentials for the app id, builds an SDK client,
 * sends the serialised model as bizContent, and then reads both the response body and its extend
 * field. The trigger result decides success, and on failure the extend field's errorMsgType picks
 * the exception.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.alipay.api.AlipayClient;
import com.alipay.api.domain.AlipayMarketingCampaignDrawcampTriggerModel;
import com.alipay.api.request.AlipayMarketingCampaignDrawcampTriggerRequest;
import com.alipay.api.response.AlipayMarketingCampaignDrawcampTriggerResponse;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.internal.util.json.JSONWriter;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliIsv;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliIsvRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingNoRedPackgeException;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingRedPackgeException;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingRedPackgeNoStartException;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingRedPackgeOnlyOneException;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.exception.AliIsvNotExistException;

import lombok.Data;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝-营销-营销活动兑换
 * 
 */
@Data
public class AlipayMarketingCampaign {

    private static final Logger log = LoggerFactory.getLogger(AlipayMarketingCampaign.class);

    private String appId;
    private String bindMobile ;
    private String campId;
    private String url = "https://openapi.alipay.com/gateway.do";

    public AlipayMarketingCampaign(String appId, String bindMobile, String campId) {
        this.appId = appId;
        this.bindMobile = bindMobile ;
        this.campId = campId;
    }

    @SuppressWarnings("deprecation")
    public String execute() {
        // The class is created with new rather than injected, so the repository is looked up from
        // the Spring registry by bean name on every call.
        AliIsvRepository aliIsvRepository = (AliIsvRepository) SpringDomainRegistry.getBean("aliIsvRepository");
        AliIsv aliIsv = aliIsvRepository.fromAppId(appId) ;

        // An unknown app id fails here, before any request is built or sent.
        if (aliIsv  == null){
            throw new AliIsvNotExistException() ;
        }

        log.info("支付宝基本参数:Appid" + aliIsv.getAppid());
        // The ISV supplies the app id, aliKey in the SDK's private-key position and publicKey as
        // the Alipay public key, with JSON format and UTF-8 charset.
        AlipayClient alipayClient = new DefaultAlipayClient(url, aliIsv.getAppid(), aliIsv.getAliKey(), "json","UTF-8", aliIsv.getPublicKey());

        AlipayMarketingCampaignDrawcampTriggerRequest request = new AlipayMarketingCampaignDrawcampTriggerRequest();

        AlipayMarketingCampaignDrawcampTriggerModel model = new AlipayMarketingCampaignDrawcampTriggerModel();
        model.setCampId(campId);
        model.setBindMobile(bindMobile);
        model.setCampSource(1L);
        JSONWriter writer = new JSONWriter();

        request.setBizContent(writer.write(model,true));
        log.info("-----支付宝端外红包:bizContent="+request.getBizContent());

        AlipayMarketingCampaignDrawcampTriggerResponse alipayMarketingCampaignDrawcampTriggerResponse = null;
        // Any SDK failure is logged and rethrown as an unchecked IllegalStateException that keeps
        // the cause, so callers need not handle the SDK's checked exception.
        try {
            alipayMarketingCampaignDrawcampTriggerResponse = alipayClient.execute(request);
        } catch (Exception e) {
            log.error("-----支付宝端外红包调用失败", e);
            throw new IllegalStateException("支付宝端外红包调用失败", e);
        }
        log.info("-----支付宝端外红包结果="+alipayMarketingCampaignDrawcampTriggerResponse.getBody());
        JSONObject json = JSONObject.fromObject(alipayMarketingCampaignDrawcampTriggerResponse.getBody());
        // The response node sits under the method-named key, and on success display_name is read
        // from it.
        JSONObject jsonResponse = (JSONObject)json.get("alipay_marketing_campaign_drawcamp_trigger_response");
        // The extend field is separate JSON: on success it carries prize_amount, on failure
        // errorMsgType and errorMsg.
        JSONObject jsonData = JSONObject.fromObject(alipayMarketingCampaignDrawcampTriggerResponse.getExtendField());

        if (alipayMarketingCampaignDrawcampTriggerResponse.getTriggerResult() != null){
            if (alipayMarketingCampaignDrawcampTriggerResponse.getTriggerResult() ){
                JSONObject successJson = new JSONObject();
                successJson.put("displayName", jsonResponse.getString("display_name"));
                successJson.put("prizeAmount" ,jsonData.getString("prize_amount"));

                return successJson.toString();
            }
            else{
                // Each known errorMsgType maps to its own exception carrying the response code;
                // for example FREQ_OR_COUNT_LIMIT gives the once-per-day exception.
                if (jsonData.getString("errorMsgType").equals("FREQ_OR_COUNT_LIMIT")){
                    throw new AlipayMarketingRedPackgeOnlyOneException(alipayMarketingCampaignDrawcampTriggerResponse.getCode(), "同一人每天只能领取一次");
                }
                else if (jsonData.getString("errorMsgType").equals("CAMP_NOT_VALID")){
                    throw new AlipayMarketingRedPackgeNoStartException(alipayMarketingCampaignDrawcampTriggerResponse.getCode(), "活动未生效");
                }
                else if (jsonData.getString("errorMsgType").equals("NOT_WIN")){
                    throw new AlipayMarketingNoRedPackgeException(alipayMarketingCampaignDrawcampTriggerResponse.getCode(), "没有获得到店红包哦!");
                }
                else if (jsonData.getString("errorMsgType").equals("RULE_NOT_PASS")){
                    throw new AlipayMarketingRedPackgeException(alipayMarketingCampaignDrawcampTriggerResponse.getCode(), jsonData.getString("errorMsg"));
                }
                // RULE_NOT_PASS and any unlisted errorMsgType end the same way, using the extend
                // field's errorMsg as the message.
                throw new AlipayMarketingRedPackgeException(alipayMarketingCampaignDrawcampTriggerResponse.getCode(), jsonData.getString("errorMsg"));
            }
        }

        // Reached only when the trigger result is null; the message then comes from the SDK's
        // subMsg instead of the extend field.
        throw new AlipayMarketingRedPackgeException(alipayMarketingCampaignDrawcampTriggerResponse.getCode(), alipayMarketingCampaignDrawcampTriggerResponse.getSubMsg());
    }

}
