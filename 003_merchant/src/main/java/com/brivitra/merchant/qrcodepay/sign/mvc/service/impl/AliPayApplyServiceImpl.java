/*
 * Runs a merchant's Alipay authorization from link to stored token, and keeps that merchant's
 * Alipay records up to date. getAliPayToken builds the authorization link and leaves a random
 * state in Redis for five minutes, mapped to the merchant id. updateAppAuthCode takes the
 * callback: it checks that state, trades the auth code for a token through AlipayInterface, and
 * writes the token to several tables. It also sets the merchant's Alipay record to status 5,
 * updates the sign record, marks the pay channel signed and adds default pay configurations. The
 * other methods recheck token state, fill in missing shop ids, turn on pay status and compare a
 * password's MD5 hex digest.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.AgentAliPayMerchantCommonMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.AgentAliRefreshTokenCommonMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.mapper.AutoAliAuthTokenMerchantMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.mapper.AutoAuthorizationMerchantRecordMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchant;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchantExample;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAuthorizationMerchantRecord;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAuthorizationMerchantRecordExample;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.exception.IllegalOperationException;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.model.PayConf;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.model.PayConfMap;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.model.PayMerchantConf;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.model.SignStatus;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.repository.PayMerchantConfRepository;
import com.brivitra.partner.platform.dao.InPayMerchantChannelMapper;
import com.brivitra.partner.platform.dao.InPayMerchantConfMapper;
import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;
import com.brivitra.partner.platform.model.InPayMerchantConf;
import com.brivitra.partner.platform.model.InPayMerchantConfExample;
import com.brivinia.partner.platform.dao.AgentAliPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentAliRefreshTokenMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentPayMerchantChannelMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentAliRefreshToken;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentPayMerchantChannel;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 签约服务
 */
@Service
public class AliPayApplyServiceImpl implements AliPayApplyService {

    private static final Logger log = LoggerFactory.getLogger(AliPayApplyServiceImpl.class);

    @Autowired
    private AgentMerchantMapper merchantMapper;

    @Autowired
    private AgentPayMerchantChannelMapper agentPayMerchantChannelMapper;

    @Autowired
    private AutoAliAuthTokenMerchantMapper autoAliAuthTokenMerchantMapper;

    @Autowired
    private AlipayInterface alipayInterface;
    /**
     * 用户服务
     * @see UserService
     */
    @Autowired
    private UserService userService;

    /**
     * 代理商支付宝信息数据源
     */
    @Autowired
    private AgentAliPayMerchantMapper agentAliPayMerchantMapper;

    /**
     * 代理商支付宝数据源公用定义
     * @see AgentAliPayMerchantCommonMapper
     */
    @Autowired
    private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;

    /**
     * 支付宝授权信息数据源
     */
    @Autowired
    private AgentAliRefreshTokenMapper agentAliRefreshTokenMapper;

    /**
     * 支付宝授过信息权公共设定
     * @see AgentAliRefreshTokenCommonMapper
     */
    @Autowired
    private AgentAliRefreshTokenCommonMapper agentAliRefreshTokenCommonMapper;

    /**
     * 商家信息仓库
     * @see MerchantRepository
     */
    @Autowired
    private MerchantRepository merchantsRepository;
    /**
     * 商家支付宝签约信息
     * @see SignAliAuthMerchantRepository
     */
    @Autowired
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;

    /**
     * 商家支付通道信息
     */
    @Autowired
    private InPayMerchantChannelMapper inPayMerchantChannelMapper;

    /**
     * 商家表
     */
    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;
    @Autowired
    private InPayMerchantConfMapper inPayMerchantConfMapper;
    @Autowired
    private PayMerchantConfRepository payMerchantConfRepository;
    @Autowired
    private AutoAuthorizationMerchantRecordMapper autoAuthorizationMerchantRecordMapper;
    /**
     * First fixed piece of the authorization link, read from the configProperties bean;
     * getAliPayToken puts the ISV app id right after it.
     */
    @Value("#{configProperties['alipay.openauth.T']}")
    private String openauthT;

    /**
     * Fixed piece that getAliPayToken places between the ISV app id and the encoded return URL.
     */
    @Value("#{configProperties['alipay.openauth.W']}")
    private String openauthW;

    /**
     * Defaults to an empty string when the property is missing; it is URL-encoded before it goes
     * into the link.
     */
    @Value("${alipay.openauth.returnURL:}")
    private String openauthReturnURL;

