/*
 * Registers a merchant user for the Alipay channel. It resolves the user to a merchant, then
 * creates an Alipay merchant record awaiting agent audit and a merchant-to-channel mapping if
 * either is missing, and reports the record's status. The user lookup runs first, so nothing is
 * written for an unknown user.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.service;

import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.AliPayMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.PayMerchantChannel;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.AliPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.PayMerchantChannelRepository;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AliAuthService  {

    private static final Logger log = LoggerFactory.getLogger(AliAuthService.class);

    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private AliPayMerchantRepository aliPayMerchantRepository;
    @Autowired
    private PayMerchantChannelRepository payMerchantChannelRepository;


    /**
     * Runs in one Spring transaction, so if the mapping save below throws, the merchant record
     * saved earlier is rolled back with it.
     */
    @Transactional
    public Byte apply(Long userId, Long isvId) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }

        // The same channel id 4 keys both the Alipay record and the channel mapping below, so they
        // refer to one channel.
        PayChannelId payChannelId = new PayChannelId((long) 4);
        AliPayMerchant aliPayMerchant = aliPayMerchantRepository.fromMerchantId(merchantUser.getMerchantId());
        // 仅不存在时才作新增
        if (aliPayMerchant == null) {
            // A new record starts in WAIT_AGENT_AUDIT, with creation and update times both set to
            // now. An existing record keeps its status and ISV id, so a repeated call ignores the
            // isvId passed in.
            aliPayMerchant = new AliPayMerchant(merchantUser.getMerchantId(), AliPayMerchant.Status.WAIT_AGENT_AUDIT,
                    payChannelId, new IsvId(isvId), new Date(), new Date());
            aliPayMerchantRepository.save(aliPayMerchant);
        }

        // 商户与支付渠道的映射记录不存在时创建
        PayMerchantChannel payMerchantChannel = payMerchantChannelRepository.fromMerchantId(merchantUser.getMerchantId(), payChannelId);
        if (payMerchantChannel == null) {
            PayMerchantChannel newPayMerchantChannel = new PayMerchantChannel(payChannelId, merchantUser.getMerchantId());
            payMerchantChannelRepository.save(newPayMerchantChannel);
        }


        // Returns the stored status for an existing record, or WAIT_AGENT_AUDIT's value for a new
        // one. The status is narrowed with byteValue, which keeps only the low eight bits.
        return aliPayMerchant==null ? 0:aliPayMerchant.getStatus().value.byteValue();
    }
}
