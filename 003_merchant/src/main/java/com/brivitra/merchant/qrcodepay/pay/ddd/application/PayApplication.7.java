package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.domain.repository.MerchantApplicationRepository;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderReturnBackRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Application service that creates unpaid orders, pushes order state to third-party callback URLs,
 * and publishes payment results for websocket delivery through Redis.
 */
@Service
public class PayApplication {

    /**
     * All payment logging goes to the logger named "PAY".
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");
    @Value("${wxPay.commitUrl:}")
    private String redirectUrl;
    @Autowired
    private PayChannelRepository payChannelRepository;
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
    private AgentRepository agentRepository;
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private OrderReturnBackRepository orderReturnBackRepository;
    @Autowired
    private OrderWXPayRepository orderWXPayRepository;
    @Autowired
    private OrderAliPayRepository orderAliPayRepository;
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    /**
     * 订单预生成
     *
     * @param procreateCommand
     */
    public ProcreateResult precreate(ProcreateCommand procreateCommand) {

        //查询信息
        Merchant merchant = merchantRepository.fromId(procreateCommand.getMerchantId());

        MerchantUser merchantUser = merchantUserRepository.fromId(procreateCommand.getMerchantUserId());
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        // A store reached through the merchant user's store user takes precedence over the store
        // id in the command.
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        } else if (procreateCommand.getStoreId() != null) {
            store = storeRepository.fromId(procreateCommand.getStoreId());
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //查询支付渠道Id
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        if (procreateCommand.getPayEntry() != null) {
            // When a pay entry is given, the merchant must exist, because its id selects the
            // channel for this entry and pay type.
            payChannelId = payChannelRepository
                    .selectByPayEntryPayTypeMerchantId(procreateCommand.getPayEntry(), procreateCommand.getPayType(), merchant.getId())
                    .getId();
            payEntry = procreateCommand.getPayEntry();
        } else {
            // Without a pay entry, the channel stays unresolved as -1 and the entry is WAIT, to be
            // chosen at payment time.
            payChannelId = new PayChannelId((long) -1);
            payEntry = PayEntry.WAIT;
        }

        //构建支付对象
        Payment payment = new Payment(procreateCommand.getAmount(), new Money(), new Money(), new Money(), new Money(),
                procreateCommand.getAttach(), payEntry, procreateCommand.getPayType(), payChannelId, procreateCommand.getPayTerminal());

        //订单生成
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(Long.valueOf(0))
                , merchant != null ? merchant.getId() : new MerchantId(Long.valueOf(0))
                , merchantUser != null ? merchantUser.getId() : new MerchantUserId(Long.valueOf(0))
                , storeUser != null ? storeUser.getId() : new StoreUserId(Long.valueOf(0))
                , store != null ? store.getId() : new StoreId(Long.valueOf(0))
                , new QrcodeId(procreateCommand.getQrcodeId())
                , procreateCommand.getGood().setGoodsDescription(merchant, store)
                , payment
                , new PayOrderNumber().createOrderNumber()//生成商家订单号
                , PayOrder.Status.NOT_PAID
                , procreateCommand.getNote());

        // The order is stored before the callback record, which is keyed by this order's id.
        payOrderRepository.save(payOrder);

        //存储回调商家地址信息
        if (procreateCommand.getCallBackUrl() != null && procreateCommand.getCallBackUrl().getUrl() != null) {
            orderReturnBackRepository.save(new OrderReturnBack(payOrder.getId(), procreateCommand.getCallBackUrl()));
        }

        // The configured prefix defaults to empty and "orderId=" is appended directly, so the
        // prefix must already end with the query separator.
        String url = redirectUrl + "orderId=" + payOrder.getId().getId();

