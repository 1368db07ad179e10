/*
 * Releases part or all of a frozen Alipay pre-authorization amount for a merchant user and reports
 * the outcome. The public method first resolves the merchant, its signed Alipay sub-merchant, an
 * optional bound store and the original freeze record. It then stores a new thaw record and sends
 * the unfreeze request through a PolyClient. A reply that is not an immediate success triggers
 * polling of the operation detail through authoriseQuery, which can lead to a cancel call through
 * aliFundAuthCancel when the operation is CLOSED. The thaw record is marked TRUE or FALSE from the
 * final state, and the reply fields are copied into the returned result.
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThaw;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command.UnfreezeAliPayFundAuth;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliPayFundAuthUnfreezeResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthCancelRequest;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthOperationDetailQueryRequset;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthUnfreezeRequest;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthCancelResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthUnfreezeResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * All per-call data lives in local variables; the fields hold only injected collaborators, the
 * config and the poll count.
 */
@Component
public class AliPayFundAuthUnfreezeService {

    /**
     * Every log line goes to the logger named pay, including the full toString output of requests
     * and replies.
     */
    private static final Log logger = LogFactory.getLog("pay");

    protected static final int WAITINGTIMEQUERY = 5000;//查询等待的时间,单位毫秒
    /**
     * Number of polling rounds handed to authoriseQuery. With a 5000 ms wait after each pending
     * round, 13 rounds can block the caller for about 65 seconds of sleep alone, plus the time
     * each query takes.
     */
    protected int payQueryLoopInvokedCount = 13;

    @Autowired
    private OrderAuthorizationThawRepository orderAuthorizationThawRepository;
    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;
    @Autowired
    private OrderAuthorizationThawThirdRepository orderAuthorizationThawThirdRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;
    @Autowired
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    /**
     * appid and outTradeNo are used only when outTradeNo carries an order number. In that case a
     * second unfreeze for the same number is refused, and a mapping from that number to the new
     * thaw record is saved. Throws ParameterException for a duplicate, BaseException 301 for an
     * unknown out auth order number, and BaseException 080000 for a missing reply or a failed
     * cancel.
     */
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreeze(Appid appid, OutTradeNo outTradeNo, UnfreezeAliPayFundAuth unfreezeAliPayFundAuth){

        OrderAuthorizationThawThird orderAuthorizationThawThird = null;
        //查询订单是否存在
        if(outTradeNo != null && outTradeNo.getOrderNumber() != null){
            // A row found here means this external order number already produced a thaw, so the
            // call is refused before anything is stored or sent.
            orderAuthorizationThawThird = orderAuthorizationThawThirdRepository.infoByOutTradeNo(outTradeNo);
            if(orderAuthorizationThawThird != null){
                throw new ParameterException("解冻订单已存在");
            }
        }

        // The merchant user id drives the chain of lookups: merchant user, then merchant, then the
        // merchant's Alipay sub-merchant signing, whose merchant number goes into every channel
        // request below.
        Long userId = unfreezeAliPayFundAuth.getMerchantUserId();

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        Merchant merchant = merchantRepository.fromId(merchantUser.getMerchantId());

        //根据商户id查找支付宝子商户信息
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId((MerchantId) merchant.getId());

        //根据商户用户查找绑定的门店用户
        StoreUser storeUser = null;
        // When the merchant user has no bound store user, store stays null and only the
        // merchant-level description can apply.
        if(merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }

        //根据商户用户绑定的门店用户查找绑定的门店
        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }

        //查询支付表
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(unfreezeAliPayFundAuth.getOutAuthOrderNumber());
        // The freeze record supplies the Alipay auth order number for the unfreeze request, and
        // its id links the new thaw record to it.
        if(orderAuthorizationPay==null){
            throw new com.brivitra.commons.exception.BaseException("301","商户授权订单号不存在");
        }

        // Remark precedence is store goods description, then merchant Alipay goods description,
        // then merchant name, with an empty string counting as absent. For example, merchant name
        // A, an empty merchant description and store description B give remark B.
        String body = merchant.getName();