    @Autowired
    private Environment env;

    /**
     * The Redis store that links getAliPayToken to updateAppAuthCode through the "ALI-AUTH-STATE-"
     * keys.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * The id is a user id, resolved to its merchant through userService. Any failure on the way,
     * including a merchant with no Alipay record, is logged and rethrown as IllegalStateException,
     * so this method never returns null.
     */
    @Override
    public String getAliPayToken(Long id) {
        String str = null;
        try {

            MerchantUserCommon myInfo = userService.getMyInfo(id);
            AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(myInfo.getMerchantId());
            Long isvId = agentAliPayMerchant.getAliIsvId();
            // The ISV is chosen once and then kept. For example, an id of 0 with
            // "ali-preauth-isvid" unset or empty becomes 1, and with the property set to "3" it
            // becomes 3. A value that is not a number makes parseLong throw, and the catch below
            // turns that into IllegalStateException.
            if (isvId == null || isvId == 0) {
                if (null == env.getProperty("ali-preauth-isvid") || "".equals(env.getProperty("ali-preauth-isvid"))) {
                    isvId = 1L;
                } else {
                    isvId = Long.parseLong(env.getProperty("ali-preauth-isvid"));
                }
                agentAliPayMerchant.setAliIsvId(isvId);
                // The chosen ISV is written back before the link is built because
                // updateAppAuthCode reads it from this record to pick the app for the token
                // exchange.
                agentAliPayMerchantMapper.updateByPrimaryKeySelective(agentAliPayMerchant);
            }
            // Dictionary.AliIsv maps the ISV id to its app settings; only the app id is used in
            // the link.
            AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(isvId);
            String state = UUID.randomUUID().toString();
            // The callback is accepted only while this key exists, which is five minutes. Its
            // value is the merchant id that updateAppAuthCode compares against.
            redisTemplate.opsForValue().set("ALI-AUTH-STATE-" + state, String.valueOf(myInfo.getMerchantId()), 5L, TimeUnit.MINUTES);
            // Builds the link by plain concatenation: the merchant id follows the encoded return
            // URL with no separator, and after it come the times parameter (current epoch
            // milliseconds) and the state.
            str = openauthT + agentAliIsvCommon.getAppid() + openauthW
                    + URLEncoder.encode(openauthReturnURL, "UTF-8") + myInfo.getMerchantId() + "&times=" + System.currentTimeMillis() + "&state=" + state;
        } catch (Exception e) {
            log.error("获取支付宝授权链接失败", e);
            throw new IllegalStateException("获取支付宝授权链接失败", e);
        }
        return str;
    }

    /**
     * The steps below run in one Spring transaction. By default Spring rolls back on unchecked
     * exceptions only, and queryAuthenticationState can throw the checked AlipayApiException.
     */
    @Transactional
    @Override
    public void updateAppAuthCode(Long merchantId, String app_id, String app_auth_code, String state)
            throws Exception {
        // Only the link built above for this merchant comes back with its state.
        if (state == null || !String.valueOf(merchantId).equals(redisTemplate.opsForValue().get("ALI-AUTH-STATE-" + state))) {
            // Thrown when the state is null, has expired, or belongs to a different merchant.
            // Nothing has been written at this point.
            throw new IllegalOperationException();
        }
        AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
        // Uses the ISV stored by getAliPayToken, so the exchange goes through the same app that
        // issued the link.
        AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(agentAliPayMerchant.getAliIsvId());
        AlipayOpenAuthTokenAppResponse response = alipayInterface.getAuth(app_id, app_auth_code, agentAliIsvCommon);
        // A null or empty token ends the call with OtherException carrying Alipay's sub-message,
        // and no table is written.
        if (response.getAppAuthToken() != null && !response.getAppAuthToken().isEmpty()) {
            // saveToken must run first. It reads the merchant's existing Alipay user id before
            // overwriting it with the new one.
            saveToken(response.getAppAuthToken(), merchantId, response.getUserId());
            saveAliRefreshToken(merchantId, response);
            saveAuthToken(app_id, merchantId, response);

            queryAuthenticationState(merchantId);
            // Uses the pay channel id read at the start of this method, not a fresh read made
            // after queryAuthenticationState.
            updateAppAuth(merchantId, agentAliPayMerchant.getPayChannelId());
        } else {
            throw new OtherException(response.getSubMsg());
        }
    }

