/*
 * Places an Alipay in-page ("jspay") unified order with a bank gateway for an existing pay order.
 * execute loads the pay order, its merchant and the merchant's sign record through repositories
 * fetched by bean name. It rejects a disabled merchant or a missing sign record, then builds the
 * request from the sign credentials and the order data. The amount is converted to fen by
 * multiplying by 100 and rounding half-up, so 1.25 becomes 125. jsPay sends the request, checks
 * the reply and stores the returned trade number. Any BaseException from validation or from the
 * call marks the order failed, persists it and is rethrown.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomNum;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.sdkpay.application.UnifiedOrderApplication;
import com.brivitra.sdkpay.request.UnifiedOrderRequest;
import com.brivitra.sdkpay.response.UnifiedOrderResponse;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XingYeDirectAliMicroPayTransaction extends AbstractAliMicroPayTransaction {
    /**
     * Logs go to the shared logger named "pay", not to a logger named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");
    /**
     * mch_id, key and partner start null and are filled from the sign record only once execute has
     * passed validation.
     */
    private  String mch_id;
    private  String key;
    private  String partner;

    /**
     * Every argument goes to the superclass unchanged; the gateway credentials are loaded later,
     * in execute.
     */
    public XingYeDirectAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, CallBackUrl callbackUrl, AliUserId aliUserId, WebSocketId webSocketId) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, aliUserId, webSocketId);
    }

    @Override
    public void execute() {
        // The repositories are resolved from the Spring registry on every execute call, before any
        // validation runs.
        OrderExceptionRepository orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
        XingYeDirectSignRepository xingYeDirectSignRepository = (XingYeDirectSignRepository) SpringDomainRegistry.getBean("xingYeDirectSignRepository");
        // The sign lookup sits outside the try block, but its null result is checked inside it, so
        // a missing record still fails the order.
        XingYeDirectSign xingYeDirectSign = xingYeDirectSignRepository.fromMerchantId(payOrder.getMerchantId());
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");

      // The disabled check runs before the sign check, so a disabled merchant is reported even
      // when sign data is also missing. Both errors mark the order failed and save it before
      // rethrowing.
      try {
          Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
          if (merchant.isDisable()) {
              throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
          }
          if (xingYeDirectSign == null) {
              throw new BaseException("080000", "获取签约信息失败");
          }
      }catch (BaseException e){
          log.error("出错",e);
          payOrder.failedPaid();
          payOrderRepository.update(payOrder);
          throw e;
      }
        // The validation above guarantees that xingYeDirectSign is non-null here.
        mch_id = xingYeDirectSign.getMch_id();
        key =   xingYeDirectSign.getKey();
        partner = xingYeDirectSign.getPartner();

        UnifiedOrderRequest xingyeUnifiedOrderRequest=new UnifiedOrderRequest();
        //设置请求地址
        xingyeUnifiedOrderRequest.setURL("https://pay.swiftpass.cn/pay/gateway");
        //接口类型 固定
        xingyeUnifiedOrderRequest.setService("pay.alipay.jspay");
        //服务商编号
        xingyeUnifiedOrderRequest.setSign_agentno(partner);
        //签名密钥
        xingyeUnifiedOrderRequest.setSECURITY_KEY(key);
        //商户号
        xingyeUnifiedOrderRequest.setMch_id(mch_id);
        //版本号
        xingyeUnifiedOrderRequest.setVersion("2.0");
        //订单号 商户自定义订单号 不可重复
        xingyeUnifiedOrderRequest.setOut_trade_no(payOrder.getPayOrderNumber().getOrderNumber());

        // The websocket id is appended only when both the holder and its id are non-null and the
        // id is non-empty. With callback U and id 42 the URL is U?distinguish=pay&id=42&.
        // Otherwise it is U?distinguish=pay&.
        if (webSocketId != null &&( webSocketId.getId()!=null&&!"".equals(webSocketId.getId()))){
            xingyeUnifiedOrderRequest.setNotify_url(callbackUrl.getUrl()+"?distinguish=pay&id="+webSocketId.getId()+"&");
        }else {
            xingyeUnifiedOrderRequest.setNotify_url(callbackUrl.getUrl()+"?distinguish=pay&");
        }
        //金额  单位 分
        xingyeUnifiedOrderRequest.setTotal_fee(String.valueOf(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()*100).setScale(0, BigDecimal.ROUND_HALF_UP)));
        //订单描述
        xingyeUnifiedOrderRequest.setBody(payOrder.getGood().getBody());
        //商户终端ip
        try {
            // If the host lookup fails, the error is logged, the IP stays unset and the request is
            // still sent.
            xingyeUnifiedOrderRequest.setMch_create_ip(""+ InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错",e);
            e.printStackTrace();
        }
        //交易起始时间
        xingyeUnifiedOrderRequest.setTime_start(null);
        //交易结束时间
        xingyeUnifiedOrderRequest.setTime_expire(null);
        //操作员编号
        xingyeUnifiedOrderRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        //门店编号或收银台编号
        xingyeUnifiedOrderRequest.setOp_shop_id(null);
        //设备号
        xingyeUnifiedOrderRequest.setOp_device_id(null);

        //优惠标签标记
        xingyeUnifiedOrderRequest.setGoods_tag(null);
        //付款人支付宝登录号
        xingyeUnifiedOrderRequest.setBuyer_logon_id(null);
        //付款人支付宝用户id
        xingyeUnifiedOrderRequest.setBuyer_id(aliUserId.getId());
        //商品id
        xingyeUnifiedOrderRequest.setProduct_id(null);
        //随机字符
        xingyeUnifiedOrderRequest.setNonce_str(RandomNum.getOrderStr());
        // The application comes from a static getInstance accessor instead of the Spring registry.
        UnifiedOrderApplication xingyeUnifiedOrderApplication = UnifiedOrderApplication.getInstance();
        try {
            // jsPay throws on any failed check, so the order-exception record below is written
            // only after a successful unified order.
            jsPay(xingyeUnifiedOrderApplication, xingyeUnifiedOrderRequest);
            // Each order keeps one record. A new one is created with the waiting-for-password
            // text, or an existing one is set to EXCEPTION with the same text, so repeated
            // executes reuse it.
            OrderException orderException = orderExceptionRepository.fromOrderId(payOrder.getId());
            if (orderException == null) {
                orderException = new OrderException(payOrder.getId(), "待输密码");
                orderExceptionRepository.save(orderException);
            } else {
                orderException.editOrderException(OrderException.Status.EXCEPTION, "待输密码");
                orderExceptionRepository.update(orderException);
            }

        } catch (BaseException e) {
            // Only BaseException is caught here. It covers gateway failures from jsPay, and it
            // marks the order failed before propagating.
            log.error("出错",e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }


    }
    /**
     * No synchronisation is done for this channel; the argument is ignored.
     */
    @Override
    public void sync(Object o) {

    }
    /**
     * The reply is checked in four layers: null response, isSuccess equal to "T", status "0" and
     * result_code "0". The first layer that fails throws a BaseException carrying that layer's
     * message.
     */
    private void jsPay(UnifiedOrderApplication xingyeUnifiedOrderApplication, UnifiedOrderRequest xingyeUnifiedOrderRequest) throws BaseException{
        log.info("银行直连支付宝统一下单请求："+xingyeUnifiedOrderRequest.toString()+"...");
        UnifiedOrderResponse xingyeUnifiedOrderResponse  =  xingyeUnifiedOrderApplication.pay(xingyeUnifiedOrderRequest);
        if (xingyeUnifiedOrderResponse == null){
            log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("银行直连支付宝统一下单返回："+":"+xingyeUnifiedOrderResponse.toString()+"...");
        // The literal is compared first, so a null field fails the check instead of throwing a
        // NullPointerException.
        if (!"T".equals(xingyeUnifiedOrderResponse.getIsSuccess())){
            log.info(xingyeUnifiedOrderResponse.getErrorMsg());
            throw new BaseException("080000", xingyeUnifiedOrderResponse.getErrorMsg());
        }
        if (!"0".equals(xingyeUnifiedOrderResponse.getStatus())){
            log.info(xingyeUnifiedOrderResponse.getMessage());
            throw new BaseException("080000", xingyeUnifiedOrderResponse.getMessage());
        }
        if (!"0".equals(xingyeUnifiedOrderResponse.getResult_code())) {
            log.info(xingyeUnifiedOrderResponse.getErr_msg());
            throw new BaseException("080000", xingyeUnifiedOrderResponse.getErr_msg());
        }
        // pay_info is expected to be a JSON object. Its "tradeNO" value is stored in the inherited
        // tradeNo field. A missing key leaves tradeNo null without raising an error.
        String pay_info = xingyeUnifiedOrderResponse.getPay_info();
        Map<String,String> map = null;
        try {
            map = (Map<String,String>) JSON.parse(pay_info);
            tradeNo = map.get("tradeNO");
        } catch (Exception e) {
            log.error("出错",e);
            e.printStackTrace();
            // Any parse or cast failure is turned into a BaseException, so the catch in execute
            // marks the order failed.
            throw new BaseException("080000", "创建订单失败，请稍后再试");
        }
    }





}
