/*
 * Handles the Alipay pre-authorization signing flow for a merchant user in two steps. First,
 * aliFundAuthApply records the application locally, creating a pre-authorization merchant record
 * (awaiting agent audit, not yet able to pay) and a channel mapping if either is missing. Then
 * confirmSign asks the PolyPay service to confirm signing for that record's merchant number. Only
 * on a success reply does it mark the record signed and persist it. confirmSign needs the record
 * that the apply step creates and throws AliFundAuthNotExistsException without it.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.service;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.PayMerchantChannel;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.PayMerchantChannelRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.polypay.aliauth.request.AliFundAuthConfirmSignRequest;
import com.brivitra.polypay.aliauth.response.AliFundAuthConfirmSignResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 支付宝预授权 领域service
 * </p>
 *
 */
@Service("aliFundAuthService")
public class AliFundAuthService {

    private static final Logger log = LoggerFactory.getLogger(AliFundAuthService.class);

    @Autowired // 支付宝预授权商户Repository
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;
    @Autowired
    private PayMerchantChannelRepository payMerchantChannelRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository; // 商户用户基础信息表Repository
    @Autowired
    private PolyPayConfig polyPayConfig;


    /**
     * Repeat calls create nothing new: the record and the mapping are each saved only when the
     * lookup by merchant id finds none. An existing record keeps its ISV id and statuses.
     */
    @Transactional
    public void aliFundAuthApply(Long userId, Long isvId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }

        PayChannelId payChannelId = new PayChannelId((long) 4);
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(merchantUser.getMerchantId());
        if (signAliAuthMerchant == null) {
            // Uses the same channel id 4 as the mapping below, so both point at one channel;
            // creation and update times both start at now.
            signAliAuthMerchant = new SignAliAuthMerchant(merchantUser.getMerchantId(), SignAliAuthMerchant.SignStatus.WAIT_AGENT_AUDIT,
                    SignAliAuthMerchant.IsCanPay.NOT_CAN_PAY, payChannelId, isvId, new Date(), new Date());
            signAliAuthMerchantRepository.save(signAliAuthMerchant);
        }

        // 商户与支付渠道的映射记录不存在时创建
        PayMerchantChannel payMerchantChannel = payMerchantChannelRepository.fromMerchantId(merchantUser.getMerchantId(), payChannelId);
        if (payMerchantChannel == null) {
            PayMerchantChannel newPayMerchantChannel = new PayMerchantChannel(payChannelId, merchantUser.getMerchantId());
            payMerchantChannelRepository.save(newPayMerchantChannel);
        }

    }

    /**
     * Transactional, so an exception thrown after the remote reply leaves the stored record
     * unchanged; the remote confirmation call itself is not undone.
     */
    @Transactional
    public void confirmSign(Long userId) {
        // 根据用户id，查询支付宝预授权的商户号
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(merchantUser.getMerchantId());
        if (signAliAuthMerchant == null) {
            throw new AliFundAuthNotExistsException();
        }

        // The request carries the configured customer app id, a nonce from
        // RandomDigital.randomNumberAll(24), and the merchant number held on the local record.
        AliFundAuthConfirmSignRequest aliFundAuthConfirmSignRequest = new AliFundAuthConfirmSignRequest();
        aliFundAuthConfirmSignRequest.setAppId(polyPayConfig.getCustomerAppId());
        aliFundAuthConfirmSignRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        aliFundAuthConfirmSignRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());

        // A new client is built on each call from the configured customer key, and its execute
        // returns the typed confirmation response.
        PolyClient polyClient = new PolyModelClient(polyPayConfig.getCustomerKey());
        log.info("支付宝预授权商户确认已签约请求参数：" + aliFundAuthConfirmSignRequest.toString());
        AliFundAuthConfirmSignResponse aliFundAuthConfirmSignResponse = polyClient.execute(aliFundAuthConfirmSignRequest);
        // A null response is treated as a failure before any local change and raises error code
        // 080000.
        if (aliFundAuthConfirmSignResponse == null) {
            throw new BaseException("080000", "获取支付宝预授权url出错，请稍后再试");
        }
        log.info("支付宝预授权商户确认已签约请求返回参数：" + JSON.toJSONString(aliFundAuthConfirmSignResponse));
        // Only the exact string T counts as success. Any other value, including null, throws with
        // the remote error message, so the record is never marked signed on failure.
        if (!"T".equals(aliFundAuthConfirmSignResponse.getIsSuccess())) {
            log.info(aliFundAuthConfirmSignResponse.getErrorMsg());
            throw new BaseException("080000", aliFundAuthConfirmSignResponse.getErrorMsg());
        }
        // The state change and the update run only after a success reply, in this order, so the
        // repository persists the signed state.
        signAliAuthMerchant.confirmSigned();
        signAliAuthMerchantRepository.update(signAliAuthMerchant);

    }
}
