/*
 * Creates an Alipay trade for a payment order whose buyer's Alipay user id is already known, then
 * keeps the trade number Alipay returns. execute loads the order, merchant, agent and service
 * provider through repositories it fetches from SpringDomainRegistry. It picks the app_auth_token
 * (the merchant's own, or a parent merchant's for a registered seller) and computes the rebate
 * ratio. It then fills the trade model with store, operator, goods and provider details and passes
 * it to aliPayForQrPay. A blank token or a failed request marks the order failed and saves it
 * before the exception leaves execute.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeCreateModel;
import com.alipay.api.domain.ExtendParams;
import com.alipay.api.domain.GoodsDetail;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayTradeCreateRequest;
import com.alipay.api.response.AlipayTradeCreateResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantAliPay;
import com.brivitra.merchant.business.ddd.domain.model.PayAdditionalEnum;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.exception.AppAuthTokenNoteExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliPayMerchantSellerRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliMicroPayTransaction extends AbstractAliMicroPayTransaction {

    /**
     * Logs through the shared "pay" logger rather than a per-class logger.
     */
    private static final Logger log= LoggerFactory.getLogger("pay");


    /**
     * Copied from the service provider during execute, so it reads 0 until execute gets past the
     * rebate calculation.
     */
    private long isvId;


    /**
     * These repository fields are looked up by bean name inside execute rather than set at
     * construction, so the getters below return null until execute has run.
     */
    PayOrderRepository payOrderRepository;

    MerchantRepository merchantRepository;

    AgentRepository agentRepository;


    OrderExceptionRepository orderExceptionRepository;

    AliPayServiceProviderRepository aliPayServiceProviderRepository;

    AliPayMerchantSellerRepository aliPayMerchantSellerRepository;

    StoreRepository storeRepository;

    StoreUserRepository storeUserRepository;



    /**
     * Only hands the values to the base class; no repository is resolved and no order is loaded
     * here.
     */
    public AliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, CallBackUrl callbackUrl, AliUserId aliUserId, WebSocketId webSocketId) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, aliUserId,webSocketId);
    }

    @Override
    public void execute() {

        // The beans are fetched again on every execute call, and each cast fails if the registered
        // bean has a different type.
        payOrderRepository= (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        merchantRepository= (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        agentRepository= (AgentRepository) SpringDomainRegistry.getBean("agentRepository");
        orderExceptionRepository= (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");
        aliPayServiceProviderRepository= (AliPayServiceProviderRepository) SpringDomainRegistry.getBean("aliPayServiceProviderRepository");




        // The order is loaded first because its merchant id drives the merchant, service provider
        // and seller lookups below.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());


        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

        MerchantAliPay merchantAliPay = merchant.getMerchantAliPay();
        // A missing Alipay record throws without marking the order failed, unlike the blank-token
        // cases below.
        if(merchantAliPay == null){
            throw new BaseException("080000", "支付宝支付信息不存在");
        }


        String appAuthToken =merchantAliPay.getAppAuthToken();

        // isBlank treats null, empty and whitespace-only tokens alike; the order is saved as
        // failed before throwing so it is not left in its earlier state.
        if (StringUtils.isBlank(appAuthToken)) {
            log.info("merchant_id："+"{}"+"未授权...",merchant.getId());
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw new AppAuthTokenNoteExistsException();
        }



        // The agent supplies the Alipay rebate ratio used in the prorata calculation.
        Agent agent = agentRepository.fromId(merchant.getAgentId());

        AliPayServiceProvider aliPayServiceProvider = aliPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());



        // The provider pid is sent later as sys_service_provider_id in the extend params.
        String pid = aliPayServiceProvider.getPid();
        String shopId = null;
        String sellerId = null;
        // The limit may be null and is passed to calProrata unchanged.
        Double aliProraraLimit = merchantAliPay.getAliProraraLimit();
        //计算返佣比例
        prorata = new Prorata().calProrata(agent.getProrataAlipay().doubleValue(), aliPayServiceProvider.getThisProrata(),aliProraraLimit);
        // Kept so callers can read the provider's isv id after execute.
        isvId = aliPayServiceProvider.getIsvId();

        // Fetched only here, after the rebate is set, because only the seller check needs it.
        aliPayMerchantSellerRepository= (AliPayMerchantSellerRepository) SpringDomainRegistry.getBean("aliPayMerchantSellerRepository");

        //校验商户是否是待注册服务商商家
        AliPayMerchantSeller aliPayMerchantSeller = aliPayMerchantSellerRepository.fromMerchantId(payOrder.getMerchantId());

        if(aliPayMerchantSeller!=null){
            //如果是待注册服务商商家，app_auth_token为父级商户的app_auth_token，sellerId为分配的支付宝id
            Merchant parentMerchant = merchantRepository.fromId(aliPayMerchantSeller.getPMerchantId());
            // Seller merchants pay under the parent merchant's app_auth_token and their own
            // assigned Alipay id as seller_id; the token becomes null when the parent has no
            // Alipay record, and a blank parent token fails the order like an unauthorised merchant.
            appAuthToken = parentMerchant.getMerchantAliPay() != null ? parentMerchant.getMerchantAliPay().getAppAuthToken() : null ;
            if (StringUtils.isBlank(appAuthToken)) {
                log.info("merchant_id："+"{}"+"未授权...",parentMerchant.getId());
                payOrder.failedPaid();
                payOrderRepository.update(payOrder);
                throw new AppAuthTokenNoteExistsException();
            }
            // For ordinary merchants sellerId stays null, and that null is what goes into the
            // model's seller id.
            sellerId = aliPayMerchantSeller.getAliPid();
        }

        // Both stay null unless the order names a store; the null checks further down then skip
        // the store number and operator.
        Store store = null;
        StoreUser storeUser = null;
        //传了门店id，就取出门店id和操作员id传到支付宝
        if (payOrder.getStoreId() != null && payOrder.getStoreId().getId() != 0) {
            // A store id of 0 is treated the same as no store id.
            storeRepository= (StoreRepository) SpringDomainRegistry.getBean("storeRepository");
            store = storeRepository.fromId(payOrder.getStoreId());
            //取出门店在支付宝的id
            shopId = store.getShopId();
            //传操作员id
            if (payOrder.getStoreUserId() != null && payOrder.getStoreUserId().getId() != 0) {
                // The operator is looked up only inside the store branch, so a store user id on an
                // order without a store is ignored.
                storeUserRepository= (StoreUserRepository) SpringDomainRegistry.getBean("storeUserRepository");
                storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
            }
        }
        // A new client is built for each execution from the provider's app id, private key, public
        // key and sign type, using JSON and UTF-8.
        AlipayClient alipayClient = new DefaultAlipayClient(AliPayTransactionFactory.gatewayUrl, aliPayServiceProvider.getAppid(),
                aliPayServiceProvider.getAliKey(), "json", "UTF-8",
                aliPayServiceProvider.getPublicKey(), aliPayServiceProvider.getSignType());


        AlipayTradeCreateModel alipayTradeCreateModel = new AlipayTradeCreateModel();
        // shopId is null when the order has no store, so no Alipay store id is sent.
        alipayTradeCreateModel.setAlipayStoreId(shopId);
        alipayTradeCreateModel.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());
        // The amount comes from the transaction's own Money value, not from the loaded order.
        alipayTradeCreateModel.setTotalAmount(String.valueOf(getAmount().getValue()));
        // 商品描述
        alipayTradeCreateModel.setSubject(payOrder.getGood().getBody());
        // aliUserId is inherited from the base class and identifies the buyer for this trade.
        alipayTradeCreateModel.setBuyerId(aliUserId.getId());
        alipayTradeCreateModel.setSellerId(sellerId);


        //如果商户开启写单号功能，就每次请求支付填写门店编号和操作员
        if (PayAdditionalEnum.ON.equals(PayAdditionalEnum.getCode(merchant.getPayAdditional()))) {
            //填写门店编号
            if(store!=null){
                // The store number and operator real name are sent only when the merchant's
                // payAdditional code maps to ON.
                alipayTradeCreateModel.setStoreId(store.getStoreNo());
            }
            //填写商户操作员
            if(storeUser!=null){
                alipayTradeCreateModel.setOperatorId(storeUser.getRealname());
            }
        }


        //商品详情
        try {

            // Any failure while parsing or converting the goods detail is logged and swallowed, so
            // the trade is still created, just without goods detail.
            if(!StringUtils.isBlank(payOrder.getGood().getDetail())){
                AliGoodDetail aliGoodDetail = new AliGoodDetail();
                List<AliGoodDetail> parse = aliGoodDetail.parse(payOrder.getGood().getDetail());
                List<GoodsDetail> goodsDetail = aliGoodDetail.buildAliGoodsDetail(parse);
                alipayTradeCreateModel.setGoodsDetail(goodsDetail);
            }
        } catch (Exception e) {
            log.error("出错", e);
        }

        // ExtendParams carries the service provider pid so Alipay can attribute the trade to that
        // provider.
        ExtendParams extendParams = new ExtendParams();
        extendParams.setSysServiceProviderId(pid);
        alipayTradeCreateModel.setExtendParams(extendParams);

        // 请求支付
        try {
            // BaseException from aliPayForQrPay (null response, non-success code or missing
            // trade_no) is rethrown unchanged after the order is failed; AlipayApiException is
            // replaced by the mapped PAY_OVERTIME error.
            aliPayForQrPay(alipayClient, alipayTradeCreateModel, appAuthToken);
        }catch (BaseException e){
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        } catch (AlipayApiException e){
            //支付失败  --- 订单支付失败时置为支付失败
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);

            // The SDK exception's own details are not logged or passed on; callers only see the
            // mapped overtime error.
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.MICRO_PREPARE_PAY, "PAY_OVERTIME");
            throw new BaseException(error.getCode(), error.getMessage());
        }

    }

    /**
     * Intentionally does nothing with the argument for this transaction type.
     */
    @Override
    public void sync(Object object) {

    }


    /**
     * Sends the trade-create request with the merchant token passed as the app_auth_token text
     * parameter. It throws BaseException for a null response, a non-success code or a blank
     * trade_no, and it sets tradeNo only when all checks pass.
     */
    public void aliPayForQrPay (AlipayClient alipayClient,AlipayTradeCreateModel alipayTradeCreateModel,String appAuthToken) throws AlipayApiException {

        AlipayTradeCreateRequest alipayTradeCreateRequest = new AlipayTradeCreateRequest();
        alipayTradeCreateRequest.putOtherTextParam("app_auth_token", appAuthToken);
        // 设置回调地址
        if(webSocketId!=null&&!StringUtils.isBlank(webSocketId.getId())){
            // With callback url "/notify" and websocket id "ab" this gives
            // "/notify?distinguish=pay&id=ab&"; without an id it gives "/notify?distinguish=pay&".
            alipayTradeCreateRequest.setNotifyUrl(callbackUrl.getUrl() + "?distinguish=pay&id=" + webSocketId.getId() + "&");
        }else {
            alipayTradeCreateRequest.setNotifyUrl(callbackUrl.getUrl() + "?distinguish=pay&");
        }

        JSONWriter writer = new JSONWriter();
        // The serialised model becomes the request's biz_content, so every field set on the model
        // in execute goes out in this JSON.
        alipayTradeCreateRequest.setBizContent(writer.write(alipayTradeCreateModel, true));

        // 只记录业务参数，不记录app_auth_token
        log.info("支付宝官方C2B请求参数：{}", alipayTradeCreateRequest.getBizContent());
        // Transport or signing problems surface here as AlipayApiException, which execute maps to
        // the overtime error.
        AlipayTradeCreateResponse alipayTradeCreateResponse = alipayClient.execute(alipayTradeCreateRequest);
        log.info("支付宝官方C2B返回结果：{}",JSON.toJSONString(alipayTradeCreateResponse));
        // A null response is mapped through the PAY_NULL key for the micro prepare-pay step.
        if(alipayTradeCreateResponse == null){
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY,ExeType.MICRO_PREPARE_PAY,"PAY_NULL");
            throw new BaseException(error.getCode(),error.getMessage());
        }
        // "10000" is the gateway's success code; any other code is mapped through the response
        // sub_code.
        if(!"10000".equals(alipayTradeCreateResponse.getCode())){
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY,ExeType.MICRO_PREPARE_PAY,alipayTradeCreateResponse.getSubCode());
            throw new BaseException(error.getCode(),error.getMessage());
        }
        //如果通道未返回三方交易单号，则支付失败
        if(StringUtils.isBlank(alipayTradeCreateResponse.getTradeNo())){
            // Even a success code without a trade_no counts as a failed payment, so tradeNo is
            // never set to a blank value.
            throw new BaseException("080000", "【支付失败】通道未返回trade_no");
        }
        //记录支付宝交易单号
        tradeNo = alipayTradeCreateResponse.getTradeNo();
    }

    /**
     * Returns the value execute stored, or 0 if execute has not reached that point.
     */
    public long getIsvId() {
        return isvId;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public AgentRepository getAgentRepository() {
        return agentRepository;
    }

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    public AliPayMerchantSellerRepository getAliPayMerchantSellerRepository() {
        return aliPayMerchantSellerRepository;
    }

    public StoreRepository getStoreRepository() {
        return storeRepository;
    }

    public StoreUserRepository getStoreUserRepository() {
        return storeUserRepository;
    }
}
