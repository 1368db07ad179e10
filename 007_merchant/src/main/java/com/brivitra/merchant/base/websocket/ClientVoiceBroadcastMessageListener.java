/*
 * Turns a serialized order notice (JSON of PushRedisInfo) into a voice-broadcast push for
 * WebSocket clients. It finds the stored AgentOrderPay row by order number, builds a small JSON
 * payload and writes it to matching sessions held in ClientVoiceBroadcastHandler.users. Processing
 * stops with an error log when no order row matches or the trade type code is unknown. A session
 * gets the push only if all of these hold: its "token" attribute is an AgentClientToken for the
 * order's merchant user, the trade type is PAYMENT, and the order's pay type is 2.
 */
package com.brivitra.merchant.base.websocket;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PushRedisInfo;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.brivinia.partner.platform.model.AgentOrderPay;
import com.brivinia.partner.platform.model.AgentOrderPayCriteria;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * 语音播报监听订单状态信息推送
 *
 */
public class ClientVoiceBroadcastMessageListener {
    private static final Logger log = LoggerFactory.getLogger(ClientVoiceBroadcastMessageListener.class);

    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;


    public void handleMessage(Serializable message) {
        log.info("语音播报信息:{}",message.toString());
        // The message is parsed from its toString() text, so the payload must be a JSON object
        // whose fields map onto PushRedisInfo.
        PushRedisInfo params = JSONObject.parseObject(message.toString(), PushRedisInfo.class);
        AgentOrderPayCriteria example = new AgentOrderPayCriteria();
        example.createCriteria().andOrderNumberEqualTo(params.getOrderNumber());
        List<AgentOrderPay> list = agentOrderPayMapper.selectByExample(example);
        if(list == null || list.size() < 1){
            log.error("订单不存在:{}",params.getOrderNumber());
            return;
        }
        // When several rows share the order number, only the first returned row is used.
        AgentOrderPay orderPay = list.get(0);
        // getByCode yields null for a code it does not recognise, which ends handling below
        // without any push.
        Constants.TradeType tradeType = Constants.TradeType.getByCode(params.getTradeType());
        if(tradeType == null){
            log.error("交易类型无效:{}",params.getTradeType());
            return;
        }
        Map<String,Object> pushMessage = new HashMap();
        pushMessage.put("soundSwitch", Constants.SoundSwitch.OPEN.getCode());//是否需要语音播报 开还是关
        pushMessage.put("orderAmount",params.getTradeAmount());  //支付需要播报的金额
        pushMessage.put("orderNumber",params.getOrderNumber()); //订单号
        pushMessage.put("tradeTime",params.getTradeTime());  // 交易时间
        // The pay method comes from the stored order row, not from the incoming message.
        pushMessage.put("payType",orderPay.getPayEntry().toString());//支付方式
        //通过webSocket推送
        log.info("语音播报webSocket用户总数:{}",ClientVoiceBroadcastHandler.users.size());

        // Sessions without a "token" attribute are skipped; for the others, the attribute is cast
        // directly to AgentClientToken.
        for(WebSocketSession session : ClientVoiceBroadcastHandler.users){
            if(session.getAttributes().get("token") == null)continue;
            AgentClientToken user = (AgentClientToken) session.getAttributes().get("token");
            // A merchantUserId of 0 on the order never matches any session; otherwise ids are
            // compared as long values, e.g. 42 equals 42 even across separate Long objects.
            if(orderPay.getMerchantUserId() != 0 && orderPay.getMerchantUserId().longValue() == user.getMerchantUserId().longValue() && Constants.TradeType.PAYMENT.equals(tradeType) && orderPay.getPayType().byteValue() == 2) {//判断使用webSoket 长链接
                try {
                    session.sendMessage(new TextMessage(JSONObject.toJSONString(pushMessage)));
                    log.info("语音播报推送完成:{}",JSONObject.toJSONString(user));
                } catch (IOException e) {
                    log.error("语音播报推送失败",e);
                }
            }
        }
    }
}
