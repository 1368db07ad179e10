/*
 * Answers read-only Alipay signing questions for a merchant user: it builds the Alipay
 * authorization return URL together with the ISV app id, checks a login password, and reports the
 * signing status. Each method first loads the user through MerchantUserRepository and throws
 * MerchantUserNotExistsException when the user is absent. getAuthUrl then follows user, Alipay
 * merchant record and ISV record in that order. It stops with a specific exception at the first
 * missing link.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query;

import com.brivitra.commons.Md5Tool;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception.AliIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.AliPayMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.AliPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.config.AliConfig;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliAuthUrlDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliPayMerchantSignInfoDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.exception.AliPayMerchantNotExistsException;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.exception.PasswordCheckErrException;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.model.InAliIsv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AliAuthApplyQuery {

    private static final Logger log = LoggerFactory.getLogger(AliAuthApplyQuery.class);

    @Autowired
    private AliPayMerchantRepository aliPayMerchantRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private AliConfig aliConfig;

    @Autowired
    private InAliIsvMapper inAliIsvMapper;

    /**
     * The URL is the configured return base, then the merchant id appended directly, then
     * "&times=" and the current millisecond clock, e.g. base + 42 + "&times=123456". No separator
     * is added before the id, so the configured base must already end with the parameter that
     * takes it.
     */
    public AliAuthUrlDTO getAuthUrl(Long userId) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) throw new MerchantUserNotExistsException();

        AliPayMerchant aliPayMerchant = aliPayMerchantRepository.fromMerchantId(merchantUser.getMerchantId());
        if (aliPayMerchant == null) throw new AliPayMerchantNotExistsException();

        // The ISV id is read from the Alipay merchant record, so a merchant without that record
        // has already failed at the previous step.
        InAliIsv inAliIsv = inAliIsvMapper.selectByPrimaryKey(aliPayMerchant.getIsvId().getId());
        if (inAliIsv == null) throw new AliIsvNotExistsException();

        StringBuffer sb = new StringBuffer();
        sb.append(aliConfig.getOpenauthReturnURL())
                .append(merchantUser.getMerchantId().getId())
                .append("&times=")
                .append(System.currentTimeMillis());

        return new AliAuthUrlDTO(sb.toString(), inAliIsv.getAppid());
    }

    /**
     * Compares the MD5 hex digest of the given password with the stored password value. It returns
     * normally on a match and throws PasswordCheckErrException otherwise.
     */
    public void passwordCheck(Long userId, String password) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) throw new MerchantUserNotExistsException();

        if (!Md5Tool.getMD5Hex(password).equals(merchantUser.getPassword().getPassword()))
            throw new PasswordCheckErrException();
    }

    public AliPayMerchantSignInfoDTO aliPaySignInfo(Long userId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) throw new MerchantUserNotExistsException();

        AliPayMerchant aliPayMerchant = aliPayMerchantRepository.fromMerchantId(merchantUser.getMerchantId());

        // A merchant with no Alipay record reports status 0 instead of raising an exception;
        // otherwise the status enum's numeric value is narrowed to a byte.
        return new AliPayMerchantSignInfoDTO(aliPayMerchant == null ? 0 : aliPayMerchant.getStatus().value.byteValue());
    }
}
