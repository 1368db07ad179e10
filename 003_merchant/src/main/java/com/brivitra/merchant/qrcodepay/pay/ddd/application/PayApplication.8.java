package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.service.ClientPushMessageDomainService;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRef;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefStatus;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioQrcodeRefRepository;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalaPolyCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalapolyCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.XingYeDirectMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.XingYeMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.MqttClientConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.AudioMessage;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.CreateOrderResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PushRedisInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.OrderLbfPolyPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.SignLklPolyMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LakalapolyCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.XingYeDirectMicroPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.XingYeMicroPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CloudAudioInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CouldPrinterGPInterface;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Confirms channel payment notifications and creates Lakala poly orders. A paid order fans out to
 * Redis, websocket, cloud audio and client push.
 */
@Service
public class PayApplication {

    /**
     * Logs under the shared name "PAY" instead of this class name.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    private final Pattern pattern = Pattern.compile("^ZS[0-9]{10}$");

    private final Pattern printerPattern = Pattern.compile("^[0-9]{17}$");

    @Autowired
    private MqttClientConfig mqttClientConfig;

    @Autowired
    private PayOrderRepository payOrderRepository;



    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private OrderTransactionRepository orderTransactionRepository;

    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;


    @Autowired
    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    @Autowired
    private HostConfig hostConfig;


    @Autowired
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;

    @Autowired
    private AudioQrcodeRefRepository audioQrcodeRefRepository;

    @Autowired
    private CloudAudioInterface cloudAudioInterface;

    @Autowired
    private CouldPrinterGPInterface couldPrinterGPInterface;

    private void pushRedisTask(Long merchantId,
                               Long merchantUserId,
                               Long storeUserId,
                               Long storeId,
                               String orderNumber,
                               String tradeAmount,
                               Date tradeTime,
                               String tradeType,
                               Byte type,
                               PayTerminal payTerminal) {
        try {
            PushRedisInfo pushRedisInfo = new PushRedisInfo();
            pushRedisInfo.setMerchantId(merchantId);
            pushRedisInfo.setMerchantUserId(merchantUserId);
            pushRedisInfo.setStoreUserId(storeUserId);
            pushRedisInfo.setStoreId(storeId);
            pushRedisInfo.setOrderNumber(orderNumber);
            pushRedisInfo.setTradeAmount(tradeAmount);
            pushRedisInfo.setTradeTime(tradeTime);
            pushRedisInfo.setTradeType(tradeType);
            // Every caller shown passes null for type.
            pushRedisInfo.setType(type);
            pushRedisInfo.setPayTerminal(payTerminal);
            String jsonString = JSONObject.toJSONString(pushRedisInfo);
            log.info("redis准备广播，广播的数据pushRedisInfo=" + jsonString);
            // Publishes to the Redis channel "push". Any failure is only printed, so a
            // confirmation never fails because of this broadcast.
            redisTemplate.convertAndSend("push", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cloudAudioReport(PayOrder payOrder) {
        // getQrcodeId() must be non-null here. Every caller checks that it is non-null and that
        // its id is not 0.
        List<AudioQrcodeRef> audioQrcodeRefs = audioQrcodeRefRepository.fromQrcodeId(payOrder.getQrcodeId());
        log.info("查询：云音响准备广播支付二维码id" + payOrder.getQrcodeId().getId() + "  内容 ：" + audioQrcodeRefs);
        // The catch sits outside forEach, so an exception from one ref also skips every ref after
        // it in the list.
        try {
            if (audioQrcodeRefs !=null){
                audioQrcodeRefs.forEach(audioQrcodeRef -> {
                    // Only refs with status ENABLE are pushed. A ref with a null status throws and
                    // ends the loop.
                    if (audioQrcodeRef.getStatus().equals(AudioQrcodeRefStatus.ENABLE)){

                        // The two patterns cannot both match, since one needs a leading "ZS" and
                        // the other only digits. A topic such as "ZS0123456789" goes to the cloud
                        // audio interface, a 17-digit topic goes to the printer, and any other
                        // topic gets a raw MQTT push.
                        if (pattern.matcher(audioQrcodeRef.getMqSecondTopic()).matches()) {
                            //符合“云音响主题”
                            cloudAudioInterface.sendInformation(payOrder, audioQrcodeRef.getMqSecondTopic());

                        } else if (printerPattern.matcher(audioQrcodeRef.getMqSecondTopic()).matches()) {
                            //打印机
                            //符合“开放平台SN”
                            log.info("绑定参数：{}",audioQrcodeRef);
                            couldPrinterGPInterface.sendForPay(audioQrcodeRef.getMqSecondTopic(), payOrder);
                        }else{
                            // For example, an amount of 12.50 gives the entry name followed by
                            // "收款12.50元".
                            String orderMessage =  payOrder.getPayment().getPayEntry().name +"收款"+payOrder.getPayment().getAmount().getValue() + "元";
                            AudioMessage audioMessage = new AudioMessage(payOrder.getPayOrderNumber().getOrderNumber(), orderMessage);
                            String message = JSON.toJSONString(audioMessage);
                            log.info("云音响准备广播支付二维码id" + payOrder.getQrcodeId().getId() + "  内容 ：" + message);
                            mqttClientConfig.push(audioQrcodeRef.getMqSecondTopic(), message);
                        }
                    }
                });
            }
        } catch (Exception e) {
            log.error("云音响推送失败",e);
        }

    }


    /**
     * Handles a XingYe micro-pay notification keyed by mch_order_number. It returns "FAIL" only
     * when the order number is unknown.
     */
    public String confirmXingYeMicroPay(XingYeMicroPayConfirmCommand xingYeMicroPayConfirmCommand){
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(xingYeMicroPayConfirmCommand.getMch_order_number()));
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        // Repeated notifications for a paid order return "SUCCESS" without saving or pushing
        // anything again.
        if(payOrder.isPaid()){
            // 已支付不重复处理
            return result;
        }
        XingYeMicroPayConfirm xingYeMicroPayConfirm = new XingYeMicroPayConfirm();
        BeanUtils.copyProperties(xingYeMicroPayConfirmCommand,xingYeMicroPayConfirm);
        payOrder.confirmXingYeMicroPay(xingYeMicroPayConfirm);
        // Checked again because the confirm step may leave the order unpaid. In that case nothing
        // is saved or pushed, but "SUCCESS" is still returned.
        if(payOrder.isPaid()){
            // The order is saved before any notification, so the paid state is stored even if a
            // later step throws.
            payOrderRepository.update(payOrder);
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                    payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                    payOrder.getPayment().getPayTime(),Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());
            // The websocket id is passed as null when the command carries none.
            webSocketPush(payOrder, xingYeMicroPayConfirmCommand.getWebSocketId() != null ? xingYeMicroPayConfirmCommand.getWebSocketId().getId() : null);
            //云音响
            if ((payOrder.getQrcodeId() != null) && (payOrder.getQrcodeId().getId() != 0)) {
                // Runs only when the order has a qrcode id other than 0.
                this.cloudAudioReport(payOrder);
            }
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    /**
     * Same flow as confirmXingYeMicroPay, but the order is looked up by out_trade_no.
     */
    public String confirmDirectXingYeMicroPay(XingYeDirectMicroPayConfirmCommand xingYeDirectMicroPayConfirmCommand){
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(xingYeDirectMicroPayConfirmCommand.getOut_trade_no()));
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        if(payOrder.isPaid()){
            // 已支付不重复处理
            return result;
        }
        XingYeDirectMicroPayConfirm xingYeDirectMicroPayConfirm = new XingYeDirectMicroPayConfirm();
        BeanUtils.copyProperties(xingYeDirectMicroPayConfirmCommand,xingYeDirectMicroPayConfirm);
        payOrder.confirmXingYeDirectMicroPay(xingYeDirectMicroPayConfirm);
        if(payOrder.isPaid()){
            payOrderRepository.update(payOrder);
            pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                    payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                    payOrder.getPayment().getPayTime(),Constants.TradeType.PAYMENT.getCode(),null,payOrder.getPayment().getPayTerminal());
            webSocketPush(payOrder, xingYeDirectMicroPayConfirmCommand.getWebSocketId() != null ? xingYeDirectMicroPayConfirmCommand.getWebSocketId().getId() : null);
            //云音响
            if ((payOrder.getQrcodeId() != null) && (payOrder.getQrcodeId().getId() != 0)) {
                this.cloudAudioReport(payOrder);
            }
            clientPushMessageDomainService.payCallBackPushMessage(payOrder);
        }
        return result;
    }

    public String lakalaOrderCallback(LakalapolyCallbackCommand lakalapolyCallbackCommand){
        String result = "SUCCESS";
        // A null command, or an isSuccess other than exactly "T", is rejected before any lookup.
        if(lakalapolyCallbackCommand== null || !"T".equals(lakalapolyCallbackCommand.getIsSuccess())){
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lakalapolyCallbackCommand.getOutOrderNum()));
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        // Unlike the XingYe handlers, an order that is already paid still reaches pushThirdOrder,
        // so each repeated callback repeats the third-party push.
        if(!payOrder.isPaid()){
            LakalapolyCallbackConfirm lakalapolyCallbackConfirm = new LakalapolyCallbackConfirm();
            BeanUtils.copyProperties(lakalapolyCallbackCommand,lakalapolyCallbackConfirm);
            payOrder.confirmLakalapolyPay(lakalapolyCallbackConfirm);
            if(payOrder.isPaid()){
                payOrderRepository.update(payOrder);
                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(), payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());
                // The websocket id comes from the stored OrderWebSocket for this order, not from
                // the callback, and may be null.
                OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId((PayOrderId) payOrder.getId());
                webSocketPush(payOrder, orderWebSocket != null ? orderWebSocket.getWebSocketId() : null);
                //云音响
                if ((payOrder.getQrcodeId() != null) && (payOrder.getQrcodeId().getId() != 0)) {
                    this.cloudAudioReport(payOrder);
                }
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        // 推送第三方订单
        String pushResult = pushThirdOrder(payOrder);
        // A null push result keeps "SUCCESS". Any other value that is not "SUCCESS" in any letter
        // case is returned in its place.
        if(pushResult != null && ! "SUCCESS".equals(pushResult.toUpperCase())){
            result = pushResult;
        }
        return result;
    }

    /**
     * Creates the order, then upserts its transaction and Lakala records keyed by the order id, so
     * repeating the call for the same order updates those records instead of adding more.
     */
    public CreateOrderResult lakalaPolyCreateOrder(LakalaPolyCreateOrderCommand lakalaPolyCreateOrderCommand){
        CreateOrderResult createOrderResult = new CreateOrderResult();
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        BeanUtils.copyProperties(lakalaPolyCreateOrderCommand,createOrderCommand);
        PayOrder payOrder = createOrder(createOrderCommand);
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder((PayOrderId) payOrder.getId());
        // A fresh object is filled on every call. Only the id is carried over from an existing
        // record, and createTime is set only on insert.
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        if(agentOrderTransaction != null) {
            orderTransaction.setId(agentOrderTransaction.getId());
        } else {
            orderTransaction.setCreateTime(new Date());
        }
        orderTransaction.setOrderId(((PayOrderId) payOrder.getId()).getId());
        orderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
        orderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
        orderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        orderTransaction.setAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()));
        orderTransaction.setUpdateTime(new Date());

        if(agentOrderTransaction != null){
            orderTransactionRepository.update(orderTransaction);
        } else {
            orderTransactionRepository.save(orderTransaction);
        }
        // 持久化 拉卡拉订单相关
        OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId((PayOrderId) payOrder.getId());
        // The last field is null on both the insert and the edit path.
        if(orderLbfPolyPay == null){
            orderLbfPolyPay = new OrderLbfPolyPay((PayOrderId) payOrder.getId(),lakalaPolyCreateOrderCommand.getOutOrderNum(),lakalaPolyCreateOrderCommand.getMerOrderNo(),lakalaPolyCreateOrderCommand.getPayChlDesc(),null);
            orderLbfPolyPayRepository.save(orderLbfPolyPay);
        } else {
            orderLbfPolyPay.editOrderLbfPolyPay(lakalaPolyCreateOrderCommand.getOutOrderNum(),lakalaPolyCreateOrderCommand.getMerOrderNo(),lakalaPolyCreateOrderCommand.getPayChlDesc(),null);
            orderLbfPolyPayRepository.update(orderLbfPolyPay);
        }
        // 获取签约信息
        MerchantId merchantId = payOrder.getMerchantId();
        SignLklPolyMerchant signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(merchantId);
        // This check runs only after the order, the transaction and the Lakala record have been
        // written. A missing signing record throws BaseException with code "080000".
        if(signLklPolyMerchant == null){
            throw new BaseException("080000","签约信息有误");
        }
        createOrderResult.setOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        createOrderResult.setOutOrderNum(lakalaPolyCreateOrderCommand.getOutOrderNum());
        createOrderResult.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        // The whole URL is percent-encoded. For order id 42, "?orderId=42" becomes
        // "%3ForderId%3D42", and "://" becomes "%3A%2F%2F".
        String url = hostConfig.getMerchantHost() + "/api/wx-public/pay-success?orderId=" + ((PayOrderId) payOrder.getId()).getId();
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        log.info("支付成功返回URL");
        createOrderResult.setSuccessUrl(url);
        return createOrderResult;
    }

}
