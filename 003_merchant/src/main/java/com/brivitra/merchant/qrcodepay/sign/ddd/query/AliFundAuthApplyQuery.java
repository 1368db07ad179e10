/*
 * Read-side queries for the Alipay fund authorization and payment-channel signing of a merchant
 * user. Every method first resolves the merchant user by id and throws
 * MerchantUserNotExistsException when none is found. payChannel combines a pay-channel row with
 * the merchant's link row for that channel to report whether it is signed. aliFundAuthInfo reports
 * the sign and can-pay status of the fund-authorization record. getAuthUrl sends a request through
 * the poly payment client and returns the authorization URL from the response.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.config.AliFundAuthConfig;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliAuthMerchantSignInfoDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.ApplyPayChannelDTO;
import com.brivitra.partner.platform.dao.InPayChannelMapper;
import com.brivitra.partner.platform.dao.InPayMerchantChannelMapper;
import com.brivitra.partner.platform.model.InPayChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;
import com.brivitra.polypay.aliauth.request.AliFundAuthUrlRequest;
import com.brivitra.polypay.aliauth.response.AliFundAuthUrlResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述：支付宝资金授权读模型
 *
 */
@Component
public class AliFundAuthApplyQuery {

    private static final Logger log = LoggerFactory.getLogger(AliFundAuthApplyQuery.class);

    @Autowired
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    /**
     * Supplies the customer app id and the customer key that getAuthUrl uses to build its request
     * and client.
     */
    @Autowired
    private PolyPayConfig polyPayConfig;

    /**
     * Supplies the callback address that getAuthUrl passes as the app auth URL.
     */
    @Autowired
    private AliFundAuthConfig aliFundAuthConfig;

    @Autowired
    private InPayChannelMapper inPayChannelMapper;

    @Autowired
    private InPayMerchantChannelMapper inPayMerchantChannelMapper;

    /**
     * 获取支付渠道及签约信息
     *
     * @param payChanne
     * @param userId
     * @return
     */
    public ApplyPayChannelDTO payChannel(Integer payChanne,Long userId){
        ApplyPayChannelDTO applyPayChannelDTO = new ApplyPayChannelDTO();
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        // The channel id is checked only after the user lookup, so an unknown user is reported
        // before a missing channel id.
        if (payChanne == null){
            throw new BaseException("080000","支付渠道不能为空");
        }
        //获取支付渠道信息
        InPayChannel inPayChannel = inPayChannelMapper.selectByPrimaryKey(payChanne);
        if (inPayChannel == null){
            throw new BaseException("080000","支付渠道有误");
        }
        applyPayChannelDTO.setId(inPayChannel.getId());
        applyPayChannelDTO.setName(inPayChannel.getName());

        InPayMerchantChannelExample inPayMerchantChannelExample = new InPayMerchantChannelExample();
        // Matches link rows on both merchant id and channel id. If several rows match, only the
        // first one is read.
        inPayMerchantChannelExample.createCriteria().andMerchantIdEqualTo(merchantUser.getMerchantId().getId())
                .andPayChannelIdEqualTo(payChanne);
        List<InPayMerchantChannel> inPayMerchantChannels =  inPayMerchantChannelMapper.selectByExample(inPayMerchantChannelExample);
        // -1 means no link row exists. This keeps it apart from whatever isSigned value a stored
        // row carries.
        if (inPayMerchantChannels == null || inPayMerchantChannels.size() == 0){
            applyPayChannelDTO.setIsSigned((byte) -1);
        }else {
            applyPayChannelDTO.setIsSigned(inPayMerchantChannels.get(0).getIsSigned());
        }
        return applyPayChannelDTO;
    }

    /**
     * 获取支付宝资金授权签约信息
      * @param userId
     * @return
     */
    public AliAuthMerchantSignInfoDTO aliFundAuthInfo(Long userId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }

        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(merchantUser.getMerchantId());

        // Both fields fall back to 0 when the merchant has no fund-authorization record, so
        // callers get 0 and 0 rather than an exception. Otherwise each enum's numeric value is
        // narrowed to a byte.
        return new AliAuthMerchantSignInfoDTO(signAliAuthMerchant == null ? 0 : signAliAuthMerchant.getSignStatus().value.byteValue(), signAliAuthMerchant == null ? 0 : signAliAuthMerchant.getIsCanPay().value.byteValue());
    }

    /**
     * 获取授权url
     *
     * @param userId
     * @return
     */
    public String getAuthUrl(Long userId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) throw new MerchantUserNotExistsException();


        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(merchantUser.getMerchantId());
        // Unlike aliFundAuthInfo, a missing record is an error here, because the request needs the
        // record's merchant number.
        if (signAliAuthMerchant == null) throw new AliFundAuthNotExistsException();

        AliFundAuthUrlRequest aliFundAuthUrlRequest = new AliFundAuthUrlRequest();
        aliFundAuthUrlRequest.setAppId(polyPayConfig.getCustomerAppId());
        // Passes 24 to RandomDigital.randomNumberAll to produce a new nonce for each request.
        aliFundAuthUrlRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        aliFundAuthUrlRequest.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        aliFundAuthUrlRequest.setAppAuthUrl(aliFundAuthConfig.getAliFundAuthCallback());
        // A new client is created on every call, built with the customer key from PolyPayConfig.
        PolyClient polyClient = new PolyModelClient(polyPayConfig.getCustomerKey());
        log.info("支付宝预授权获取授权url请求参数："+aliFundAuthUrlRequest.toString());
        AliFundAuthUrlResponse aliFundAuthUrlResponse = polyClient.execute(aliFundAuthUrlRequest);
        // A null response and a response whose isSuccess is not exactly "T" both end in a
        // BaseException with code 080000. In the second case the provider's error message becomes
        // the exception message.
        if (aliFundAuthUrlResponse == null){
            throw new BaseException("080000","获取支付宝预授权url出错，请稍后再试");
        }
        log.info("支付宝预授权获取授权url请求返回参数："+aliFundAuthUrlResponse.toString());
        if (!"T".equals(aliFundAuthUrlResponse.getIsSuccess())) {
            log.info(aliFundAuthUrlResponse.getErrorMsg());
            throw new BaseException("080000",aliFundAuthUrlResponse.getErrorMsg());
        }
        // Reached only when isSuccess is "T"; the URL is returned as the response gives it.
        return aliFundAuthUrlResponse.getUrl();
    }

}
