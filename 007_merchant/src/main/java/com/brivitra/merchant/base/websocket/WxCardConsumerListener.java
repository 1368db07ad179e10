/*
 * After a successful payment, redeems a WeChat card code. The message is parsed with Jackson into
 * PushRedisInfo, and only notices whose pay terminal is PayTerminal.WX_CARD are handled. For
 * those, the discount card tied to the order number is loaded. Its discount number is then
 * submitted through WxCardUtils.consumerCode, using an access token read from Redis under a
 * merchant-specific key. Redemption failures are logged and swallowed, so the listener never
 * rethrows them.
 */
package com.brivitra.merchant.base.websocket;

import com.brivitra.commons.JacksonUtils;
import com.brivitra.commons.wx.card.WxCardUtils;
import com.brivitra.commons.wx.card.model.ConsumerCodeReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PushRedisInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DecryptDiscountCard;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.DecryptDiscountCardRepository;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 微信卡券核销-收款成功后
 *
 */
public class WxCardConsumerListener {
    /**
     * Logs go to the logger named "PAY" rather than a logger named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    @Autowired
    private DecryptDiscountCardRepository decryptDiscountCardRepository;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private RedisTemplate redisTemplate;

    public void handleMessage(Serializable message) {

        PushRedisInfo params = JacksonUtils.toObject(objectMapper,message.toString(),PushRedisInfo.class);
        // Objects.equals treats a null pay terminal as a non-match, so such messages are ignored
        // silently.
        if(Objects.equals(PayTerminal.WX_CARD,params.getPayTerminal())) {
            log.info("微信卡券核销-支付成功后:{}",message.toString());
            DecryptDiscountCard card = decryptDiscountCardRepository.fromOrderNumber(params.getOrderNumber());
            // Orders without a stored discount card need no redemption and are skipped.
            if(card != null){
                String code = card.getDiscountNumber();
                // The key is the merchant id plus "_merchant_access_token"; for example, merchant
                // id 1001 gives "1001_merchant_access_token".
                String accessToken = (String)redisTemplate.opsForValue().get(params.getMerchantId()+ "_" + "merchant_access_token");
                ConsumerCodeReq req = new ConsumerCodeReq();
                req.setCode(code);
                try{
                    WxCardUtils.consumerCode(accessToken,req);
                }catch (Exception e){
                    e.printStackTrace();
                    log.warn("微信卡券Code核销失败,返回信息:{},code:{}",e.getMessage(),code);
                }
            }
        }
    }
}
