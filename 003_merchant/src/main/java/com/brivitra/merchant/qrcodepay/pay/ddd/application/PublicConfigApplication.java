/*
 * Resolves what a paying client needs to start a payment for one merchant and pay entry: either
 * app ids and keys, or a redirect URL. It also answers two smaller lookups about which channel a
 * merchant has signed. publicConfig rejects disabled merchants and rejected QR codes, then asks
 * PayChannelRepository for the merchant's channel by pay entry, pay type and merchant id. It
 * dispatches on the numeric channel id to one builder per channel, and every result that returns
 * carries the chosen PayChannelId. Static branches read keys from configuration properties, while
 * the lakalaPoly and mybank WXPAY branches build an AuthorizedRequest and return its redirect URL.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.SignLklPolyMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config.MybankConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankFee;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankFeeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.H5PayModel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.WxPayServiceProviderRepository;
import com.brivitra.partner.platform.dao.InWXIsvMapper;
import com.brivitra.partner.platform.dao.InWXPayMerchantMapper;
import com.brivitra.partner.platform.model.InWXIsv;
import com.brivitra.partner.platform.model.InWXIsvExample;
import com.brivitra.partner.platform.model.InWXPayMerchant;
import com.brivitra.partner.platform.model.InWXPayMerchantExample;
import com.brivitra.polypay.common.request.AuthorizedRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PublicConfigApplication {
    /**
     * Uses the logger named pay rather than one named after the class, so logging configuration
     * has to target that name to see these messages.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Each placeholder ends in a colon with nothing after it, so a missing property injects an
     * empty string instead of failing startup; getXingYeConf returns these values unchanged, so an
     * unset app id reaches the client as empty text.
     */
    @org.springframework.beans.factory.annotation.Value("${xingye.weixin.public.appid:}")
    private String xingYeWXAppId;
    @org.springframework.beans.factory.annotation.Value("${xingye.weixin.public.secret:}")
    private String xingYeWXSecret;

    @org.springframework.beans.factory.annotation.Value("${xingye.ali.public.appid:}")
    private String xingYeAliAppId;
    @org.springframework.beans.factory.annotation.Value("${xingye.ali.public.alikey:}")
    private String xingYeAliKey;
    @org.springframework.beans.factory.annotation.Value("${xingye.ali.public.publickey:}")
    private String xingYePublicKey;

    /**
     * Same shape as the fields above but read only by getXingYeDirectConf, which publicConfig
     * calls for channel id 9.
     */
    @org.springframework.beans.factory.annotation.Value("${direct.xingye.weixin.public.appid:}")
    private String xingYeDirectWXAppId;
    @org.springframework.beans.factory.annotation.Value("${direct.xingye.weixin.public.secret:}")
    private String xingYeDirectWXSecret;

    @org.springframework.beans.factory.annotation.Value("${direct.xingye.ali.public.appid:}")
    private String xingYeDirectAliAppId;
    @org.springframework.beans.factory.annotation.Value("${direct.xingye.ali.public.alikey:}")
    private String xingYeDirectAliKey;
    @org.springframework.beans.factory.annotation.Value("${direct.xingye.ali.public.publickey:}")
    private String xingYeDirectPublicKey;

    /**
     * The WX pair is returned only when c2bAggregateAuthorization is "0"; the Ali fields below are
     * returned for every ALIPAY request on channel id 13.
     */
    @org.springframework.beans.factory.annotation.Value("${lakala.poly.weixin.public.appid:}")
    private String lakalaPolyWXAppId;
    @org.springframework.beans.factory.annotation.Value("${lakala.poly.weixin.public.secret:}")
    private String lakalaPolyWXSecret;

    @org.springframework.beans.factory.annotation.Value("${lakala.poly.ali.public.appid:}")
    private String lakalaPolyAliAppId;
    @org.springframework.beans.factory.annotation.Value("${lakala.poly.ali.public.alikey:}")
    private String lakalaPolyAliKey;
    @org.springframework.beans.factory.annotation.Value("${lakala.poly.ali.public.publickey:}")
    private String lakalaPolyPublicKey;
    /**
     * An empty sign type, which is also what a missing property gives, is turned into null before
     * it goes into the result; the mybank sign type on the next field is treated the same way by
     * getMybankConf.
     */
    @org.springframework.beans.factory.annotation.Value("${lakala.poly.ali.sign.type:}")
    private String lakalaPolyAliSignType;
    @org.springframework.beans.factory.annotation.Value("${mybank.poly.ali.sign.type:}")
    private String mybankPolyAliSignType;

    /**
     * Static WX and Ali credentials for channel id 14, used just like the lakalaPoly fields above.
     */
    @org.springframework.beans.factory.annotation.Value("${mybank.weixin.public.appid:}")
    private String mybankWXAppId;
    @org.springframework.beans.factory.annotation.Value("${mybank.weixin.public.secret:}")
    private String mybankWXSecret;

    @org.springframework.beans.factory.annotation.Value("${mybank.ali.public.appid:}")
    private String mybankAliAppId;
    @org.springframework.beans.factory.annotation.Value("${mybank.ali.public.alikey:}")
    private String mybankAliKey;
    @org.springframework.beans.factory.annotation.Value("${mybank.ali.public.publickey:}")
    private String mybankPublicKey;

    /**
     * Only the exact text "0" selects the static WX app id and secret in the lakalaPoly and mybank
     * branches; any other value, including the empty default, sends WXPAY requests down the
     * redirect-URL path.
     */
    @org.springframework.beans.factory.annotation.Value("${c2b.aggregate.authorization:}")
    private String c2bAggregateAuthorization;

    /**
     * Each of these two config beans supplies the customer app id, callback URL and prepay URL
     * copied into AuthorizedRequest for its channel.
     */
    @Autowired
    private LakalaPolyConfig lakalaPolyConfig;
    @Autowired
    private MybankConfig mybankConfig;

    @Autowired
    private PayChannelRepository payChannelRepository;
    @Autowired
    private WxPayServiceProviderRepository wxPayServiceProviderRepository;
    @Autowired
    private AliPayServiceProviderRepository aliPayServiceProviderRepository;
    @Autowired
    private QrcodeRepository qrcodeRepository;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private SignMyBankMerchantRepository signMyBankMerchantRepository;
    @Autowired
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private SignMyBankFeeRepository signMyBankFeeRepository;
    /**
     * These two mappers are read only by the channel id 20 branch of publicConfig.
     */
    @Autowired
    private InWXIsvMapper inWXIsvMapper;
    @Autowired
    private InWXPayMerchantMapper inWXPayMerchantMapper;

    /**
     * 获取商户通道信息
     */
    public PublicConfigResult publicConfig(PublicConfigCommand publicInfoCommand) {
        // Every switch case below either assigns this or throws, so it is always set when the code
        // after the switch runs.
        PublicConfigResult publicConfigResult;

        // The disabled check comes before any channel lookup, so a disabled merchant is refused
        // whatever pay entry or QR code it sends.
        Merchant merchant = merchantRepository.fromId(publicInfoCommand.getMerchantId());
        if (merchant.isDisable()) {
            log.info("商户已禁用支付功能，请联系上级服务商开通.merchantId={}", publicInfoCommand.getMerchantId());
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        // The QR code is optional; when one is given, a status of 1 ends the request with error
        // code 080000, the same code used by the other errors here.
        if (publicInfoCommand.getQrcodeId() != null){
            Qrcode qrcode = qrcodeRepository.fromId(publicInfoCommand.getQrcodeId());
            if (qrcode.getStatus() == 1){
                log.info("二维码不存在. qrcodeId={}", publicInfoCommand.getQrcodeId());
                throw new BaseException("080000", "二维码不存在");
            }
        }

        // The whole command is logged as JSON before the lookup, which leaves a trace of the input
        // even when the lookup or dispatch then fails.
        log.info("查询payChannelId：{}", JSON.toJSONString(publicInfoCommand));
        // The channel is chosen by the pay entry, pay type and merchant id together, and only its
        // id is kept; the switch below relies on that id alone.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(publicInfoCommand.getPayEntry(), publicInfoCommand.getPayType(), publicInfoCommand.getMerchantId()).getId();
        // Dispatch uses the int value of the channel id, and any id not listed throws. For
        // example, id 13 with ALIPAY returns the static lakalaPoly Ali keys, and id 13 with WXPAY
        // depends on c2bAggregateAuthorization.
        switch (payChannelId.getId().intValue()) {
            case 4:
                // Ids 4 and 1 read a service-provider record bound to the merchant, so two
                // merchants on the same channel can get different credentials; ids 7 and 9 depend
                // only on the pay entry.
                publicConfigResult = getAliIsvConf(publicInfoCommand.getMerchantId());
                break;
            case 1:
                publicConfigResult = getWXIsvConf(publicInfoCommand.getMerchantId());
                break;
            case 7:
                publicConfigResult = getXingYeConf(publicInfoCommand.getPayEntry());
                break;
            case 9:
                publicConfigResult = getXingYeDirectConf(publicInfoCommand.getPayEntry());
                break;
            case 13:
                publicConfigResult = getLakalaPolyConf(publicInfoCommand);
                break;
            case 14:
                publicConfigResult = getMybankConf(publicInfoCommand);
                break;
            case 20:
                // For id 20 only WXPAY looks up credentials; any other pay entry falls through
                // with appid and secret both null.
                String appid = null;
                String secret = null;
                if(PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())){
                    InWXPayMerchantExample inWXPayMerchantExample = new InWXPayMerchantExample();
                    inWXPayMerchantExample.createCriteria().andMerchantIdEqualTo(publicInfoCommand.getMerchantId().getId());
                    List<InWXPayMerchant> merchantWXPayMerchantList = inWXPayMerchantMapper.selectByExample(inWXPayMerchantExample);
                    // Only the first matching row is used, even if a merchant has several.
                    if(merchantWXPayMerchantList!=null && merchantWXPayMerchantList.size()>0){
                        InWXPayMerchant inWXPayMerchant = merchantWXPayMerchantList.get(0);
                        // The row's wxIsvId is looked up in Dictionary.WXIsv; when there is no
                        // entry, both values stay null and the fallback below runs.
                        MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(inWXPayMerchant.getWxIsvId());
                        if(merchantWXIsvCommon!=null){
                            appid = merchantWXIsvCommon.getAppId();
                            secret = merchantWXIsvCommon.getAppSecret();
                        }
                    }

                    //商户未关联可用的微信服务商公众号信息时，取第一个微信支付服务商的公众号信息
                    if(appid==null && secret==null){
                        // The fallback runs only when both values are still null. Ordering by id
                        // ascending with offset 0 and limit 1 picks the row with the lowest id, so
                        // every unlinked merchant gets the same credentials.
                        InWXIsvExample inWXIsvExample = new InWXIsvExample();
                        inWXIsvExample.setOrderByClause("id asc");
                        com.triman.mybatis.generator.plugin.Page page = new com.triman.mybatis.generator.plugin.Page();
                        page.setOffset(0);
                        page.setLimit(1);
                        inWXIsvExample.setPage(page);
                        List<InWXIsv> inWXIsvList = inWXIsvMapper.selectByExample(inWXIsvExample);
                        if(inWXIsvList!=null && inWXIsvList.size()>0){
                            InWXIsv inWXIsv = inWXIsvList.get(0);
                            appid = inWXIsv.getAppId();
                            secret = inWXIsv.getAppSecret();
                        }

                    }
                }
                // Every id 20 result uses H5PayModel.NOT_AUTH, including non-WXPAY requests whose
                // appid and secret are null.
                publicConfigResult = new PublicConfigResult(appid, secret, H5PayModel.NOT_AUTH);
                break;
            default:
                throw new BaseException("080000", "获取配置错误，请稍后再试");
        }
        // The channel id is set after the switch so that every branch's result carries it without
        // each builder having to do so.
        publicConfigResult.setPayChannelId(payChannelId);
        log.info("商户通道配置 payChannelId={}", payChannelId.getId());
        return publicConfigResult;
    }

    /**
     * Returns the app id and secret of the WX service provider bound to the merchant, using the
     * same two-argument form as the static WX branches.
     */
    private PublicConfigResult getWXIsvConf(MerchantId merchantId) throws BaseException {
        WxPayServiceProvider wxPayServiceProvider = wxPayServiceProviderRepository.fromMerchantId(merchantId);
        return new PublicConfigResult(wxPayServiceProvider.getAppId(), wxPayServiceProvider.getAppSecret());
    }


    /**
     * Uses the four-argument form; unlike the static Ali branches, the sign type comes from the
     * provider record instead of being null or from configuration.
     */
    private PublicConfigResult getAliIsvConf(MerchantId merchantId) throws BaseException {
        AliPayServiceProvider aliPayServiceProvider = aliPayServiceProviderRepository.fromMerchantId(merchantId);
        return new PublicConfigResult(aliPayServiceProvider.getAppid(), aliPayServiceProvider.getAliKey(), aliPayServiceProvider.getPublicKey(), aliPayServiceProvider.getSignType());
    }

    /**
     * Picks the WX pair or the Ali triple by pay entry, passing no sign type for Ali; any other
     * pay entry throws the generic 080000 error.
     */
    private PublicConfigResult getXingYeConf(PayEntry payEntry) {
        if (payEntry.equals(PayEntry.WXPAY)) {
            return new PublicConfigResult(xingYeWXAppId, xingYeWXSecret);
        } else if(payEntry.equals(PayEntry.ALIPAY)) {
            return new PublicConfigResult(xingYeAliAppId, xingYeAliKey, xingYePublicKey, null);
        }else {
            throw new BaseException("080000", "获取配置错误，请稍后再试");
        }
    }

    /**
     * Identical logic to getXingYeConf, but it reads the direct.* properties.
     */
    private PublicConfigResult getXingYeDirectConf(PayEntry payEntry) {
        if (payEntry.equals(PayEntry.WXPAY)) {
            return new PublicConfigResult(xingYeDirectWXAppId, xingYeDirectWXSecret);
        } else if(payEntry.equals(PayEntry.ALIPAY)) {
            return new PublicConfigResult(xingYeDirectAliAppId, xingYeDirectAliKey, xingYeDirectPublicKey, null);
        }else {
            throw new BaseException("080000", "获取配置错误，请稍后再试");
        }
    }

    /**
     * WXPAY returns either static credentials or a redirect URL, depending on
     * c2bAggregateAuthorization; ALIPAY always returns static keys; other entries throw.
     */
    private PublicConfigResult getLakalaPolyConf(PublicConfigCommand publicInfoCommand) {
        if(PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())){
            if("0".equals(c2bAggregateAuthorization)) {
                return new PublicConfigResult(lakalaPolyWXAppId, lakalaPolyWXSecret);
            } else {
                // A signing record is required because its merchant number goes into the redirect
                // request; without one the request ends with 签约信息有误.
                SignLklPolyMerchant signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(publicInfoCommand.getMerchantId());
                if (signLklPolyMerchant == null) {
                    throw new BaseException("080000", "签约信息有误");
                }
                // Starts from an empty Store, so the store name and description stay unset unless
                // a store id is supplied.
                Store store = new Store();
                if (publicInfoCommand.getStoreId() != null) {
                    store = storeRepository.fromId(publicInfoCommand.getStoreId());
                }
                // Likewise an empty Merchant when no merchant id is given, which leaves the name
                // and description fields unset.
                Merchant merchant = new Merchant();
                if (publicInfoCommand.getMerchantId() != null) {
                    merchant = merchantRepository.fromId(publicInfoCommand.getMerchantId());
                }
                //通道类型
                String subPayChannel = null;
                // The outer branch has already matched WXPAY, so this always yields WECHAT.
                if(PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())){
                    subPayChannel = "WECHAT";
                }else{
                    throw new BaseException("080000", "获取配置错误，请稍后再试");
                }
                /*
                 * 收银台中展示的商品描述，门店的描述优先于商户的描述
                 */
                String orderDes = null;
                // The merchant's description is taken first and the store's overwrites it, so the
                // store wins. For example, merchant "A" with store "B" gives "B"; store "" gives
                // "A"; if neither is present, the merchant name is used further down.
                if(merchant.getMerchantAliPay() != null && merchant.getMerchantAliPay().getGoodsDescription() != null && !merchant.getMerchantAliPay().getGoodsDescription().isEmpty()){
                    orderDes = merchant.getMerchantAliPay().getGoodsDescription();
                }
                if(store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()){
                    orderDes = store.getGoodsDescription();
                }

                //拼接请求链接
                AuthorizedRequest authorizedRequest = new AuthorizedRequest();
                // Each call builds a new request with a fresh nonce from
                // RandomDigital.randomNumberAll(24), so two calls with the same command give
                // different URLs.
                authorizedRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
                authorizedRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                authorizedRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
                authorizedRequest.setPayChannel("LAKALA_TOG");
                authorizedRequest.setSubPayChannel(subPayChannel);
                authorizedRequest.setCallbackUrl(lakalaPolyConfig.getCallbackUrl());
                authorizedRequest.setPrepayUrl(lakalaPolyConfig.getPrepayUrl());
                // The amount is optional; when it is null no transaction amount is set, and
                // otherwise its toString form is sent.
                if(publicInfoCommand.getAmount() != null){
                    authorizedRequest.setTxnAmt(publicInfoCommand.getAmount().toString());
                }
                // Falls back to the merchant name when neither the store nor the merchant has a
                // non-empty description.
                authorizedRequest.setOrderDesc(orderDes == null?merchant.getName():orderDes);
                authorizedRequest.setMerchantName(merchant.getName());
                if (store != null) {
                    authorizedRequest.setStoreName(store.getStoreName());
                }
                if(publicInfoCommand.getQrcodeId() != null){
                    // The QR code id is sent as its decimal string form and only when present.
                    authorizedRequest.setQrcodeId(String.valueOf(publicInfoCommand.getQrcodeId().getId()));
                }
                authorizedRequest.setOrderNum(publicInfoCommand.getOrderNum());
                authorizedRequest.setMerchantOpenId(publicInfoCommand.getOpenid());
                authorizedRequest.setPaymentChannel(String.valueOf(PayTerminal.QR_CODE.code));
                // The one-argument result carries only the redirect URL built from the fields set
                // above.
                return new PublicConfigResult(authorizedRequest.getRedirectUrlString());
            }
        }else if(PayEntry.ALIPAY.equals(publicInfoCommand.getPayEntry())){
            // The configured sign type is passed through unless it is empty, in which case null is
            // sent.
            return new PublicConfigResult(lakalaPolyAliAppId, lakalaPolyAliKey, lakalaPolyPublicKey, "".equals(lakalaPolyAliSignType)? null:lakalaPolyAliSignType);
        }else {
            throw new BaseException("080000", "获取配置错误，请稍后再试");
        }
    }

    /**
     * Follows the same flow as getLakalaPolyConf, with three differences: a missing merchant
     * throws MerchantNotExistsException instead of using an empty Merchant, and the request also
     * carries a settle type and a member id. It is public, so it can be called without
     * publicConfig's disabled and QR code checks.
     */
    public PublicConfigResult getMybankConf(PublicConfigCommand publicInfoCommand) {
        if(PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())){
            if("0".equals(c2bAggregateAuthorization)) {
                return new PublicConfigResult(mybankWXAppId, mybankWXSecret);
            } else {
                // Replaces the injected repository field with the bean registered under this name,
                // and later calls in this singleton then use that bean.
                signMyBankMerchantRepository = (SignMyBankMerchantRepository) SpringDomainRegistry.getBean("signMyBankMerchantRepository");
                SignMyBankMerchant signMyBankMerchant = signMyBankMerchantRepository.fromMerchant(publicInfoCommand.getMerchantId());
                if (signMyBankMerchant == null) {
                    throw new BaseException("080000", "签约信息有误");
                }
                Store store = new Store();
                if (publicInfoCommand.getStoreId() != null) {
                    store = storeRepository.fromId(publicInfoCommand.getStoreId());
                }
                Merchant merchant = null;
                if (publicInfoCommand.getMerchantId() != null) {
                    merchant = merchantRepository.fromId(publicInfoCommand.getMerchantId());
                }

                // This is reached when no merchant id was given; the merchant's name is required
                // for the order description and merchant name below.
                if(merchant == null){
                    throw new MerchantNotExistsException();
                }

                // A fee code of 01 maps to T+0 and 02 maps to T+1; no fee record or any other code
                // leaves feeType null, so no settle type is set.
                String feeType = null;
                SignMyBankFee signMyBankFee =
                        signMyBankFeeRepository.fromMerchant(publicInfoCommand.getMerchantId());
                if(signMyBankFee != null && "01".equals(signMyBankFee.getFeeType())){
                    feeType = "T+0";
                }else if(signMyBankFee != null && "02".equals(signMyBankFee.getFeeType())){
                    feeType = "T+1";
                }
                String subPayChannel = null;
                // Always WECHAT here, for the same reason as in getLakalaPolyConf.
                if(PayEntry.WXPAY.equals(publicInfoCommand.getPayEntry())){
                    subPayChannel = "WECHAT";
                }else{
                    throw new BaseException("080000", "获取配置错误，请稍后再试");
                }
                /*
                 * 收银台中展示的商品描述，门店的描述优先于商户的描述
                 */
                String orderDes = null;
                // Same order as in getLakalaPolyConf: the store's non-empty description overrides
                // the merchant's.
                if(merchant.getMerchantAliPay() != null && merchant.getMerchantAliPay().getGoodsDescription() != null && !merchant.getMerchantAliPay().getGoodsDescription().isEmpty()){
                    orderDes = merchant.getMerchantAliPay().getGoodsDescription();
                }
                if(store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()){
                    orderDes = store.getGoodsDescription();
                }

                //拼接请求链接
                AuthorizedRequest authorizedRequest = new AuthorizedRequest();
                // The fields match the lakalaPoly request except for the mybank config values and
                // the MY_BANK pay channel.
                authorizedRequest.setAppId(mybankConfig.getCustomerAppId());
                authorizedRequest.setNonceStr(RandomDigital.randomNumberAll(24));
                authorizedRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
                authorizedRequest.setPayChannel("MY_BANK");
                authorizedRequest.setSubPayChannel(subPayChannel);
                authorizedRequest.setCallbackUrl(mybankConfig.getCallbackUrl());
                authorizedRequest.setPrepayUrl(mybankConfig.getPrepayUrl());
                if(publicInfoCommand.getAmount() != null){
                    authorizedRequest.setTxnAmt(publicInfoCommand.getAmount().toString());
                }
                authorizedRequest.setOrderDesc(orderDes == null?merchant.getName():orderDes);
                authorizedRequest.setMerchantName(merchant.getName());
                if (store != null) {
                    authorizedRequest.setStoreName(store.getStoreName());
                }
                if(publicInfoCommand.getQrcodeId() != null){
                    authorizedRequest.setQrcodeId(String.valueOf(publicInfoCommand.getQrcodeId().getId()));
                }
                authorizedRequest.setOrderNum(publicInfoCommand.getOrderNum());
                authorizedRequest.setMerchantOpenId(publicInfoCommand.getOpenid());
                authorizedRequest.setPaymentChannel(String.valueOf(PayTerminal.QR_CODE.code));
                // These two fields are the ones only this channel adds to the request.
                authorizedRequest.setSettleType(feeType);
                authorizedRequest.setMemberId(publicInfoCommand.getMemberId());
                return new PublicConfigResult(authorizedRequest.getRedirectUrlString());
            }
        }else if(PayEntry.ALIPAY.equals(publicInfoCommand.getPayEntry())){
            // The ALIPAY path reads the mybank keys but the mybankPolyAliSignType property, and an
            // empty value becomes null.
            return new PublicConfigResult(mybankAliAppId, mybankAliKey, mybankPublicKey, "".equals(mybankPolyAliSignType)? null:mybankPolyAliSignType);
        }else {
            throw new BaseException("080000", "获取配置错误，请稍后再试");
        }
    }

    //获取商户通道
    public Long merchantIsLBFPayChannel(Long qrcodeId, Long orderId, Long userId) {
        // The merchant is derived from whichever id is given first, in the order QR code, order,
        // user.
        MerchantId merchantId = getMerchantId(qrcodeId, orderId, userId);
        PayChannel payChannel = null;
        if(merchantId != null){
            // Asks for a signed LBFPAY channel of pay type INSTALLMENT_PAY; the method returns
            // that channel's id, or null when nothing is signed or no merchant was found.
            payChannel = payChannelRepository.payChannelIsSign(PayEntry.LBFPAY, PayType.INSTALLMENT_PAY, merchantId);
        }
        return payChannel == null ? null : payChannel.getId().getId();
    }

    //获取商户通道
    public boolean merchantIsWxPayChannel(Long merchantId, Long qrcodeId, Long orderId, Long userId) {
        MerchantId id;
        // An explicit merchant id takes precedence, and the other three ids are then ignored.
        if(merchantId != null){
            id = new MerchantId(merchantId);
        }else{
            id = getMerchantId(qrcodeId, orderId, userId);
        }
        PayChannel payChannel = null;
        if(id != null){
            payChannel = payChannelRepository.payChannelIsSign(PayEntry.WXPAY, PayType.MICRO_PAY, id);
        }
        // Returns true only when the signed WXPAY MICRO_PAY channel has id 1; another channel id,
        // no signed channel or no merchant gives false.
        return payChannel == null ? false : (payChannel.getId().getId() == 1L ? true : false);
    }

    /**
     * Only the first non-null id is consulted, so a QR code id wins even when an order id for a
     * different merchant is also passed; if all three are null the result is null.
     */
    private MerchantId getMerchantId(Long qrcodeId, Long orderId, Long userId) {
        MerchantId merchantId = null;
        if(qrcodeId != null){
            Qrcode qrcode = qrcodeRepository.fromId(new QrcodeId(qrcodeId));
            merchantId = new MerchantId(qrcode.getMerchantId());
        }else if(orderId != null){
            PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(orderId));
            merchantId = payOrder.getMerchantId();
        }else if(userId != null){
            MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
            merchantId = merchantUser.getMerchantId();
        }
        return merchantId;
    }
}