        if(merchant.getMerchantAliPay().getGoodsDescription() != null && !merchant.getMerchantAliPay().getGoodsDescription().isEmpty()){
            body = merchant.getMerchantAliPay().getGoodsDescription();
        }
        if(store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()){
            body = store.getGoodsDescription();
        }

        //按解冻时间生成商户解冻订单号
        String thawOutOperationNum = null;
        OrderAuthorizationThaw info;
        // The number is "thaw", a 14-digit yyyyMMddHHmmss timestamp and 10 random digits, 28
        // characters in all. The loop draws again until no thaw record already uses it.
        do{
            thawOutOperationNum="thaw"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ RandomDigital.randomOnlyNumber(10);
            info = orderAuthorizationThawRepository.infoByThawOutOperationNum(thawOutOperationNum);
        }while(info!=null);

        //解冻请求
        AliFundAuthUnfreezeRequest aliFundAuthUnfreezeRequest = new AliFundAuthUnfreezeRequest();
        aliFundAuthUnfreezeRequest.setAppId(aliPayFundAuthConfig.getCustomerAppId());
        aliFundAuthUnfreezeRequest.setUnfreezeAmount(String.valueOf(unfreezeAliPayFundAuth.getThawOrder()));
        aliFundAuthUnfreezeRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        aliFundAuthUnfreezeRequest.setAliAuthOrderNum(orderAuthorizationPay.getAliAuthOrderNumber());
        // Each request gets a new nonce from RandomDigital.randomNumberAll(24); the query and
        // cancel requests below draw their own.
        aliFundAuthUnfreezeRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        aliFundAuthUnfreezeRequest.setOutOperationNum(thawOutOperationNum);
        aliFundAuthUnfreezeRequest.setRemark(body);

        //先入库
        OrderAuthorizationThaw orderAuthorizationThaw = new OrderAuthorizationThaw(null,unfreezeAliPayFundAuth.getThawOrder(),
                thawOutOperationNum, orderAuthorizationPay.getId());
        // The thaw record is stored before the remote call, so a thaw attempt exists under
        // thawOutOperationNum even if the call throws. The third-party mapping below reads getId()
        // after this save, so the save must come first.
        orderAuthorizationThawRepository.save(orderAuthorizationThaw);

        if(outTradeNo != null && outTradeNo.getOrderNumber() != null) {
            orderAuthorizationThawThirdRepository.save(new OrderAuthorizationThawThird(outTradeNo.getOrderNumber(),orderAuthorizationThaw.getId(), appid.getAppid()));
        }

        logger.info("预授权解冻请求参数:"+aliFundAuthUnfreezeRequest.toString()+"...");
        // The client is built once per call from the customer key and reused for the query and
        // cancel requests of this same unfreeze.
        PolyClient polyClient = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
        AliFundAuthUnfreezeResponse aliFundAuthUnfreezeResponse = polyClient.execute(aliFundAuthUnfreezeRequest);

        // A null reply throws and leaves the stored thaw record as saved, with no edit applied.
        if(aliFundAuthUnfreezeResponse==null){
            logger.info("aliFundAuthUnfreezeResponse is null ...");
            throw new com.brivitra.commons.exception.BaseException("080000","系统异常，请稍后再试");
        }
        logger.info("预授权解冻请求返回:"+aliFundAuthUnfreezeResponse.toString()+"...");

