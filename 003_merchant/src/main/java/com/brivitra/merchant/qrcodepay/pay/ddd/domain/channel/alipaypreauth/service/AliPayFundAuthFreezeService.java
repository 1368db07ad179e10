/*
 * Opens a fund-freeze pre-authorization for a merchant user's pay order and records the outcome
 * locally. aliPayFundAuthFreeze loads the merchant, its signing record and the user's store, and
 * checks them. It saves a local authorization order, the zimId link, the third-party mapping and a
 * transaction row, then sends a freeze request through PolyClient. An immediate SUCCESS marks both
 * the pay order and the authorization order as frozen. Any other status starts polling in
 * authoriseQuery: CLOSED leads to aliFundAuthCancel and FREEZE_FAILED, SUCCESS to the same updates
 * as the immediate path.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service;

import com.alibaba.fastjson.JSON;
import com.beust.jcommander.ParameterException;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.common.AliAuthConstant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command.FreezeAliPayFundAuth;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliPayFundAuthFreezeResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model.SmilePayInitialize;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.repository.SmilePayInitializeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthCancelRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthFreezeRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthOperationDetailQueryRequset;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthFreezeResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 预授权创建订单&支付宝冻结
 */
@Component
public class AliPayFundAuthFreezeService {

    /**
     * The logger is looked up by the fixed name "PAY", not by this class, so its output follows
     * whatever logging configuration is bound to that name.
     */
    private static final  Logger log = LoggerFactory.getLogger("PAY");

    /**
     * Milliseconds passed to Thread.sleep between freeze-status queries in authoriseQuery.
     */
    protected  final static  int WAITINGTIMEQUERY =5000;
    /**
     * Maximum number of status queries per freeze; authoriseQuery turns 0 into 1. With 13 attempts
     * that all answer FREEZE/INIT, the caller blocks for 13 sleeps of 5000 ms, about 65 s plus
     * call time.
     */
    protected  int payQueryLoopInvokedCount = 13;

    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;

    @Autowired
    private OrderAuthorizationPayThirdRepository orderAuthorizationPayThirdRepository;

    @Autowired
    private StoreUserRepository storeUserRepository;

    @Autowired
    private StoreRepository storeRepository;

    /**
     * Supplies the key that builds PolyModelClient and the app id set on the freeze and query
     * requests.
     */
    @Autowired
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    @Autowired
    private SmilePayInitializeRepository smilePayInitializeRepository;

    @Autowired
    private OrderTransactionRepository orderTransactionRepository;

    @Autowired
    private PayOrderRepository payOrderRepository;

