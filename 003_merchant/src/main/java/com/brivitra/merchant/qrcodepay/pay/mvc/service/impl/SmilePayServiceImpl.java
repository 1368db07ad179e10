/*
 * Starts a face-payment (smile-pay) session with Alipay and reports the Alipay identifiers that a
 * merchant's device needs. Both methods resolve the merchant's Alipay ISV in the same way: they
 * take the first payment-config row for the merchant id, check that it has a non-zero ISV id, and
 * then load that ISV. initialize uses the ISV's app id, keys and sign type to sign a Zoloz
 * initialize call on the merchant's behalf, stores the returned zimId and client data, and returns
 * them. getMerchantInfoDTO only copies identifiers from the store, ISV and merchant rows into a
 * DTO.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.ZolozAuthenticationCustomerSmilepayInitializeRequest;
import com.alipay.api.response.ZolozAuthenticationCustomerSmilepayInitializeResponse;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.SmilePayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.GetMerchantInfoCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.SmilePayInitializeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.GetMerchantInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InitializeInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.SmilePayInitializeDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.exception.AliIsvNotExistException;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InAliMerchantStoreMapper;
import com.brivitra.partner.platform.dao.InAliPayMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InSignAliAuthMerchantMapper;
import com.brivitra.partner.platform.dao.InSmilePayInitializeMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliMerchantStore;
import com.brivitra.partner.platform.model.InAliMerchantStoreExample;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.partner.platform.model.InAliPayMerchantExample;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InSignAliAuthMerchantExample;
import com.brivitra.partner.platform.model.InSmilePayInitializeWithBLOBs;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmilePayServiceImpl implements SmilePayService {

    private static final Logger log = LoggerFactory.getLogger(SmilePayServiceImpl.class);

    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;

    @Autowired
    private InMerchantMapper inMerchantMapper;

    @Autowired
    private InSignAliAuthMerchantMapper inSignAliAuthMerchantMapper;

    @Autowired
    private InSmilePayInitializeMapper inSmilePayInitializeMapper;

    @Autowired
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    @Autowired
    private InAliMerchantStoreMapper inAliMerchantStoreMapper;
    @Autowired
    private InAliIsvMapper inAliIsvMapper;
    @Autowired
    private InAliPayMerchantMapper inAliPayMerchantMapper;

    //支付宝接口地址
    @Value("${alipay.gateway.url}")
    private String url;
    @Override
    public SmilePayInitializeDTO initialize(SmilePayInitializeCommand smilePayInitializeCommand) {
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(smilePayInitializeCommand.getMerchantUserId());
        InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(inMerchantUser.getMerchantId());
        InSignAliAuthMerchantExample inSignAliAuthMerchantExample = new InSignAliAuthMerchantExample();
        inSignAliAuthMerchantExample.createCriteria().andMerchantIdEqualTo(inMerchantUser.getMerchantId());

        InitializeInfoDTO initializeInfoVO = new InitializeInfoDTO();

        InAliPayMerchantExample inAliPayMerchantExample = new InAliPayMerchantExample();
        inAliPayMerchantExample.createCriteria().andMerchantIdEqualTo(smilePayInitializeCommand.getMerchantId());
        List<InAliPayMerchant> inAliPayMerchants = inAliPayMerchantMapper.selectByExample(inAliPayMerchantExample);
        if (inAliPayMerchants == null || inAliPayMerchants.size() == 0){
            throw new BaseException("080000", "获取商户配置信息错误");
        }
        // Only the first config row is used when several match; an ISV id of zero counts as
        // unconfigured and is rejected.
        InAliPayMerchant inAliPayMerchant = inAliPayMerchants.get(0);
        if (inAliPayMerchant == null || inAliPayMerchant.getAliIsvId() == 0L){
            throw new BaseException("080000", "获取商户服务商配置信息错误");
        }

        InAliIsv inAliIsv = inAliIsvMapper.selectByPrimaryKey(inAliPayMerchant.getAliIsvId());
        if (inAliIsv == null){
            throw new AliIsvNotExistException();
        }
        log.info("支付宝基本参数:Appid={},Pid={}", inAliIsv.getAppid(), inAliIsv.getPid());

        // The client signs with the ISV's private key and checks responses with its public key.
        // The merchant is chosen per call by the app_auth_token parameter added further down.
        AlipayClient alipayClient = new DefaultAlipayClient(url,inAliIsv.getAppid(), inAliIsv.getAliKey(),"json", "UTF-8", inAliIsv.getPublicKey(), inAliIsv.getSignType());
        ZolozAuthenticationCustomerSmilepayInitializeRequest request = new ZolozAuthenticationCustomerSmilepayInitializeRequest();

        JSONObject zimmetainfo = JSON.parseObject(smilePayInitializeCommand.getMetainfo());

        JSONObject merchantInfo = zimmetainfo.getJSONObject("merchantInfo");
        //订单金额，分转元
        if (smilePayInitializeCommand.getTotalAmount() != null) {
            // For example, a totalAmount of 1999 becomes 19.99 and 5 becomes 0.05. With no amount,
            // pay_amount is left as whatever the caller's merchantInfo already held.
            BigDecimal totalAmount = smilePayInitializeCommand.getTotalAmount().divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
            merchantInfo.put("pay_amount", totalAmount);
        }
        //订单币种
        merchantInfo.put("pay_currency", "CNY");

        // Identity fields are sent only when non-blank. certType IDCARD depends on certNo, so a
        // name without a number is sent without a type.
        JSONObject extInfo = new JSONObject();
        if (StringUtils.isNotBlank(smilePayInitializeCommand.getCertNo())) {
            extInfo.put("certNo", smilePayInitializeCommand.getCertNo());
        }
        if (StringUtils.isNotBlank(smilePayInitializeCommand.getCertName())) {
            extInfo.put("certName", smilePayInitializeCommand.getCertName());
        }
        if (StringUtils.isNotBlank(smilePayInitializeCommand.getCertNo())) {
            extInfo.put("certType", "IDCARD");
        }
        if (StringUtils.isNotBlank(smilePayInitializeCommand.getBizType())) {
            extInfo.put("bizType", smilePayInitializeCommand.getBizType());
        }
        // Replaces any extInfo in the caller's metainfo, even when every field was blank and the
        // object is empty.
        zimmetainfo.put("extInfo", extInfo);
        request.putOtherTextParam("app_auth_token", inMerchant.getAppAuthToken());
        request.setBizContent(zimmetainfo.toJSONString());
        log.info("刷脸支付初始化请求参数{}", JSON.toJSONString(request));
        ZolozAuthenticationCustomerSmilepayInitializeResponse zolozResponse = null;
        try {
            // A transport or signing failure is logged and rethrown as a BaseException with the
            // generic code, dropping the Alipay exception detail from the thrown error.
            zolozResponse = alipayClient.execute(request);
        } catch (AlipayApiException e) {
            e.printStackTrace();
            throw new BaseException("080000", "初始化失败");
        }
        log.info("刷脸支付初始化返回参数{}", JSON.toJSONString(zolozResponse));
        // A response that arrives but is not successful is turned into a BaseException that
        // carries Alipay's own code and subMsg, so callers see the gateway's reason. Nothing is
        // stored in this case.
        if (!zolozResponse.isSuccess()) {
            log.error("支付宝授权结果失败，code={}，subCode={}，msg={}，subMsg={}",
                    zolozResponse.getCode(), zolozResponse.getSubCode(), zolozResponse.getMsg(), zolozResponse.getSubMsg());
            throw new BaseException(zolozResponse.getCode(), zolozResponse.getSubMsg());
        }
        // The result field is parsed as JSON to get zimId and zimInitClientData. The same two
        // values are both stored and returned.
        initializeInfoVO = JSON.parseObject(zolozResponse.getResult(), InitializeInfoDTO.class);
        InSmilePayInitializeWithBLOBs inSmilePayInitialize = new InSmilePayInitializeWithBLOBs();
        // The command is copied into the record first, so that the explicit setters below decide
        // scene, zimId, client data and both timestamps whatever the copy put there.
        BeanUtils.convertBean(smilePayInitializeCommand,inSmilePayInitialize);
        inSmilePayInitialize.setScene("security_code");
        inSmilePayInitialize.setZimId(initializeInfoVO.getZimId());
        inSmilePayInitialize.setZimInitClientData(initializeInfoVO.getZimInitClientData());
        inSmilePayInitialize.setCreateTime(new Date());
        inSmilePayInitialize.setUpdateTime(new Date());
        // The row is inserted only after a successful Alipay response. A failed initialization
        // therefore leaves no record.
        inSmilePayInitializeMapper.insertSelective(inSmilePayInitialize);
        SmilePayInitializeDTO smilePayInitializeDTO = new SmilePayInitializeDTO();
        smilePayInitializeDTO.setZimId(initializeInfoVO.getZimId());
        smilePayInitializeDTO.setZimInitClientData(initializeInfoVO.getZimInitClientData());

        return smilePayInitializeDTO;
    }

    @Override
    public GetMerchantInfoDTO getMerchantInfoDTO(GetMerchantInfoCommand getMerchantInfoCommand) {
        GetMerchantInfoDTO getMerchantInfoDTO = new GetMerchantInfoDTO();
        InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(getMerchantInfoCommand.getMerchantId());

        InAliMerchantStoreExample inAliMerchantStoreExample = new InAliMerchantStoreExample();
        inAliMerchantStoreExample.createCriteria().andMerchantIdEqualTo(getMerchantInfoCommand.getMerchantId());
        List<InAliMerchantStore> inAliMerchantStores = inAliMerchantStoreMapper.selectByExample(inAliMerchantStoreExample);
        // With no store rows, storeCode stays unset and the method goes on without error.
        if (inAliMerchantStores != null && inAliMerchantStores.size() > 0){
            InAliMerchantStore inAliMerchantStore = inAliMerchantStores.get(0);
            getMerchantInfoDTO.setStoreCode(inAliMerchantStore.getAliStoreId());
        }

        InAliPayMerchantExample inAliPayMerchantExample = new InAliPayMerchantExample();
        inAliPayMerchantExample.createCriteria().andMerchantIdEqualTo(getMerchantInfoCommand.getMerchantId());
        List<InAliPayMerchant> inAliPayMerchants = inAliPayMerchantMapper.selectByExample(inAliPayMerchantExample);
        // Same ISV resolution and error codes as initialize, so a merchant that can be initialized
        // also yields an app id and partner id here.
        if (inAliPayMerchants == null || inAliPayMerchants.size() == 0){
            throw new BaseException("080000", "获取商户配置信息错误");
        }
        InAliPayMerchant inAliPayMerchant = inAliPayMerchants.get(0);
        if (inAliPayMerchant == null || inAliPayMerchant.getAliIsvId() == 0L){
            throw new BaseException("080000", "获取商户服务商配置信息错误");
        }

        InAliIsv inAliIsv = inAliIsvMapper.selectByPrimaryKey(inAliPayMerchant.getAliIsvId());
        if (inAliIsv == null){
            throw new AliIsvNotExistException();
        }
        log.info("支付宝基本参数:Appid={},Pid={}", inAliIsv.getAppid(), inAliIsv.getPid());

        getMerchantInfoDTO.setAppId(inAliIsv.getAppid());
        getMerchantInfoDTO.setPartnerId(inAliIsv.getPid());

        // The DTO's merchantId is the merchant's Alipay user id, not the internal id from the
        // command.
        getMerchantInfoDTO.setMerchantId(inMerchant.getAliUserId());
        return getMerchantInfoDTO;
    }


}