        //解冻成功
        if ("T".equals(aliFundAuthUnfreezeResponse.getIsSuccess()) && "SUCCESS".equals(aliFundAuthUnfreezeResponse.getStatus())) {
            // Immediate success needs both isSuccess T and status SUCCESS. The record is then
            // marked TRUE with the Alipay time, the Alipay operation number and the out operation
            // number taken from the reply.
            orderAuthorizationThaw.editOrderAuthorizationThaw(null,unfreezeAliPayFundAuth.getThawOrder(),
                                                                                    OrderAuthorizationThaw.Status.TRUE,
                    switchTime(aliFundAuthUnfreezeResponse.getAliTransTime()),
                    aliFundAuthUnfreezeResponse.getAliOperationNum(),
                    aliFundAuthUnfreezeResponse.getOutOperationNum());
            orderAuthorizationThawRepository.update(orderAuthorizationThaw);
        } else {

            // Any other reply, including isSuccess T with a status other than SUCCESS, is resolved
            // by querying the operation detail. The query identifies the operation both by the
            // Alipay numbers from the reply and by the out operation and out auth order numbers.
            AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset = new AliFundAuthOperationDetailQueryRequset();
            aliFundAuthOperationDetailQueryRequset.setAppId(aliPayFundAuthConfig.getCustomerAppId());
            aliFundAuthOperationDetailQueryRequset.setMerchantNum(signAliAuthMerchant.getMerchantNum());
            aliFundAuthOperationDetailQueryRequset.setAliAuthOperationNum(aliFundAuthUnfreezeResponse.getAliOperationNum());
            aliFundAuthOperationDetailQueryRequset.setAliAuthOrderNum(aliFundAuthUnfreezeResponse.getAliAuthOrderNum());
            aliFundAuthOperationDetailQueryRequset.setOutAuthOperationNum(thawOutOperationNum);
            aliFundAuthOperationDetailQueryRequset.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
            aliFundAuthOperationDetailQueryRequset.setNonceStr(RandomDigital.randomNumberAll(24));

            AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = this.authoriseQuery(this.payQueryLoopInvokedCount,polyClient,aliFundAuthOperationDetailQueryRequset);

            // Only a null query reply aborts here. A reply whose isSuccess is not T is logged and
            // still falls through to the status checks below.
            if (aliFundAuthOperationDetailQueryResponse==null || !"T".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())) {
                logger.info("冻结失败...  aliFundAuthOperationDetailQueryResponse  is  null...");
                if (aliFundAuthOperationDetailQueryResponse==null) {
                    throw new com.brivitra.commons.exception.BaseException("080000","系统异常，请稍后再试");
                }
            }

            // A CLOSED operation is cancelled. A cancel with isSuccess other than T throws with
            // the channel's error message, and a successful cancel marks the thaw FALSE.
            if ("CLOSED".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {
                AliFundAuthCancelRequest aliFundAuthCancelRequest = new AliFundAuthCancelRequest();
                aliFundAuthCancelRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
                aliFundAuthCancelRequest.setOutAuthOperationNum(thawOutOperationNum);
                aliFundAuthCancelRequest.setOutAuthOrderNum(orderAuthorizationPay.getOutAuthOrderNumber());
                aliFundAuthCancelRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                aliFundAuthCancelRequest.setRemark("STATUS IS CLOSED");
                AliFundAuthCancelResponse aliFundAuthCancelResponse = aliFundAuthCancel(polyClient,aliFundAuthCancelRequest);

                if(aliFundAuthCancelResponse==null){
                    logger.info("aliFundAuthCancelResponse is null ...");
                    throw new com.brivitra.commons.exception.BaseException("080000","系统异常，请稍后再试");
                }
                if(!"T".equals(aliFundAuthCancelResponse.getIsSuccess())){
                    throw new com.brivitra.commons.exception.BaseException("080000",aliFundAuthCancelResponse.getErrorMsg());
                }else{
                    // The time and operation numbers written here, and in the SUCCESS branch, come
                    // from the first unfreeze reply, not from the query reply.
                    orderAuthorizationThaw.editOrderAuthorizationThaw(null,unfreezeAliPayFundAuth.getThawOrder(),
                            OrderAuthorizationThaw.Status.FALSE, switchTime(aliFundAuthUnfreezeResponse.getAliTransTime()),
                            aliFundAuthUnfreezeResponse.getAliOperationNum(),
                            aliFundAuthUnfreezeResponse.getOutOperationNum());
                    orderAuthorizationThawRepository.update(orderAuthorizationThaw);
                }
            }

            // A status that is neither CLOSED nor SUCCESS, such as INIT after every round, leaves
            // the thaw record unedited and returns the fields of the first unfreeze reply.
            if ("SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())) {

                logger.info("解冻成功...");
                orderAuthorizationThaw.editOrderAuthorizationThaw(null,unfreezeAliPayFundAuth.getThawOrder(),
                        OrderAuthorizationThaw.Status.TRUE,
                        switchTime(aliFundAuthUnfreezeResponse.getAliTransTime()),
                        aliFundAuthUnfreezeResponse.getAliOperationNum(),
                        aliFundAuthUnfreezeResponse.getOutOperationNum());
                orderAuthorizationThawRepository.update(orderAuthorizationThaw);
                // Copying the query reply over the unfreeze reply makes the returned result
                // reflect the confirmed operation. Spring BeanUtils matches properties by name and
                // compatible type, so properties the query reply lacks keep their unfreeze values.
                BeanUtils.copyProperties(aliFundAuthOperationDetailQueryResponse,aliFundAuthUnfreezeResponse);
            }

        }

        AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreezeResult = new AliPayFundAuthUnfreezeResult();
        // The result DTO receives every matching readable property of whichever reply object ends
        // up here, so unmatched result fields stay at their defaults.
        BeanUtils.copyProperties(aliFundAuthUnfreezeResponse,aliPayFundAuthUnfreezeResult);
        return aliPayFundAuthUnfreezeResult;
    }

    /**
     * Reads the time string as epoch milliseconds, so "60000" gives one minute after the epoch.
     * Null gives null, and a non-numeric string throws NumberFormatException from Long.valueOf.
     */
    private Date switchTime(String time){
        return time != null ?new Date(Long.valueOf(time)) : null;
    }

    /**
     * Polls the operation detail up to index times, waiting WAITINGTIMEQUERY ms after each round
     * that gives no answer. Returns the first reply that is not a pending INIT, or the last
     * reply, or null.
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(int index, PolyClient polyClient,
                                                                   AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset){

        AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = null;

        try {
            // Zero is raised to one so that at least one query is sent. A negative count skips the
            // loop and returns null.
            index = index==0 ? 1:index;

            logger.info("支付宝预授权冻结查询请求参数："+aliFundAuthOperationDetailQueryRequset.toString());

            for(int i=0;i<index;i++){
                // The same request object, nonce included, is sent again in each round.
                aliFundAuthOperationDetailQueryResponse = polyClient.execute(aliFundAuthOperationDetailQueryRequset);

                // A successful FREEZE operation returns at once. Any other non-null reply that is
                // no longer INIT returns in the check after the log line.
                if(aliFundAuthOperationDetailQueryResponse!=null && "FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType()) && "FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType()) && "SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                    logger.info("支付宝授权冻结查询返回:response="+aliFundAuthOperationDetailQueryResponse.toString());
                    return aliFundAuthOperationDetailQueryResponse;
                }
                if(aliFundAuthOperationDetailQueryResponse!=null){
                    logger.info("支付宝查询授权冻结查返回:response="+aliFundAuthOperationDetailQueryResponse.toString());
                }
                //除处理中状态外直接返回，否则等待后重新查询
                if(aliFundAuthOperationDetailQueryResponse!=null && !"INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                    return aliFundAuthOperationDetailQueryResponse;
                }
                // The wait also follows the last round, so a reply still INIT after every round
                // costs index times 5000 ms before that INIT reply is returned.
                Thread.sleep(WAITINGTIMEQUERY);
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the wait, ends polling. The last reply
            // received is returned, possibly null. An interrupt status is restored.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            logger.error("支付宝预授权查询异常", e);
        }
        return aliFundAuthOperationDetailQueryResponse;
    }

    /**
     * Logs the request and the reply as JSON around a single execute call and passes the reply
     * back unchanged, including null.
     */
    private AliFundAuthCancelResponse aliFundAuthCancel(PolyClient polyClient,AliFundAuthCancelRequest aliFundAuthCancelRequest){
        logger.info("预授权撤单请求参数:"+ JSON.toJSONString(aliFundAuthCancelRequest) +"...");
        AliFundAuthCancelResponse aliFundAuthCancelResponse = polyClient.execute(aliFundAuthCancelRequest);
        logger.info("预授权撤单请求返回:"+ JSON.toJSONString(aliFundAuthCancelResponse) +"...");
        return aliFundAuthCancelResponse;
    }

}