    /**
     * Upserts the token row keyed by app id plus merchant id. When several rows match, only the
     * first is updated.
     */
    private void saveAuthToken(String app_id, Long merchantId, AlipayOpenAuthTokenAppResponse response) {
        AutoAliAuthTokenMerchantExample example = new AutoAliAuthTokenMerchantExample();
        example.createCriteria().andAppIdEqualTo(app_id).andMerchantIdEqualTo(merchantId);
        List<AutoAliAuthTokenMerchant> autoAliAuthTokenMerchants = autoAliAuthTokenMerchantMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(autoAliAuthTokenMerchants)) {
            AutoAliAuthTokenMerchant autoAliAuthTokenMerchant = autoAliAuthTokenMerchants.get(0);
            autoAliAuthTokenMerchant.setAppAuthToken(response.getAppAuthToken());
            autoAliAuthTokenMerchant.setAppRefreshToken(response.getAppRefreshToken());
            autoAliAuthTokenMerchant.setUserId(response.getUserId());
            autoAliAuthTokenMerchantMapper.updateByPrimaryKeySelective(autoAliAuthTokenMerchant);
        } else {
            AutoAliAuthTokenMerchant autoAliAuthTokenMerchant = new AutoAliAuthTokenMerchant();
            autoAliAuthTokenMerchant.setAppId(app_id);
            autoAliAuthTokenMerchant.setMerchantId(merchantId);
            autoAliAuthTokenMerchant.setAppAuthToken(response.getAppAuthToken());
            autoAliAuthTokenMerchant.setAppRefreshToken(response.getAppRefreshToken());
            autoAliAuthTokenMerchant.setUserId(response.getUserId());
            autoAliAuthTokenMerchantMapper.insertSelective(autoAliAuthTokenMerchant);
        }
    }

    /**
     * Adds an authorization history row for the merchant's current Alipay user id only if the
     * merchant already has one and it is not yet recorded. After that it stores the new token and
     * user id on the merchant and saves through two repository calls.
     */
    private void saveToken(String appAuthToken, Long merchantId, String aliUserId) {
        Merchant merchant = merchantsRepository.fromId(new MerchantId(merchantId));
        //授权记录保存
        /**商家已有支付宝userId且尚无对应授权记录时才创建记录**/
        if (StringUtils.isNotEmpty(merchant.getMerchantAliPay().getAliUserId())) {
            AutoAuthorizationMerchantRecordExample example = new AutoAuthorizationMerchantRecordExample();
            example.createCriteria().andAliUserIdEqualTo(merchant.getMerchantAliPay().getAliUserId()).
                    andMerchantIdEqualTo(merchant.getId().getId());
            List<AutoAuthorizationMerchantRecord> list = autoAuthorizationMerchantRecordMapper.selectByExample(example);
            if (CollectionUtils.isEmpty(list)) {
                AutoAuthorizationMerchantRecord authorizationMerchantRecord = convertBean(merchant);
                autoAuthorizationMerchantRecordMapper.insertSelective(authorizationMerchantRecord);
            }
        }

        // Must come after the history check, because that check and convertBean read the user id
        // this call replaces.
        merchant.saveToToken(appAuthToken, aliUserId);
        merchantsRepository.update(merchant);
        merchantsRepository.updateMerchantAliTokenAndUserIdAcceptSelf(merchant);

    }

    /**
     * The creation time is the merchant's last update time, not the current time. The agent and
     * manager ids must be non-null or getId throws.
     */
    private AutoAuthorizationMerchantRecord convertBean(Merchant merchant) {
        AutoAuthorizationMerchantRecord authorizationMerchantRecord = new AutoAuthorizationMerchantRecord();
        authorizationMerchantRecord.setMerchantId(merchant.getId().getId());
        authorizationMerchantRecord.setAgentId(merchant.getAgentId().getId());
        authorizationMerchantRecord.setManagerId(merchant.getManagerId().getId());
        authorizationMerchantRecord.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
        authorizationMerchantRecord.setCreateTime(merchant.getUpdateTime());
        authorizationMerchantRecord.setUpdateTime(new Date());
        return authorizationMerchantRecord;
    }

    /**
     * Removes the old channel-12 configurations, marks the merchant signed on the given channel,
     * then adds any missing pay configurations listed for that channel.
     */
    private void updateAppAuth(Long merchantId, Integer payChannelId) {
        //提前删自由配置的支付方式
        deleteOldPayConf(merchantId);

        //更改渠道状态
        InPayMerchantChannelExample inPayMerchantChannelExample = new InPayMerchantChannelExample();
        // Checks for an existing row first. If found, every row matching merchant and channel is
        // updated; if not, one row is inserted.
        inPayMerchantChannelExample.createCriteria().andMerchantIdEqualTo(merchantId)
                .andPayChannelIdEqualTo(payChannelId);
        List<InPayMerchantChannel> inPayMerchantChannels = inPayMerchantChannelMapper.selectByExample(inPayMerchantChannelExample);
        if (inPayMerchantChannels != null && inPayMerchantChannels.size() > 0) {
            // Only isSigned is set, so the selective update changes that one column.
            InPayMerchantChannel inPayMerchantChannel = new InPayMerchantChannel();
            inPayMerchantChannel.setIsSigned(SignStatus.SIGNED.getCode());
            InPayMerchantChannelExample example = new InPayMerchantChannelExample();
            example.createCriteria().andMerchantIdEqualTo(merchantId)
                    .andPayChannelIdEqualTo(payChannelId);
            inPayMerchantChannelMapper.updateByExampleSelective(inPayMerchantChannel, example);
        } else {
            InPayMerchantChannel inPayMerchantChannel = new InPayMerchantChannel();
            inPayMerchantChannel.setIsSigned(SignStatus.SIGNED.getCode());
            inPayMerchantChannel.setMerchantId(merchantId);
            inPayMerchantChannel.setPayChannelId(payChannelId);
            inPayMerchantChannelMapper.insertSelective(inPayMerchantChannel);
        }
        //启用支付宝的订单通道
        List<PayConf> payCongList = PayConfMap.payConfMap.get(payChannelId);
        // The list comes from PayConfMap for this channel. A channel with no entry gives null, and
        // the loop then throws.
        for (PayConf payconf : payCongList) {
            InPayMerchantConfExample example = new InPayMerchantConfExample();
            example.createCriteria().andPayEntryEqualTo((byte) payconf.getPayEntry().value)
                    .andPayTypeEqualTo((byte) payconf.getPayType().value)
                    .andMerchantIdEqualTo(merchantId);
            List<InPayMerchantConf> list = inPayMerchantConfMapper.selectByExample(example);
            // A configuration is added only when none exists for this merchant with the same entry
            // and type. A duplicate key from a parallel save is logged and skipped, so the
            // callback keeps going.
            if (list.size() == 0) {
                try {
                    PayMerchantConf payMerchantConf = new PayMerchantConf(payconf.getPayType(), payconf.getPayEntry(),
                            new PayChannelId(payChannelId), new MerchantId(merchantId));
                    payMerchantConfRepository.save(payMerchantConf);
                } catch (DuplicateKeyException e) {
                    log.error("重复提交支付配置", e);
                }
            }
        }
    }

    /**
     * 删除老的配置信息表
     */
    private void deleteOldPayConf(Long merchantId) {
        // Deletes every configuration row of the merchant with pay channel 12, one by one by
        // primary key. It runs before the checks in updateAppAuth, so those checks no longer see
        // these rows.
        InPayMerchantConfExample example = new InPayMerchantConfExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId).andPayChannelIdEqualTo(12);
        List<InPayMerchantConf> inPayMerchantConfs = inPayMerchantConfMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(inPayMerchantConfs)) {
            for (InPayMerchantConf in : inPayMerchantConfs) {
                inPayMerchantConfMapper.deleteByPrimaryKey(in.getId());
            }
        }
    }

    /**
     * Writes the refresh token to the merchant's row, inserting the row if it is missing. The
     * expiry date is today plus the lifetime in whole days, so expiresIn "31536000" gives 365 days
     * and "86399" gives 0, meaning today. A null or non-numeric expiresIn makes parseInt throw.
     */
    private void saveAliRefreshToken(Long merchantId, AlipayOpenAuthTokenAppResponse response) {
        AgentAliRefreshToken agentAliRefreshToken = agentAliRefreshTokenCommonMapper.selectByMerchantId(merchantId);
        if (agentAliRefreshToken == null) {
            agentAliRefreshToken = new AgentAliRefreshToken();
            agentAliRefreshToken.setMerchantId(merchantId);
            agentAliRefreshToken.setExpiresTime(DateUtils.getNextDay(new Date(), Integer.parseInt(response.getExpiresIn()) / 86400));
            agentAliRefreshToken.setRefreshToken(response.getAppRefreshToken());
            agentAliRefreshTokenMapper.insertSelective(agentAliRefreshToken);
        } else {
            agentAliRefreshToken.setRefreshToken(response.getAppRefreshToken());
            agentAliRefreshToken.setExpiresTime(DateUtils.getNextDay(new Date(), Integer.parseInt(response.getExpiresIn()) / 86400));
            agentAliRefreshTokenMapper.updateByPrimaryKeySelective(agentAliRefreshToken);
        }
        // A second write with the same date, token and Alipay user id, passed through the common
        // mapper along with the merchant id.
        agentAliRefreshTokenCommonMapper.updateRefreshTokenByAliUserId(DateUtils.getNextDay(new Date(), Integer.parseInt(response.getExpiresIn()) / 86400),
                response.getAppRefreshToken(),
                response.getUserId(),
                merchantId);
    }

    /**
     * Writes rather than queries. It sets pay status 1 and status 5 on the merchant's Alipay
     * record, then moves the sign record to authorized and signed on channel 4 with the chosen
     * ISV.
     */
    private void queryAuthenticationState(Long merchantId) throws AlipayApiException {
        AgentAliPayMerchant param = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
        
        
        param.setPayStatus((byte) 1);
        param.setStatus((byte) 5);

        agentAliPayMerchantMapper.updateByPrimaryKeySelective(param);
        Long isvId = param.getAliIsvId();
        // The empty branch keeps the record's ISV. A set "ali-preauth-isvid" overrides it, for
        // example "7" replaces an ISV of 2.
        if (null == env.getProperty("ali-preauth-isvid") || "".equals(env.getProperty("ali-preauth-isvid"))) {
        } else {
            isvId = Long.parseLong(env.getProperty("ali-preauth-isvid"));
        }

        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(new MerchantId(merchantId));
        // A missing sign record is first saved as awaiting agent audit and unable to pay, then
        // changed by the three calls below and saved again.
        if (signAliAuthMerchant == null) {
            signAliAuthMerchant = new SignAliAuthMerchant(
                    new MerchantId(param.getMerchantId()),
                    SignAliAuthMerchant.SignStatus.WAIT_AGENT_AUDIT,
                    SignAliAuthMerchant.IsCanPay.NOT_CAN_PAY,
                    new PayChannelId(4L),
                    isvId,
                    new Date(),
                    new Date()
            );
            signAliAuthMerchantRepository.save(signAliAuthMerchant);
        }
        signAliAuthMerchant.successAuth();
        signAliAuthMerchant.confirmSigned();
        signAliAuthMerchant.updateIsv(isvId, new PayChannelId(4L));
        signAliAuthMerchantRepository.update(signAliAuthMerchant);
    }

    /* (non-Javadoc)
     * @see com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService#merchantApplyState(com.brivinia.partner.platform.model.AgentAliPayMerchant)
     */
    @Override
    public AgentAliPayMerchant merchantApplyState(AgentAliPayMerchant param) throws Exception {
        // The empty object is always replaced by the query result, so this returns null when the
        // merchant has no Alipay record.
        AgentAliPayMerchant agentAliPayMerchant = new AgentAliPayMerchant();
        try {
            agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(param.getMerchantId());
            if (agentAliPayMerchant != null) {
                // The Byte status is unboxed for the comparison, so a null status throws here.
                // Status 6 triggers a token recheck that may change it.
                if (agentAliPayMerchant.getStatus() == 6) {
                    refAppAuthTokenState(agentAliPayMerchant.getMerchantId());
                }
            }
            // Read again so the caller gets the status and shop id written by
            // refAppAuthTokenState.
            agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(param.getMerchantId());
        } catch (Exception e) {
            // The trace is printed and the original exception is rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
        return agentAliPayMerchant;
    }

    /* (non-Javadoc)
     * @see com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService#insertMerchantIdAndId(com.brivinia.partner.platform.model.AgentAliPayMerchant)
     */
    @Transactional
    @Override
    public int insertMerchantIdAndId(AgentAliPayMerchant param) {
        // Inserts the Alipay record and a channel-4 row marked isSigned 1. Any failure is wrapped
        // in the unchecked IllegalStateException, so the transaction rolls back both inserts. The
        // return value is the insert count of the first row only.
        int num = 0;
        try {
            num = agentAliPayMerchantMapper.insertSelective(param);

            AgentPayMerchantChannel agentPayMerchantChannel = new AgentPayMerchantChannel();
            agentPayMerchantChannel.setIsSigned((byte) 1);
            agentPayMerchantChannel.setMerchantId(param.getMerchantId());
            agentPayMerchantChannel.setPayChannelId(4);
            agentPayMerchantChannelMapper.insertSelective(agentPayMerchantChannel);

        } catch (Exception e) {
            log.error("保存商家支付宝信息失败", e);
            throw new IllegalStateException("保存商家支付宝信息失败", e);
        }
        return num;
    }

    /**
     * Asks Alipay about the merchant's stored app auth token using the ISV on its Alipay record.
     * Only "valid" sets status 5 and refreshes the shop id; any other answer sets status 6. A null
     * answer makes equals throw.
     */
    public void refAppAuthTokenState(Long merchantId) throws Exception {
        try {
            AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
            AgentMerchant agentMerchant = merchantMapper.selectByPrimaryKey(merchantId);

            AgentAliIsvCommon agentAliIsv = Dictionary.AliIsv.get(agentAliPayMerchant.getAliIsvId());

            String state = alipayInterface.refAppAuthTokenState(agentMerchant.getAppAuthToken(), agentAliIsv);

            if (state.equals("valid")) {
                String shopId = alipayInterface.getShopId(agentMerchant.getAppAuthToken(), agentAliIsv);
                // A null shop id leaves the stored one untouched, while status still becomes 5.
                if (shopId != null)
                    agentAliPayMerchant.setShopId(shopId);
                agentAliPayMerchant.setStatus((byte) 5);
            } else {
                agentAliPayMerchant.setStatus((byte) 6);
            }
            agentAliPayMerchantMapper.updateByPrimaryKeySelective(agentAliPayMerchant);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /* (non-Javadoc)
     * @see com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService#initShopId()
     */
    @Override
    public int initShopId() throws AlipayApiException {
        // Goes through every status-5 record with an empty or null shop id and counts the rows
        // updated. An API error stops the loop, and rows updated earlier stay changed because the
        // method has no transaction.
        List<AgentAliPayMerchant> param = agentAliPayMerchantCommonMapper.selectByStatus(5);
        int num = 0;
        for (AgentAliPayMerchant info : param) {
            if (info.getShopId() == null || "".equals(info.getShopId())) {
                AgentAliIsvCommon isvCommon = Dictionary.AliIsv.get(info.getAliIsvId());
                AgentMerchant merchant = merchantMapper.selectByPrimaryKey(info.getMerchantId());
                String shopId = alipayInterface.getShopId(merchant.getAppAuthToken(), isvCommon);
                if (shopId != null) {
                    info.setShopId(shopId);
                    num += agentAliPayMerchantMapper.updateByPrimaryKeySelective(info);
                }
            }
        }
        return num;
    }

    @Override
    public void openAlipay(Long merchantId,Long id) throws BaseException {
        // The record must belong to the given merchant and be in status 5; otherwise
        // IllegalOperationException is thrown. An unknown id gives null and throws on
        // getMerchantId.
        AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantMapper.selectByPrimaryKey(id);
        if(agentAliPayMerchant.getMerchantId().equals(merchantId)
                && agentAliPayMerchant.getStatus().equals((byte) 5)){
            AgentAliPayMerchantCriteria criteria = new AgentAliPayMerchantCriteria();
            // Repeats the ownership and status conditions in the update itself. If the status
            // changes after the read, no row is updated and no error is raised.
            criteria.createCriteria().andIdEqualTo(id)
                    .andMerchantIdEqualTo(merchantId)
                    .andStatusEqualTo((byte) 5);
            AgentAliPayMerchant payMerchant = new AgentAliPayMerchant();
            payMerchant.setId(id);
            payMerchant.setPayStatus((byte)1);
            agentAliPayMerchantMapper.updateByExampleSelective(payMerchant,criteria);
        }else {
            throw  new IllegalOperationException();
        }
    }

    @Override
    public void passwordCheck(Long id, String password) throws BaseException{
        // Compares the lowercase MD5 hex digest of the given password with the stored value. A
        // mismatch throws code "00002"; an unknown user id gives null and throws on getPassword.
        String encodePassWord = DigestUtils.md5Hex(password);
        AgentMerchantUser user = agentMerchantUserMapper.selectByPrimaryKey(id);
        if(!encodePassWord.equals(user.getPassword())){
            throw new BaseException("00002","密码错误");
        }
    }
}