        //返回预生成数据结果
        return new ProcreateResult(url, payOrder.getId().getId(),
                payOrder.getPayOrderNumber().getOrderNumber(),
                DateUtils.dateOperation(60, "minute", payOrder.getCreateTime()));
    }

    /**
     * 订单预生成
     *
     * @param procreateCommand
     */
    public ProcreateResult precreate(Appid appid, OutTradeNo outTradeNo, ProcreateCommand procreateCommand) {

        //查询信息
        Merchant merchant = merchantRepository.fromId(procreateCommand.getMerchantId());

        MerchantUser merchantUser = merchantUserRepository.fromId(procreateCommand.getMerchantUserId());
        StoreUser storeUser = null;
        if (merchantUser != null && merchantUser.getStoreUserId() != null) {
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        // Unlike the other overload, the command's store id is not used here; the store comes only
        // from the store user.
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null) {
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        Agent agent = null;
        if (merchant != null && merchant.getAgentId() != null) {
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //查询支付渠道
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        if (procreateCommand.getPayEntry() != null) {
            // This overload always resolves the channel with MICRO_PAY, whatever pay type the
            // command carries.
            payChannelId = payChannelRepository
                    .selectByPayEntryPayTypeMerchantId(procreateCommand.getPayEntry(), PayType.MICRO_PAY, merchant.getId())
                    .getId();
            payEntry = procreateCommand.getPayEntry();
        } else {
            payChannelId = new PayChannelId((long) -1);
            payEntry = PayEntry.WAIT;
        }

        //构建支付对象
        Payment payment = new Payment(procreateCommand.getAmount(), new Money(), new Money(), new Money(), new Money(),
                procreateCommand.getAttach(), payEntry, PayType.MICRO_PAY, payChannelId, procreateCommand.getPayTerminal());

        //订单生成
        PayOrder payOrder = new PayOrder(agent != null ? agent.getId() : new AgentId(Long.valueOf(0))
                , merchant != null ? merchant.getId() : new MerchantId(Long.valueOf(0))
                , merchantUser != null ? merchantUser.getId() : new MerchantUserId(Long.valueOf(0))
                , storeUser != null ? storeUser.getId() : new StoreUserId(Long.valueOf(0))
                , store != null ? store.getId() : new StoreId(Long.valueOf(0))
                , new QrcodeId(procreateCommand.getQrcodeId())
                , procreateCommand.getGood().setGoodsDescription(merchant, store)
                , payment
                , new PayOrderNumber().createOrderNumber()//生成商家订单号
                , PayOrder.Status.NOT_PAID
                , procreateCommand.getNote());

        // The order is already saved when the duplicate check below throws.
        payOrderRepository.save(payOrder);

        //如果存在第三方订单，存储
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            //检测第三方订单号是否重复
            OrderPayThird orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
            // Any existing record with this out trade number makes the request fail.
            if (orderPayThird != null || orderPayThird != null
                    && orderPayThird.getAppid().getAppid().equals(appid.getAppid())) {
                throw new OtherException("第三方订单号重复，请重试");
            }
            orderPayThirdRepository.save(new OrderPayThird(payOrder.getId(), outTradeNo, appid));

        }

        //存储回调商家地址，第三方跳转地址信息
        if (procreateCommand.getCallBackUrl() != null && procreateCommand.getCallBackUrl().getUrl() != null) {
            // This overload also stores the redirect-back URL next to the callback URL.
            orderReturnBackRepository.save(new OrderReturnBack(payOrder.getId(), procreateCommand.getCallBackUrl(),procreateCommand.getRedirectBackUrl()));
        }
        String url = redirectUrl + "orderId=" + payOrder.getId().getId();

        //返回预生成数据结果
        return new ProcreateResult(url, payOrder.getId().getId(),
                payOrder.getPayOrderNumber().getOrderNumber(),
                DateUtils.dateOperation(60, "minute", payOrder.getCreateTime()));
    }

    /**
     * Pushes the order's state to the merchant's callback URL. Returns "SUCCESS" when there is
     * nothing to push or the push is acknowledged, "FAIL" when the HTTP call throws, and otherwise
     * whatever body the callback returned.
     */
    private String pushThirdOrder(PayOrder payOrder) throws BaseException {
        String result = "SUCCESS";
        //如果是openapi，第三方回调
        if (payOrder.getPayment().getPayTerminal().code == 4 ||payOrder.getPayment().getPayTerminal().code == 7||payOrder.getPayment().getPayTerminal().code == 8) {
            log.info("推送openapi订单..."+JSON.toJSONString(payOrder));
            OrderReturnBack orderReturnBack = orderReturnBackRepository
                    .fromPayOrderId(payOrder.getId());
            if (orderReturnBack == null) {
                log.warn("orderReturnBack is null!!!不需要回调第三方 orderId:" + payOrder.getId().getId());
                return result;
            }
            //已推送成功，不再推送
            if (orderReturnBack.getStatus().equals((byte) 0)) {
                log.info("推送成功后不再推送:{}", JSON.toJSONString(orderReturnBack));
                return result;
            }

            OrderPayThird orderPayThird = orderPayThirdRepository.fromOrderId(payOrder.getId());
            if (orderPayThird == null) {
                return result;
            }

            StringBuilder sb = new StringBuilder();
            //状态
            sb.append("code=0");
            //商户订单号
            if (orderPayThird.getOutTradeNo().getOrderNumber() != null) {
                sb.append("&out_trade_no=").append(orderPayThird.getOutTradeNo().getOrderNumber());
            }
            //平台交易号
            if (payOrder.getPayOrderNumber().getOrderNumber() != null) {
                sb.append("&trade_id=").append(payOrder.getPayOrderNumber().getOrderNumber());
            }
            //附加信息
            if (StringUtils.isNotBlank(payOrder.getPayment().getAttach())) {
                sb.append("&attach=").append(payOrder.getPayment().getAttach());
            }
            //支付通道
            if (payOrder.getPayment().getPayEntry() != null) {
                // type and pay_type carry the same pay entry value.
                sb.append("&type=").append(payOrder.getPayment().getPayEntry().value);
                sb.append("&pay_type=").append(payOrder.getPayment().getPayEntry().value);
            }
            // Order status codes map to trade_state as 0→0, 1→1, 4→2, 3 and 6→3, 2→4. Any other
            // code sends no trade_state at all.
            String status = String.valueOf(payOrder.getStatus().getCode());
            //订单状态
            switch (status) {
                //等待付款
                case "0":
                    sb.append("&trade_state=0");
                    break;
                case "1":
                    sb.append("&trade_state=1");
                    // pay_time is sent only for status 1, formatted like 2020-01-31 13:05:00.
                    sb.append("&pay_time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(payOrder.getPayment().getPayTime()));
                    break;
                case "4":
                    sb.append("&trade_state=2");
                    break;
                case "6":
                    sb.append("&trade_state=3");
                    break;
                case "3":
                    sb.append("&trade_state=3");
                    break;
                case "2":
                    sb.append("&trade_state=4");
                    break;
                default:
                    break;
            }

            MerchantApplication application = merchantApplicationRepository.fromAppId(orderPayThird.getAppid().getAppid());
            //微信扩展信息
            if (PayEntry.WXPAY.equals(payOrder.getPayment().getPayEntry())) {
                //查询微信订单扩展信息
                OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(payOrder.getId());
                if (orderWXPay != null) {
                    //代金金额
                    if (orderWXPay.getCouponFee() != null) {
                        // Converts an amount in yuan to whole fen. For example, 1.23 becomes 123,
                        // and 1.235 becomes 123 because intValue drops the fraction.
                        sb.append("&coupon_fee=").append(orderWXPay.getCouponFee().movePointRight(2).intValue());
                    }
                    //代金券个数
                    if(application!=null && application.getType()!=null && application.getType().type==MerchantApplication.Type.SAAS.type){
                        if (orderWXPay.getCouponCount() != null) {
                            sb.append("&coupon_count=").append(orderWXPay.getCouponCount());
                        }
                    }else{
                        sb.append("&coupon_count=").append(orderWXPay.getCouponCount());
                    }
                    //代金列表
                    if(StringUtils.isNotBlank(orderWXPay.getCouponData())) {
                        try {
                            // Coupon data is URL-encoded so that its own & and = characters cannot
                            // split the form body.
                            sb.append("&coupon_list=").append(URLEncoder.encode(orderWXPay.getCouponData(), "UTF8"));
                        } catch (UnsupportedEncodingException e) {
                            log.warn("URLENCODE失败，{}",orderWXPay.getCouponData());
                        }
                    }
                }

            } else
                //支付宝拓展信息
                if (PayEntry.ALIPAY.equals(payOrder.getPayment().getPayEntry())) {
                    //查询支付宝订单扩展信息
                    OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(payOrder.getId());
                    if (orderAliPay != null) {
                        //商户优惠金额
                        if (orderAliPay.getMdiscountAmount() != null) {
                            sb.append("&mdiscount_amount=").append(orderAliPay.getMdiscountAmount().movePointRight(2).intValue());
                        }
                        //支付宝优惠金额
                        if (orderAliPay.getDiscountAmount() != null) {
                            sb.append("&discount_amount=").append(orderAliPay.getDiscountAmount().movePointRight(2).intValue());
                        }
                        //资金渠道
                        if(StringUtils.isNotBlank(orderAliPay.getFundBillList())) {
                            try {
                                sb.append("&fund_bill_list=").append(URLEncoder.encode(orderAliPay.getFundBillList(), "UTF8"));
                            } catch (UnsupportedEncodingException e) {
                                log.warn("URLENCODE失败，{}",orderAliPay.getFundBillList());
                            }
                        }
                    }
                }
            // The signature covers exactly the parameters built so far; open_sign and open_appid
            // are appended after it and are not part of the signed string.
            String sign = null;
            try {
                sign = getSign(sb.toString(), orderPayThird.getAppid() == null ? null : orderPayThird.getAppid().getAppid());
            } catch (Exception e) {
                log.info("第三方状态推送返回：生成签名出错", e);
            }
            // If signing fails, the request is still sent, just without open_sign and open_appid.
            if (sign != null) {
                //签名
                sb.append("&open_sign=").append(sign);
                //签名appid
                sb.append("&open_appid=").append(orderPayThird.getAppid().getAppid());
            }
            log.info("returnURL=" + orderReturnBack.getCallbackUrl().getUrl() + ";param=" + sb.toString());
            try {
                result = HttpService.sendPost(orderReturnBack.getCallbackUrl().getUrl(), sb.toString()
                );
            } catch (Exception e) {
                e.printStackTrace();
                log.info("第三方状态推送返回：推送第三方消息异常" + result);
                // The callback status is not updated here, so a later call will retry the push.
                return "FAIL";
            }
            log.info("第三方状态推送返回：" + result);
            //更改状态为推送成功
            if (result != null && "SUCCESS".equals(result.toUpperCase())) {
                orderReturnBack.setStatus((byte) 0);
                orderReturnBackRepository.update(orderReturnBack);
                result = "SUCCESS";
            }
        }
        return result;
    }


    /**
     * websocket推送
     * @param payOrder
     * @param webSocketId
     */
    private void webSocketPush(PayOrder payOrder, String webSocketId) {
        log.info("webSocketId推送={}", webSocketId);
        try {
            MerchantUser merchantUser = merchantUserRepository.fromId(payOrder.getMerchantUserId());

            Merchant merchant = null;
            // The merchant is loaded only when the merchant user exists.
            if (merchantUser != null && payOrder.getMerchantId() != null) {
                merchant = merchantRepository.fromId(payOrder.getMerchantId());
            }

            StoreUser storeUser = null;
            if (merchantUser != null && merchantUser.getStoreUserId() != null) {
                storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            }
            Store store = null;
            if (storeUser != null && storeUser.getStoreId() != null) {
                store = storeRepository.fromId(storeUser.getStoreId());
            }
            //封装消息
            OrderPayResult orderPayResult = new OrderPayResult();
            orderPayResult.copyBean(payOrder);
            payOrder.getPayment().getPayEntry();
            // Without a store user, the merchant contact's name is shown, or an empty string when
            // there is no contact.
            if (storeUser != null) {
                orderPayResult.setRealname(storeUser.getRealname());
            } else {
                orderPayResult.setRealname(merchant.getContact()!=null?merchant.getContact().getName():"");
            }
            if (store != null) {
                orderPayResult.setStoreName(store.getStoreName());
            } else {
                orderPayResult.setStoreName(merchant.getName());
            }
            if(merchant!=null) {
                orderPayResult.setMerchantName(merchant.getName());
                orderPayResult.setMerchantNum(merchant.getFlagId());
            }
            // Message shape is {id, merchantUserId, data: {success: "true", data: result}};
            // subscribers of the "java" channel parse this shape.
            Map<String, Object> map = new HashMap(8);
            Map<String, Object> map2 = new HashMap(8);
            map2.put("data", orderPayResult);
            map2.put("success","true");
            map.put("data",map2);
            map.put("id", webSocketId);
            map.put("merchantUserId", orderPayResult.getMerchantUserId());
            log.info("----map");
            String resultMsg = JSONObject.toJSONString(map);
            log.info("websocketMsg======="+resultMsg);
            // Publishes on the Redis channel "java"; the websocket side delivers the message by
            // its id.
            redisTemplate.convertAndSend("java", resultMsg);
            log.info("websocketMsg=======成功了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
