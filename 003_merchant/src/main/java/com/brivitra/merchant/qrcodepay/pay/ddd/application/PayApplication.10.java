package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.member.business.stored.dal.mapper.MbrOrder2DalMapper;
import com.brivitra.member.business.stored.mvc.service.dto.MbrOrderDTO;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.ClientPushMessageDomainService;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.member.mvc.service.MemberPayService;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CjPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraRefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ReverseCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.LakalaMerchantSign;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaMerchantSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayCallbackConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundCallbackRequest;
import com.brivitra.polypay.lakala.request.LakalaOrderRefundRequest;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayApplication {

    private static final Logger log = LoggerFactory.getLogger("PAY");

    @Autowired
    private PayOrderRepository payOrderRepository;


    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;

    @Autowired
    private RefundOrderRepository refundOrderRepository;


    @Autowired
    private LakalaMerchantSignRepository lakalaMerchantSignRepository;


    @Autowired
    private OrderWebSocketRepository orderWebSocketRepository;


    @Autowired
    private ClientPushMessageDomainService clientPushMessageDomainService;

    @Autowired
    private MemberPayService memberPayService;

    @Autowired
    private MbrOrder2DalMapper mbrOrder2DalMapper;

    /**
     * 翼支付三方回调 更新订单
     * @param bestPayCallbackCommand
     * @return
     */
    public String bestpayThreeCallback(BestPayCallbackCommand bestPayCallbackCommand){
        String result = "SUCCESS";
        if(bestPayCallbackCommand == null) {
            result = "FAIL";
            return result;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(
                new PayOrderNumber(bestPayCallbackCommand.getOutTradeNo()));
        if(payOrder == null){
            result = "FAIL";
            throw new BaseException("080000", "订单信息有误");
        }
        if (!payOrder.isPaid()) {  //订单未付款
            BestPayCallbackConfirm bestPayCallbackConfirm = new BestPayCallbackConfirm();
            BeanUtils.copyProperties(bestPayCallbackCommand, bestPayCallbackConfirm);
            payOrder.bestpayThreeCallback(bestPayCallbackConfirm);
            if(payOrder.isPaid()) {
                payOrderRepository.update(payOrder);

                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());

                // 支付成功WebSocket推送
                webSocketPush(payOrder, bestPayCallbackCommand.getWebSocketId());
                if(payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                    cloudAudioReport(payOrder);       //云播报推送
                }
                // 支付成功通知客户系统
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        String pushResult = pushThirdOrder(payOrder);
        if(pushResult != null && !"SUCCESS".equals(pushResult.toUpperCase())) {
            result = pushResult;
        }
        return result;
    }



    /**
     * 拉卡拉发起退款操作
     * @param lacaraRefundCommand
     * @return
     */
    public ConcurrentHashMap lacaraRefund(LacaraRefundCommand lacaraRefundCommand) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        boolean success = Boolean.FALSE;
        boolean polyPaySuccess = Boolean.FALSE;
        String msg = "";
        //生成退款单号
        String refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10);

        MerchantUser merchantUser = merchantUserRepository.fromId(lacaraRefundCommand.getMerchantUserId());
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId()!=null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId()!=null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        Store store = null;
        if (storeUser != null && storeUser.getStoreId()!=null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        //首先校验支付单号信息
        PayOrder payOrder = payOrderRepository.fromOrderNumber(new PayOrderNumber(lacaraRefundCommand.getOrderNumber()));
        if(!merchantUser.getPassword().equals(Md5Tool.getMD5Hex(lacaraRefundCommand.getPassword()))){
            msg = "退款密码错误";
            throw new OtherException("退款密码错误!");
        }
        if(payOrder == null) {
            //定单不存在
            msg = "订单不存在";
        } else if(!payOrder.isPaid()) {
            msg = "订单不支持退款";
        } else {
            success = Boolean.TRUE;
            try {
                payOrder.lakalaRefund(lacaraRefundCommand.getRefundAmount(), refundOrderNumber, lacaraRefundCommand.getTerminal());
            } catch (Exception e) {
                success = Boolean.FALSE;
                msg = "拉卡拉发起退款操作DB异常";
                e.printStackTrace();
                throw new OtherException("拉卡拉发起退款操作DB异常!");
            } finally {
                LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(
                        (MerchantId) merchant.getId(), payOrder.getPayment().getPayChannelId());

                LakalaOrderRefundRequest lakalaOrderRefundRequest = new LakalaOrderRefundRequest();
                lakalaOrderRefundRequest.setAppId(lakalaMerchantSign.getCustomerAppId());
                lakalaOrderRefundRequest.setMchId(lakalaMerchantSign.getMchId());
                lakalaOrderRefundRequest.setOrderNumber(lacaraRefundCommand.getOrderNumber());
                lakalaOrderRefundRequest.setRefundOrderNumber(refundOrderNumber);
                lakalaOrderRefundRequest.setRefundAmount(BigDecimal.valueOf(lacaraRefundCommand.getRefundAmount().getValue().doubleValue()));
                //用户秘钥
                PolyClient polyClient = new PolyModelClient(lakalaMerchantSign.getCustomerSecret());
                GenerateResponse generateResponse = polyClient.execute(lakalaOrderRefundRequest);
                if (generateResponse != null) {
                    if (Objects.equals(generateResponse.getIsSuccess(), "T")) {
                        polyPaySuccess = Boolean.TRUE;
                    } else {
                        polyPaySuccess = Boolean.FALSE;//错误消息
                        msg = generateResponse.getErrorMsg();
                    }
                }
            }
        }
        concurrentHashMap.put("success", success && polyPaySuccess);
        concurrentHashMap.put("msg", msg);
        concurrentHashMap.put("orderNumber", payOrder != null
                ? payOrder.getPayOrderNumber().getOrderNumber() : lacaraRefundCommand.getOrderNumber());
        concurrentHashMap.put("refundOrderNumber", refundOrderNumber);//退款单号
        return concurrentHashMap;
    }

    /**
     * 拉卡拉退款回调
     * @param merchantUserId
     * @param lacaraRefundCallbackForm
     * @return
     */
    public ConcurrentHashMap lacaraRefundCallback(MerchantUserId merchantUserId,LacaraRefundCallbackForm lacaraRefundCallbackForm) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        boolean success = Boolean.TRUE;
        boolean polyPaySuccess = Boolean.TRUE;
        String msg = "";
        MerchantUser merchantUser = merchantUserRepository.fromId(merchantUserId);
        Merchant merchant = null;
        if (merchantUser != null && merchantUser.getMerchantId()!=null) {
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        //收单订单信息查询获取
        PayOrder payOrder = payOrderRepository.fromOrderNumber(
                new PayOrderNumber(lacaraRefundCallbackForm.getOrderNumber()));

        if(payOrder == null) {
            //定单不存在
            msg = "订单不存在";
        } else {
            //退款订单信息查询获取
            OrderRefund orderRefund = refundOrderRepository.selectByRefundOrderNumber(new RefundOrderNumber(lacaraRefundCallbackForm.getRefundOrderNumber()));
            if(orderRefund == null) {
                //退款定单不存在
                msg = "退款订单不存在";
            } else {
                try {
                    if(StringUtils.isBlank(lacaraRefundCallbackForm.getReason())) {
                        //退款成功
                        payOrder.lakalaRefundCallBack(payOrder, orderRefund, lacaraRefundCallbackForm, true);
                    } else {
                        //退款失败
                        payOrder.lakalaRefundCallBack(payOrder, orderRefund, lacaraRefundCallbackForm, false);
                    }
                } catch (Exception e) {
                    success = Boolean.FALSE;
                    msg = "拉卡拉退款回调操作DB异常";
                    e.printStackTrace();
                    throw new OtherException(payOrder.getPayOrderNumber().getOrderNumber() + ":拉卡拉退款回调操作DB异常!");
                } finally {
                    //通知进件平台
                    LakalaMerchantSign lakalaMerchantSign = lakalaMerchantSignRepository.fromMerchantId(
                            (MerchantId) merchant.getId(), payOrder.getPayment().getPayChannelId());

                    LakalaOrderRefundCallbackRequest lakalaOrderRefundCallbackRequest = new LakalaOrderRefundCallbackRequest();
                    BeanUtils.copyProperties(lacaraRefundCallbackForm, lakalaOrderRefundCallbackRequest);
                    lakalaOrderRefundCallbackRequest.setAppId(lakalaMerchantSign.getCustomerAppId());
                    lakalaOrderRefundCallbackRequest.setMchId(lakalaMerchantSign.getMchId());
                    //用户秘钥
                    PolyClient polyClient = new PolyModelClient(lakalaMerchantSign.getCustomerSecret());
                    GenerateResponse generateResponse = polyClient.execute(lakalaOrderRefundCallbackRequest);
                    if (generateResponse != null) {
                        if (Objects.equals(generateResponse.getIsSuccess(), "T")) {
                            polyPaySuccess = Boolean.TRUE;
                        } else {
                            polyPaySuccess = Boolean.FALSE;//错误消息
                            msg = generateResponse.getErrorMsg();
                        }
                    }
                }
            }
        }

        concurrentHashMap.put("success", success && polyPaySuccess);
        concurrentHashMap.put("msg", msg);
        return concurrentHashMap;
    }


    /**
     * 撤销订单
     * @param reverseCommand
     * @return
     * @throws BaseException
     */
    public String reverse(ReverseCommand reverseCommand) throws BaseException {
        String result = "SUCCESS";
        PayOrder payOrder = payOrderRepository.fromId(reverseCommand.getPayOrderId());
        if(payOrder == null) {
            result = "FILED";
            return result;
        }
        if(PayOrder.Status.CANCELLED.equals(payOrder.getStatus())){
            throw new BaseException("08000", "订单已是撤销状态,请勿频繁撤单");
        }
        payOrder.reverse();
        payOrderRepository.update(payOrder);
        return result;
    }

    /**
     * CJ支付回调
     * @param cjPayCallbackCommand
     * @return
     */
    public String cjPayCallback(CjPayCallbackCommand cjPayCallbackCommand){
        PayOrder payOrder = payOrderRepository.fromOrderNumber(
                new PayOrderNumber(cjPayCallbackCommand.getOutOrderNumber()));
        String result = "SUCCESS";
        if(payOrder == null){
            result = "FAIL";
            return result;
        }
        //是否同步会员系统
        boolean isSync = getIsSync(payOrder);
        if (payOrder.isWaitPaid()||isSync) {  //订单未付款
            CjPayConfirmCommand cjPayConfirmCommand = new CjPayConfirmCommand();
            BeanUtils.copyProperties(cjPayCallbackCommand, cjPayConfirmCommand);
            payOrder.confirmCjPay(cjPayConfirmCommand);
            if(payOrder.isPaid()) {
                payOrderRepository.update(payOrder);
                pushRedisTask(payOrder.getMerchantId().getId(), payOrder.getMerchantUserId().getId(),payOrder.getStoreUserId().getId(),
                        payOrder.getStoreId().getId(), payOrder.getPayOrderNumber().getOrderNumber(), payOrder.getPayment().getAmount().getValue().toString(),
                        payOrder.getPayment().getPayTime(), Constants.TradeType.PAYMENT.getCode(), null, payOrder.getPayment().getPayTerminal());

                OrderWebSocket orderWebSocket = orderWebSocketRepository.fromOrderId((PayOrderId) payOrder.getId());
                // 支付成功WebSocket推送
                if (null != orderWebSocket){
                    webSocketPush(payOrder, orderWebSocket.getWebSocketId());
                }
                if(payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0) {
                    cloudAudioReport(payOrder);       //云播报推送
                }
                log.info("准备同步会员系统：{}", JSON.toJSONString(payOrder.getPayOrderNumber().getOrderNumber()));
                memberPayService.postPay(payOrder.getMerchantId().getId(),null,
                        payOrder.getPayOrderNumber().getOrderNumber(),payOrder.getPayment().getPayEntry().value);
                log.info("已同步会员系统");

                // 支付成功通知客户系统
                clientPushMessageDomainService.payCallBackPushMessage(payOrder);
            }
        }
        String pushResult = pushThirdOrder(payOrder);
        if(pushResult != null && !"SUCCESS".equalsIgnoreCase(pushResult)) {
            result = pushResult;
        }
        return result;
    }

    private boolean getIsSync(PayOrder payOrder) {
        boolean isSync = false;
        try {
            MbrOrderDTO order = mbrOrder2DalMapper.getByOrderPayNumber(payOrder.getPayOrderNumber().getOrderNumber());
            //会员订单状态与主订单状态不一致时需要同步
            if (null != order &&
                    (order.getStatus().intValue() == 0 || order.getStatus().intValue() == 4 || order.getStatus().intValue() == 6)&&
                    payOrder.getStatus().getCode() == 1){
                log.info("会员订单与主订单不一致：{},{}", order.getStatus(),payOrder.getStatus().getName() );
                isSync =  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSync;
    }

    public static void main(String[] args) {
        Integer a = 6;
        int b = 1;
        System.out.println(a == b);
    }

}