    /**
     * Runs synchronously and may block for the whole polling window. Preconditions: the merchant
     * user must exist, the merchant must not be disabled, and a signing record with status
     * SUCCESS_AUTH must exist; otherwise it throws before anything is saved. Local records are
     * saved before the remote call, so any later throw leaves the authorization order in
     * CREATE_ORDER. The returned result is copied from the freeze response, or from the query
     * response when polling ends in SUCCESS.
     */
    public AliPayFundAuthFreezeResult aliPayFundAuthFreeze(Appid appid, OutTradeNo outTradeNo, FreezeAliPayFundAuth freezeAliPayFundAuth,PayOrder payOrder){
        Long userId = freezeAliPayFundAuth.getMerchantUserId();
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        Merchant merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(merchant.getId());
        //所属门店
        StoreUser storeUser = null;
        // The store user is loaded only when the user has a storeUserId, and the store only when
        // that store user has a storeId; otherwise store stays null and only merchant-level
        // descriptions apply.
        if (merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if (storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        // The disabled check runs before the signing check, so a disabled merchant gets this
        // message even when it has no signing record.
        if (merchant.isDisable()){
            throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
        }

        // A missing signing record and an unfinished one fail differently: the first throws
        // AliFundAuthNotExistsException, the second a BaseException with its own message.
        if (signAliAuthMerchant == null){
            throw new AliFundAuthNotExistsException();
        }else {
            if (!signAliAuthMerchant.getSignStatus().equals(SignAliAuthMerchant.SignStatus.SUCCESS_AUTH)){
                throw new BaseException("080000","商户未开通预授权功能，请先申请开通");
            }
        }

        // Title priority is store description, then merchant goods description, then merchant
        // name. Example: name "A", merchant description empty, store description "B" gives "B".
        String body = merchant.getName();
        //商户支付宝商品描述
        if (merchant.getMerchantAliPay().getGoodsDescription() != null && !merchant.getMerchantAliPay().getGoodsDescription().isEmpty()){
            body = merchant.getMerchantAliPay().getGoodsDescription();
        }
        //门店商品描述优先级高
        if (store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()){
            body = store.getGoodsDescription();
        }
        //判断第三方订单号是否已经已存在
        OrderAuthorizationPayThird orderAuthorizationPayThird = null;
        // The duplicate check and the mapping saved later both run only when an external order
        // number is given; without one, repeated calls are not detected here.
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null){
            orderAuthorizationPayThird = orderAuthorizationPayThirdRepository.infoByOutTradeNo(outTradeNo);
            if (orderAuthorizationPayThird != null){
                throw  new ParameterException("冻结订单已存在");
            }
        }
        //生成订单号
        String ordernumber = new PayOrderNumber().createOrderNumber().getOrderNumber();
        String outAuthOrderNumber = "auth"+ordernumber;
        String freezeOutOperationNumber = "freeze"+ordernumber;

        //创建预授权订单
        OrderAuthorizationPay orderAuthorizationPay = new OrderAuthorizationPay((PayOrderId)payOrder.getId(),freezeAliPayFundAuth.getTotalFee(),
                OrderAuthorizationPay.Status.CREATE_ORDER,outAuthOrderNumber,
                freezeOutOperationNumber,(MerchantId)merchant.getId());
        // The order is saved here, before updateByZimId and the third-party mapping, both of which
        // use its id.
        log.info("初始化预授权订单:"+ orderAuthorizationPay.toString()  + "...");
        //保存订单
        orderAuthorizationPayRepository.save(orderAuthorizationPay);

        //根据zimId保存 orderAuthorizationPayId
        SmilePayInitialize smilePayInitialize = this.updateByZimId(orderAuthorizationPay.getId().getId(),freezeAliPayFundAuth.getZimId());

        //保存第三方订单
        if (outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            // appid is dereferenced here, so it must be non-null whenever an external order number
            // is passed.
            orderAuthorizationPayThirdRepository.save(new OrderAuthorizationPayThird(outTradeNo.getOrderNumber(), orderAuthorizationPay.getId(), appid.getAppid()));
        }
        // A transaction row is created only when none exists for this pay order, so a repeated
        // freeze for the same payOrder keeps the first row.
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrderId(payOrder.getId());
        if(agentOrderTransaction == null) {
            // 添加业务流水
            agentOrderTransaction = new AgentOrderTransaction();
            agentOrderTransaction.setCreateTime(new Date());
            agentOrderTransaction.setUpdateTime(new Date());
            agentOrderTransaction.setOrderId(payOrder.getId().getId());
            agentOrderTransaction.setPayChannelId(payOrder.getPayment().getPayChannelId().getId());
            // The casts to byte keep only the low 8 bits, so entry, type and status codes must lie
            // in -128..127 to be stored unchanged.
            agentOrderTransaction.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
            agentOrderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
            // BigDecimal.valueOf(double) uses the double's shortest decimal form. For example, 0.1
            // stays 0.1.
            agentOrderTransaction.setAmount(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
            orderTransactionRepository.save(agentOrderTransaction);
        }

        //封装预授权冻结请求参数
        AliFundAuthFreezeRequest aliFundAuthFreezeRequest = new AliFundAuthFreezeRequest();
        // One client, built with the configured key, is reused for the freeze, the status queries
        // and any cancel.
        PolyClient polyClient = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
        // Each request gets its own 24-digit random nonce; the query and cancel requests draw
        // fresh ones below.
        aliFundAuthFreezeRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        aliFundAuthFreezeRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
        aliFundAuthFreezeRequest.setAuthCode(freezeAliPayFundAuth.getAuthCode());
        //从smilePayInitialize中获取scene，若没有获取到则默认为bar_code
        if (smilePayInitialize != null && StringUtils.isNotBlank(smilePayInitialize.getScene())){
            aliFundAuthFreezeRequest.setAuthCodeType(smilePayInitialize.getScene());
        }else {
            aliFundAuthFreezeRequest.setAuthCodeType("bar_code");
        }
        //判断场景为免确认时直接传免确认的场景码
        if ("security_code".equals(aliFundAuthFreezeRequest.getAuthCodeType())){//酒店场景码
            aliFundAuthFreezeRequest.setSceneCode("HOTEL");
        }
        aliFundAuthFreezeRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        aliFundAuthFreezeRequest.setOutAuthOrderNum(outAuthOrderNumber);
        aliFundAuthFreezeRequest.setOutOperationNum(freezeOutOperationNumber);
        aliFundAuthFreezeRequest.setOrderTitle(body);
        aliFundAuthFreezeRequest.setFreezeAmount(String.valueOf(freezeAliPayFundAuth.getTotalFee()));
        aliFundAuthFreezeRequest.setProductCode(AliAuthConstant.PRODUCT_CODE);
        aliFundAuthFreezeRequest.setZimId(freezeAliPayFundAuth.getZimId());
        aliFundAuthFreezeRequest.setTerminalParams(freezeAliPayFundAuth.getTerminalParams());
        log.info("预授权冻结请求参数:" + aliFundAuthFreezeRequest.toString() + "...");
        //执行支付宝预授权冻结请求
        AliFundAuthFreezeResponse aliFundAuthFreezeResponse = polyClient.execute(aliFundAuthFreezeRequest);
        //接口请求异常
        if (aliFundAuthFreezeResponse == null){
            log.info("aliFundAuthFreezeResponse is null ...");
            throw new BaseException("080000","系统异常，请稍后再试");
        }
        if (!"T".equals(aliFundAuthFreezeResponse.getIsSuccess())){
            log.info("聚合支付支付宝预授权支付错误:" + aliFundAuthFreezeResponse.getErrorMsg());
            throw new BaseException("080000",aliFundAuthFreezeResponse.getErrorMsg());
        }
        log.info("预授权冻结请求返回:" + aliFundAuthFreezeResponse.toString() + "...");
        //判断是否冻结成功
        if ("T".equals(aliFundAuthFreezeResponse.getIsSuccess()) && "SUCCESS".equals(aliFundAuthFreezeResponse.getStatus())){
            log.info("冻结成功...");
            //主订单状态改为冻结支付成功
            payOrder.freezePaid();
            // The pay order is saved before the authorization order. The edit below parses the
            // freeze amount with new BigDecimal, which throws on null or non-numeric text, and
            // converts fundAuthTime with switchTime.
            payOrderRepository.update(payOrder);
            // 预授权订单状态变为冻结成功
            orderAuthorizationPay.editOrderAuthorizationPay(new BigDecimal(aliFundAuthFreezeResponse.getFreezeAmount()),
                    this.switchTime(aliFundAuthFreezeResponse.getFundAuthTime()),
                    aliFundAuthFreezeResponse.getOutAuthOrderNum(), aliFundAuthFreezeResponse.getAliAuthOrderNum(),
                    OrderAuthorizationPay.Status.FREEZE, aliFundAuthFreezeResponse.getAliOperationNum(),aliFundAuthFreezeResponse.getOutOperationNum());
            orderAuthorizationPayRepository.update(orderAuthorizationPay);
        }else{
            // 冻结结果未确定时轮询查询
            AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset = new AliFundAuthOperationDetailQueryRequset();
            // The query identifies the operation in two ways: by the channel-side numbers from the
            // freeze response and by the local auth and freeze numbers.
            aliFundAuthOperationDetailQueryRequset.setAppId(aliPayFundAuthConfig.getCustomerAppId());
            aliFundAuthOperationDetailQueryRequset.setMerchantNum(signAliAuthMerchant.getMerchantNum());
            aliFundAuthOperationDetailQueryRequset.setAliAuthOperationNum(aliFundAuthFreezeResponse.getAliOperationNum());
            aliFundAuthOperationDetailQueryRequset.setAliAuthOrderNum(aliFundAuthFreezeResponse.getAliAuthOrderNum());
            aliFundAuthOperationDetailQueryRequset.setOutAuthOperationNum(freezeOutOperationNumber);
            aliFundAuthOperationDetailQueryRequset.setOutAuthOrderNum(outAuthOrderNumber);
            // authoriseQuery then makes up to payQueryLoopInvokedCount status calls with this
            // request.
            aliFundAuthOperationDetailQueryRequset.setNonceStr(RandomDigital.randomNumberAll(24));
            //预授权冻结查询
            AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = this.authoriseQuery(this.payQueryLoopInvokedCount,polyClient,aliFundAuthOperationDetailQueryRequset);
            //接口请求异常
            if (aliFundAuthOperationDetailQueryResponse == null ||  !"T".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())){
                // This only logs and execution continues. If the response is null, or its status
                // is neither CLOSED nor SUCCESS, nothing is updated and the result is built from
                // the original freeze response.
                log.info("冻结失败...  aliFundAuthOperationDetailQueryResponse  is  null...");
            }
            // A CLOSED status is cancelled on the channel before the local order is marked failed;
            // the pay order is not changed on this path.
            if (aliFundAuthOperationDetailQueryResponse != null && "CLOSED".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                //封装预授权撤销请求参数
                AliFundAuthCancelRequest  aliFundAuthCancelRequest = new AliFundAuthCancelRequest();
                aliFundAuthCancelRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                aliFundAuthCancelRequest.setOutAuthOperationNum(freezeOutOperationNumber);
                aliFundAuthCancelRequest.setOutAuthOrderNum(outAuthOrderNumber);
                aliFundAuthCancelRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                aliFundAuthCancelRequest.setRemark("STATUS IS CLOSED");

                //执行支付宝预授权查询撤销
                AliFundAuthCancelResponse aliFundAuthCancelResponse =  this.aliFundAuthCancel(polyClient,aliFundAuthCancelRequest);
                //接口请求异常
                if (aliFundAuthCancelResponse == null){
                    log.info("aliFundAuthCancelResponse is null ...");
                    throw new BaseException("080000","系统异常，请稍后再试");
                }
                if (!"T".equals(aliFundAuthCancelResponse.getIsSuccess())){
                    throw new BaseException("080000",aliFundAuthCancelResponse.getErrorMsg());
                }
                // 预授权订单状态变为冻结失败
                orderAuthorizationPay.editOrderAuthorizationPay(new BigDecimal(aliFundAuthFreezeResponse.getFreezeAmount()),
                        this.switchTime(aliFundAuthFreezeResponse.getFundAuthTime()),
                        aliFundAuthFreezeResponse.getOutAuthOrderNum(), aliFundAuthFreezeResponse.getAliAuthOrderNum(),
                        OrderAuthorizationPay.Status.FREEZE_FAILED, aliFundAuthFreezeResponse.getAliOperationNum(),aliFundAuthFreezeResponse.getOutOperationNum());
                // The failed state is stored with the amount, time and numbers from the freeze
                // response, not from the query response.
                orderAuthorizationPayRepository.update(orderAuthorizationPay);

            }

            // Same updates as the immediate-success path. The recorded amount and numbers still
            // come from the freeze response.
            if (aliFundAuthOperationDetailQueryResponse != null && "SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                log.info("冻结成功...");
                //主订单状态改为冻结支付成功
                payOrder.freezePaid();
                payOrderRepository.update(payOrder);
                orderAuthorizationPay.editOrderAuthorizationPay(new BigDecimal(aliFundAuthFreezeResponse.getFreezeAmount()),
                        this.switchTime(aliFundAuthFreezeResponse.getFundAuthTime()),
                        aliFundAuthFreezeResponse.getOutAuthOrderNum(), aliFundAuthFreezeResponse.getAliAuthOrderNum(),
                        OrderAuthorizationPay.Status.FREEZE, aliFundAuthFreezeResponse.getAliOperationNum(),aliFundAuthFreezeResponse.getOutOperationNum());
                orderAuthorizationPayRepository.update(orderAuthorizationPay);
                // Spring BeanUtils copies every readable property of the query response onto the
                // freeze response where the name and type match, nulls included. The returned
                // result therefore reflects the query.
                BeanUtils.copyProperties(aliFundAuthOperationDetailQueryResponse,aliFundAuthFreezeResponse);

            }
        }

        //封装返回参数对象
        AliPayFundAuthFreezeResult aliPayFundAuthFreezeResult = new AliPayFundAuthFreezeResult();
        // Only properties whose names and types match AliPayFundAuthFreezeResult are carried over;
        // the rest of the response is dropped.
        BeanUtils.copyProperties(aliFundAuthFreezeResponse,aliPayFundAuthFreezeResult);
        return aliPayFundAuthFreezeResult;
    }

    /**
     * 根据zimId保存 orderAuthorizationPayId
     * @param orderAuthorizationPayId
     * @param zimId
     */
    private SmilePayInitialize updateByZimId(Long orderAuthorizationPayId, String zimId) {
        // A blank zimId returns null with no lookup. A non-blank zimId with no matching record
        // throws, after the authorization order was already saved. Otherwise the order id is added
        // to the record, which is saved and returned.
        if (StringUtils.isNotBlank(zimId)){
            SmilePayInitialize smilePayInitialize = smilePayInitializeRepository.fromByZimId(zimId);
            if (smilePayInitialize != null){
                smilePayInitialize.addOrderAuthorizationPayId(orderAuthorizationPayId);
                smilePayInitializeRepository.update(smilePayInitialize);
            }else {
                throw new BaseException("080000","保存zimId错误");
            }
            return smilePayInitialize;
        }
        return null;
    }

    /**
     * 预授权冻结轮询查询
     *
     * @param payQueryLoopInvokedCount
     * @param polyClient
     * @param aliFundAuthOperationDetailQueryRequset
     * @return
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(final int payQueryLoopInvokedCount,
                                                                   final PolyClient polyClient,
                                                                   final AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset){
        // The response is held outside the loop so that the last one seen is returned when the
        // attempts run out or an exception ends the loop.
        AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = null;
        try {
            // A count of 0 becomes 1. A negative count skips the loop entirely, so the method
            // returns null.
            int loopTimes = payQueryLoopInvokedCount;
            if(loopTimes == 0){
                loopTimes = 1;
            }
            log.info("支付宝预授权冻结查询请求参数："+ aliFundAuthOperationDetailQueryRequset.toString());
            for (int i = 0; i < loopTimes ; i++) {
                aliFundAuthOperationDetailQueryResponse = polyClient.execute(aliFundAuthOperationDetailQueryRequset);

                // A FREEZE operation with SUCCESS status ends polling at once.
                if(aliFundAuthOperationDetailQueryResponse != null &&
                        "FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())  &&
                        "FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())
                        && "SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus()) ){
                    log.info("支付宝授权冻结查询返回:response="+aliFundAuthOperationDetailQueryResponse.toString());
                    return aliFundAuthOperationDetailQueryResponse;
                }
                if(aliFundAuthOperationDetailQueryResponse != null){
                    log.info("支付宝查询授权冻结查询返回:response="+aliFundAuthOperationDetailQueryResponse.toString());
                }

                // Any non-null response other than FREEZE/INIT also ends polling, for example
                // CLOSED or another operation type. Only null or FREEZE/INIT waits and retries.
                // Example: INIT then CLOSED makes two calls with one 5000 ms sleep and returns
                // CLOSED.
                if(aliFundAuthOperationDetailQueryResponse != null &&
                        !("FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())  &&
                                "INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus()))){
                    return aliFundAuthOperationDetailQueryResponse;
                }
                // The sleep also follows the last attempt, so all-INIT answers cost one full wait
                // more than the number of retries.
                Thread.sleep(WAITINGTIMEQUERY);
            }
        } catch (Exception e) {
            log.error("出错",e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return aliFundAuthOperationDetailQueryResponse;
    }

    /**
     * 预授权撤单
     * @param polyClient
     * @param aliFundAuthCancelRequest
     * @return
     */
    private AliFundAuthCancelResponse aliFundAuthCancel(PolyClient polyClient,AliFundAuthCancelRequest aliFundAuthCancelRequest) {
        // Request and response are logged as fastjson JSON text; a null response is passed back to
        // the caller unchecked.
        log.info("预授权撤单请求参数:" + JSON.toJSONString(aliFundAuthCancelRequest) + "...");
        AliFundAuthCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthCancelRequest);
        log.info("预授权撤单请求返回:" + JSON.toJSONString(aliFundAuthCancelResponse) + "...");
        return aliFundAuthCancelResponse;
    }

    /**
     * 时间戳转时间
     * @param time
     * @return
     */
   private Date switchTime(String time) {
        // The text is read as epoch milliseconds through Date(long), so "0" gives the epoch start.
        // Null yields null, and non-numeric text throws NumberFormatException.
        return time != null ? new Date(Long.valueOf(time)) : null;
    }
}
