/*
 * Runs deposit-style pre-authorization against the WeChat Pay deposit API. It freezes funds from a
 * payment code or face credential, reverses (unfreezes) a freeze, settles a freeze into a payment
 * order, and refreshes a freeze's state by querying the remote order. Each remote entry point
 * first resolves the merchant's signing row and looks up ISV settings in Dictionary.WXIsv. It then
 * builds a Configuration, asks WxRequestUtils for a WeixinPayService, and writes local records
 * before and after the remote call. Freeze and unfreeze records are inserted in an in-progress
 * state and moved to success, failed or complete from the answer, or, when the answer is
 * undecided, after polling the order query with sleeps of up to 60 seconds in total. Amounts are
 * kept in yuan locally and converted to and from fen at the API boundary.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.response.WeiXinRespCode;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeWxMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthUnfreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeWx;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.FreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.PayCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.UnFreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.UnFreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.UnFreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.WxDepositReponseAdapter;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PreAuthException;
import com.brivitra.merchant.common.exception.ParameterException;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InOrderWXPayMapper;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InOrderWXPay;
import com.brivitra.partner.platform.model.InOrderWXPayExample;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.DepositFacepayReq;
import com.brivinia.weixin.pay.protocol.DepositFacepayResp;
import com.brivinia.weixin.pay.protocol.DepositMicropayReq;
import com.brivinia.weixin.pay.protocol.DepositMicropayResp;
import com.brivinia.weixin.pay.protocol.DepositOrderqueryReq;
import com.brivinia.weixin.pay.protocol.DepositOrderqueryResp;
import com.brivinia.weixin.pay.protocol.DepositReverseReq;
import com.brivinia.weixin.pay.protocol.DepositReverseResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * <p>
 * Description:提供关于微信形式的预授权数据服务
 * </p>
 */
@Service
public class PreAuthWxpayImpl extends AbstractPreAuthPay {

    private static final Logger log = LoggerFactory.getLogger(PreAuthWxpayImpl.class);

    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;
    @Autowired
    private InMerchantMapper inMerchantMapper;
    @Autowired
    private AgentWXPayMerchantMapper agentWxPayMerchantMapper;
    @Autowired
    private AutoPreAuthFreezeMapper autoPreAuthFreezeMapper;
    @Autowired
    private AutoPreAuthFreezeWxMapper autoPreAuthFreezeWxMapper;
    @Autowired
    private AutoPreAuthUnfreezeMapper autoPreAuthUnfreezeMapper;
    /**
     * inStoreMapper and inStoreUserMapper are read only by payCommand, to pick the goods
     * description from the cashier's store.
     */
    @Autowired
    private InStoreMapper inStoreMapper;
    @Autowired
    private InStoreUserMapper inStoreUserMapper;
    @Autowired
    private AutoPreAuthPayMapper autoPreAuthPayMapper;
    /**
     * payOrderRepository, agentOrderPayMapper and inOrderWXPayMapper are read only by
     * supportManayUnfreeze, and payApplication only by pay.
     */
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    @Autowired
    private InOrderWXPayMapper inOrderWXPayMapper;

    @Autowired
    private PayApplication payApplication;

    /**
     * 冻结
     *
     * @param freezeCommand 冻结命令
     * @return FreezeDTO
     */
    @Override
    public FreezeDTO freeze(FreezeCommand freezeCommand) {
        // Order matters: the signing row supplies both the ISV id and the merchant id, and
        // createFreezeOrder inserts the local freeze as FREEZING before any remote call so
        // createFreezeWxOrder can link to its id. A PreAuthException thrown out of freezeInvoke
        // propagates without touching the record, which then stays FREEZING.
        AgentWXPayMerchant agentWXPayMerchant = checkSign(freezeCommand);
        MerchantWXIsvCommon wxIsv = queryWxIsvInfo(agentWXPayMerchant.getWxIsvId());
        Configuration configuration = queryConfiguration(wxIsv);
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(agentWXPayMerchant.getMerchantId());
        AutoPreAuthFreeze freeze = createFreezeOrder(merchant, freezeCommand);
        AutoPreAuthFreezeWx freezeWx = createFreezeWxOrder(merchant, freeze);
        log.info("开始进行微信预授权冻结");
        WxDepositReponseAdapter resp = freezeInvoke(freezeCommand, freezeWx, configuration, merchant, wxIsv);

        // A null response, a communication failure and any business error other than the two codes
        // below each mark the freeze FAILED before throwing, so the caller gets an exception
        // instead of a DTO.
        if (null == resp) {
            updateFreezeOrderFailed(freeze);
            throw new PreAuthException("未返回冻结信息，请尝试重新冻结");
        }
        if (!"SUCCESS".equals(resp.getReturn_code())) {//通信错误
            updateFreezeOrderFailed(freeze);
            throw new PreAuthException(resp.getReturn_msg());
        }
        if (!"SUCCESS".equals(resp.getResult_code())) {//业务错误
            // ERROR_USERPAYING and ERROR_SYSTEMERROR are treated as undecided: the record stays
            // FREEZING, the partial response is stored, and poolingFreeze polls the order query.
            // If polling ends undecided, this method still returns a DTO, with FREEZING status and
            // no freeze time.
            if (WeiXinRespCode.ERROR_USERPAYING.code.equals(resp.getErr_code()) || WeiXinRespCode.ERROR_SYSTEMERROR.code.equals(resp.getErr_code())) {
                freeze.setStatus(FreezeStatus.FREEZING.value);
                // The transaction id is stored as given here and is overwritten by poolingFreeze
                // if polling reaches success.
                freeze.setAuthNo(resp.getTransaction_id());//微信授权单号
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                responseToFreezeWx(freezeWx, resp);
                autoPreAuthFreezeWxMapper.updateByPrimaryKeySelective(freezeWx);
                poolingFreeze(freeze, freezeWx, configuration, merchant.getSubMchId(), wxIsv.getCertFile());
            } else {
                updateFreezeOrderFailed(freeze);
                throw new PreAuthException(resp.getErr_code_des());
            }
        } else {//成功
            freeze.setStatus(FreezeStatus.SUCCESS.value);
            // time_end is read as a 14-digit yyyyMMddHHmmss string in the server's default time
            // zone. A value in another shape makes LocalDateTime.parse throw before the record is
            // updated.
            freeze.setFreezeTime(Date.from(LocalDateTime.parse(resp.getTime_end(), DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).atZone(ZoneId.systemDefault()).toInstant()));
            freeze.setAuthNo(resp.getTransaction_id());
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            responseToFreezeWx(freezeWx, resp);
            autoPreAuthFreezeWxMapper.updateByPrimaryKeySelective(freezeWx);
        }
        log.info("开始进行微信预授权结束");
        // The DTO is built from the local record, not from the response, so freezeTime stays unset
        // while the freeze is pending.
        FreezeDTO dto = new FreezeDTO();
        dto.setId(freeze.getId());
        dto.setAuthNo(freeze.getAuthNo());
        // The amount reported is the one the command requested, not the total_fee echoed back by
        // WeChat.
        dto.setFreezeAmount(freeze.getAmount());
        if (freeze.getFreezeTime() != null) {
            dto.setFreezeTime(freeze.getFreezeTime().getTime());
        }
        dto.setNote(freeze.getNote());
        dto.setStatus(freeze.getStatus());
        return dto;
    }

    /**
     * 冻结请求
     *
     * @param freezeCommand freezeCommand
     * @param freezeWx      freezeWx
     * @param configuration configuration
     * @param merchant      merchant
     * @param wxIsv         wxIsv
     * @return WxDepositReponseAdapter
     */
    private WxDepositReponseAdapter freezeInvoke(FreezeCommand freezeCommand, AutoPreAuthFreezeWx freezeWx, final Configuration configuration, final InMerchant merchant, final MerchantWXIsvCommon wxIsv) {
        // FACE_PAY builds a deposit face-pay request that carries face_code and openid. Every
        // other pay type goes through deposit micropay with the customer's auth code. Both
        // responses are wrapped in WxDepositReponseAdapter so freeze reads them through one shape.
        WxDepositReponseAdapter resp;
        if (freezeCommand.getPayType() == PayType.FACE_PAY) {//刷脸支付
            DepositFacepayReq req = new DepositFacepayReq();
            req.setDeposit(freezeWx.getDeposit());//是否创建预授权单 Y：创建 N：不创建
            req.setAppid(configuration.getAppId());//appid
            req.setMch_id(configuration.getMchId());//商户号
            req.setSub_mch_id(merchant.getSubMchId());//子商户号
            req.setBody(freezeWx.getBody());//商品描述
            req.setOut_trade_no(freezeWx.getOutTradeNo());//商户订单号
            // The yuan amount is multiplied by 100 and cut to whole fen by longValue: 12.34
            // becomes 1234, and 12.345 becomes 1234.5 and then 1234.
            req.setTotal_fee(Objects.toString(freezeWx.getTotalFee().multiply(new BigDecimal(100)).longValue()));//标价金额，转换为分
            req.setFee_type(freezeWx.getFeeType());//标价币种
            req.setSpbill_create_ip(freezeWx.getSpbillCreateIp());//终端IP

            req.setFace_code(freezeCommand.getFaceCode());//人脸凭证
            req.setOpenid(freezeCommand.getOpenid());//用户在商户appid下的唯一标识

            req.setSign_type(freezeWx.getSignType());//签名类型
            // Each request gets a fresh 32-digit random nonce, so a retried freeze with the same
            // out_trade_no still carries a new nonce.
            req.setNonce_str(RandomStringUtils.randomNumeric(32));

            try {
                log.info("请求参数depositFacepayCommand：{}", JSON.toJSONString(req));
                DepositFacepayResp depositFacepayResp = this.instanceWeiXinPayService(configuration, wxIsv.getCertFile()).depositFacepay(req);
                log.info("响应参数depositFacepayResp：{}", JSON.toJSONString(depositFacepayResp));
                resp = new WxDepositReponseAdapter(depositFacepayResp);
            } catch (WeixinApiProxyException e) {
                e.printStackTrace();
                throw new PreAuthException(e.getMessage());
            }
        } else {//被扫
            DepositMicropayReq req = new DepositMicropayReq();
            req.setDeposit(freezeWx.getDeposit());//是否创建预授权单 Y：创建 N：不创建
            req.setAppid(configuration.getAppId());//appid
            req.setMch_id(configuration.getMchId());//商户号
            req.setSub_mch_id(merchant.getSubMchId());//子商户号
            req.setBody(freezeWx.getBody());//商品描述
            req.setOut_trade_no(freezeWx.getOutTradeNo());//商户订单号
            // Same yuan-to-fen truncation as in the face-pay branch.
            req.setTotal_fee(Objects.toString(freezeWx.getTotalFee().multiply(new BigDecimal(100)).longValue()));//标价金额，转换为分
            req.setFee_type(freezeWx.getFeeType());//标价币种
            req.setSpbill_create_ip(freezeWx.getSpbillCreateIp());//终端IP
            req.setAuth_code(freezeCommand.getAuthCode());//用户付款码

            req.setSign_type(freezeWx.getSignType());//签名类型
            req.setNonce_str(RandomStringUtils.randomNumeric(32));

            try {
                log.info("请求参数depositMicropayCommand：{}", JSON.toJSONString(req));
                DepositMicropayResp depositMicropayResp = this.instanceWeiXinPayService(configuration, wxIsv.getCertFile()).depositMicropay(req);
                log.info("响应参数depositMicropayResp：{}", JSON.toJSONString(depositMicropayResp));
                resp = new WxDepositReponseAdapter(depositMicropayResp);
            } catch (WeixinApiProxyException e) {
                e.printStackTrace();
                throw new PreAuthException(e.getMessage());
            }
        }
        return resp;
    }


    /**
     * 解冻
     *
     * @param unFreezeCommand unFreezeCommand
     * @return UnFreezeDTO
     */
    @Override
    public UnFreezeDTO unfreeze(UnFreezeCommand unFreezeCommand) {
        // 一 判断
        AutoPreAuthFreeze freeze = getFreezeById(unFreezeCommand.getId());
        // The ownership check runs only when the command carries a non-null, non-zero merchant
        // user id. A null or 0 id skips it.
        if (unFreezeCommand.getMerchantUserId() != null && unFreezeCommand.getMerchantUserId() != 0) {
            if (!freeze.getMerchantUserId().equals(unFreezeCommand.getMerchantUserId())) {
                throw new ParameterException("用户无权限解冻此订单");
            }
        }
        // Only a freeze in SUCCESS state can be reversed. FREEZING, FAILED and COMPLETE freezes
        // are rejected here.
        if (!FreezeStatus.SUCCESS.value.equals(freeze.getStatus())) {
            throw new PreAuthException("该状态不允许解冻");
        }

        // This lookup only needs a signing row to exist. Unlike checkSign, it does not test the
        // row's status.
        AgentWXPayMerchant agentWXPayMerchant = getSignMerchantByMerchantId(freeze.getMerchantId());
        MerchantWXIsvCommon wxIsv = queryWxIsvInfo(agentWXPayMerchant.getWxIsvId());
        Configuration configuration = queryConfiguration(wxIsv);
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(agentWXPayMerchant.getMerchantId());

        // 二 解冻发起
        AutoPreAuthUnfreeze unfreeze = createUnfreezeOrder(merchant, freeze);
        DepositReverseReq req = new DepositReverseReq();
        req.setAppid(configuration.getAppId());
        req.setMch_id(configuration.getMchId());
        req.setSub_mch_id(merchant.getSubMchId());
        req.setNonce_str(RandomStringUtils.randomNumeric(32));

        // The reverse targets the remote transaction id stored in authNo at freeze time, not the
        // local outAuthNo.
        req.setTransaction_id(freeze.getAuthNo());
        req.setSign_type("HMAC-SHA256");
        DepositReverseResp resp;
        try {
            log.info("请求参数depositReverseCommand：{}", JSON.toJSONString(req));
            resp = this.instanceWeiXinPayService(configuration, wxIsv.getCertFile()).depositReverse(req);
            log.info("响应参数depositReverseResp：{}", JSON.toJSONString(resp));
        } catch (WeixinApiProxyException e) {
            e.printStackTrace();
            throw new PreAuthException(e.getMessage());
        }
        if (null == resp) {
            throw new PreAuthException("未返回解冻信息，请尝试重新解冻");
        }
        if (!"SUCCESS".equals(resp.getReturn_code())) {
            throw new PreAuthException(resp.getReturn_msg());
        }
        if (!"SUCCESS".equals(resp.getResult_code())) {
            // Only ERROR_SYSTEMERROR leads to polling. poolingUnFreeze can mark the unfreeze
            // FAILED without throwing, so the returned DTO may carry FAILED or a still-UNFREEZING
            // status as well as SUCCESS.
            if (WeiXinRespCode.ERROR_SYSTEMERROR.code.equals(resp.getErr_code())) {
                this.poolingUnFreeze(freeze, unfreeze, configuration, merchant.getSubMchId(), wxIsv.getCertFile());
            } else {
                throw new PreAuthException(resp.getErr_code_des());
            }
        } else {
            // Immediate success completes both records: the freeze becomes COMPLETE, and the
            // unfreeze becomes SUCCESS with its transaction time set to now.
            freeze.setStatus(FreezeStatus.COMPLETE.value);
            freeze.setUpdateTime(new Date());
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            unfreeze.setGmtTrans(new Date());
            unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
            autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
        }

        UnFreezeDTO unFreezeDTO = new UnFreezeDTO();
        unFreezeDTO.setStatus(unfreeze.getStatus());
        unFreezeDTO.setId(unfreeze.getId());
        return unFreezeDTO;
    }


    /**
     * 支付
     *
     * @param payCommand payCommand
     * @return PayDTO
     */
    @Override
    public PayDTO pay(final PayCommand payCommand) {
        // Only a SUCCESS freeze can be turned into a payment. Once paid it becomes COMPLETE, so a
        // second pay or unfreeze on it is rejected.
        AutoPreAuthFreeze freeze = getFreezeById(payCommand.getId());
        if (!FreezeStatus.SUCCESS.value.equals(freeze.getStatus())) {
            throw new PreAuthException("该状态不允许支付");
        }
        // payCommand builds the scan-pay command keyed by the freeze's outAuthNo.
        // supportManayUnfreeze runs before scanPay, so any reset it makes to an existing order is
        // already written when scanPay starts.
        ScanPayCommand command = this.payCommand(payCommand, freeze);
        boolean manayFreeze = this.supportManayUnfreeze(command.getPayOrderNumber(), freeze.getStatus());
        // If scanPay throws, the freeze stays SUCCESS. Only a returned result moves it to
        // COMPLETE.
        OrderPayResult orderPayResult = payApplication.scanPay(payCommand.getAppid(), payCommand.getOutTradeNo(), command);
        freeze.setStatus(FreezeStatus.COMPLETE.value);
        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        // The flag computed above survives only when at least one AutoPreAuthPay row references
        // the resulting order id. With no such row it is forced to false.
        AutoPreAuthPayExample autoPreAuthPayExample = new AutoPreAuthPayExample();
        AutoPreAuthPayExample.Criteria payCriteria = autoPreAuthPayExample.createCriteria();
        payCriteria.andOrderIdEqualTo(orderPayResult.getId());
        List<AutoPreAuthPay> pays = autoPreAuthPayMapper.selectByExample(autoPreAuthPayExample);
        if (CollectionUtils.isEmpty(pays)) {
            //没有预授权支付记录，不支持再次解冻
            manayFreeze = false;
        }
        PayDTO payDTO = new PayDTO();
        payDTO.setOrderId(orderPayResult.getId());
        payDTO.setFreezeId(freeze.getId());
        payDTO.setOrderPayResult(orderPayResult);
        payDTO.setManayFreeze(manayFreeze);
        return payDTO;
    }

    /**
     * Checks whether a pay order already exists for the freeze's order number. An empty order
     * number, no matching order or a NOT_PAID order each return false without any write. Otherwise
     * the agent order row's status is set to 0, and the InOrderWXPay row linked to the order is
     * deleted only when exactly one exists; zero or several rows are left as they are. The method
     * then returns true.
     */
    private boolean supportManayUnfreeze(PayOrderNumber payOrderNumber, Byte freezeStatus) {
        if (StringUtils.isEmpty(payOrderNumber.getOrderNumber())) {
            return false;
        }
        PayOrder payOrder = payOrderRepository.fromOrderNumber(payOrderNumber);
        if (null == payOrder) {
            return false;
        }
        if (payOrder.getStatus().getCode() == PayOrder.Status.NOT_PAID.getCode()) {
            return false;
        }
        log.info("状态不一致，支持再次解冻修改开始");
        AgentOrderPayWithBLOBs agentOrderPay = new AgentOrderPayWithBLOBs();
        agentOrderPay.setId(payOrder.getId().getId());
        agentOrderPay.setStatus((byte) 0);
        agentOrderPayMapper.updateByPrimaryKeySelective(agentOrderPay);
        InOrderWXPayExample example = new InOrderWXPayExample();
        InOrderWXPayExample.Criteria criteria = example.createCriteria();
        criteria.andOrderIdEqualTo(payOrder.getId().getId());
        List<InOrderWXPay> orderWXPays = inOrderWXPayMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(orderWXPays) && orderWXPays.size() == 1) {
            InOrderWXPay inOrderWXPay = orderWXPays.get(0);
            inOrderWXPayMapper.deleteByPrimaryKey(inOrderWXPay.getId());
        }
        log.info("状态不一致，支持再次解冻修改结束");
        return true;
    }


    /**
     * 刷新
     *
     * @param refreshCommand refreshCommand
     * @return InfoDTO
     */
    @Override
    public InfoDTO refresh(RefreshCommand refreshCommand) {
        InfoDTO dto = new InfoDTO();
        // Resolves the same signing row, ISV settings and merchant as unfreeze. It then takes the
        // last non-FAILED unfreeze record in the order the mapper returns them. With none,
        // unfreeze stays null and every unfreeze update below is skipped.
        AutoPreAuthFreeze freeze = getFreezeById(refreshCommand.getId());
        AgentWXPayMerchant agentWXPayMerchant = getSignMerchantByMerchantId(freeze.getMerchantId());
        MerchantWXIsvCommon wxIsv = queryWxIsvInfo(agentWXPayMerchant.getWxIsvId());
        Configuration configuration = queryConfiguration(wxIsv);
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(agentWXPayMerchant.getMerchantId());
        AutoPreAuthUnfreeze unfreeze = null;
        AutoPreAuthUnfreezeExample unfreezeExample = new AutoPreAuthUnfreezeExample();
        unfreezeExample.createCriteria().andFreezeIdEqualTo(freeze.getId()).andStatusNotEqualTo(UnFreezeStatus.FAILED.value);
        List<AutoPreAuthUnfreeze> unfreezes = autoPreAuthUnfreezeMapper.selectByExample(unfreezeExample);
        if (!CollectionUtils.isEmpty(unfreezes)) {
            unfreeze = unfreezes.get(unfreezes.size() - 1);
        }
        // Runs a single order query by outAuthNo, without the retry loop. A null response, a
        // communication failure or a business error throws and leaves the local records unchanged.
        DepositOrderqueryResp resp = this.doSearch(freeze.getOutAuthNo(), configuration, merchant.getSubMchId(), wxIsv.getCertFile());
        if (null == resp) {
            throw new PreAuthException("未返回冻结信息");
        }
        if (!"SUCCESS".equals(resp.getReturn_code())) {
            throw new PreAuthException(resp.getReturn_msg());
        }
        if (!"SUCCESS".equals(resp.getResult_code())) {
            throw new PreAuthException(resp.getErr_code_des());
        }
        // Each trade_state maps to a local freeze status, and states that follow a reversal or
        // payment also update the chosen unfreeze record. A trade_state not listed here writes
        // nothing, and the DTO shows the stored status.
        if ("NOTPAY".equals(resp.getTrade_state()) || "PAYERROR".equals(resp.getTrade_state())) {
            // 该笔冻结单未支付或支付失败，预授权冻结失败
            freeze.setStatus(FreezeStatus.FAILED.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        } else if ("USERPAYING".equals(resp.getTrade_state())) {
            // A freeze the remote side still reports as in progress is put back to FREEZING,
            // whatever state was stored before.
            freeze.setStatus(FreezeStatus.FREEZING.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        } else if ("SUCCESS".equals(resp.getTrade_state())) {//授权冻结成功
            freeze.setStatus(FreezeStatus.SUCCESS.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        } else if ("REVOKED".equals(resp.getTrade_state())) {
            //冻结单已撤销或已解冻
            if (FreezeStatus.FREEZING.value.equals(freeze.getStatus()) || FreezeStatus.FAILED.value.equals(freeze.getStatus())) {
                freeze.setStatus(FreezeStatus.FAILED.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            }
            if (FreezeStatus.SUCCESS.value.equals(freeze.getStatus()) || FreezeStatus.COMPLETE.value.equals(freeze.getStatus())) {
                freeze.setStatus(FreezeStatus.COMPLETE.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                if (null != unfreeze) {
                    unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
                    dto.setThawAmount(unfreeze.getAmount());
                }
            }
        } else if ("SETTLING".equals(resp.getTrade_state())) {
            //解冻转账中
            freeze.setStatus(FreezeStatus.SUCCESS.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            // While settling, the freeze stays SUCCESS and the unfreeze is marked SUCCESS. Unlike
            // REVOKED, no thawAmount is reported.
            if (null != unfreeze) {
                unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            }
        } else if ("SETTLEMENTFAIL".equals(resp.getTrade_state())) {
            //解冻转账失败
            log.error("冻结单transaction_id={}解冻失败", freeze.getAuthNo());
            // A failed settlement keeps the freeze SUCCESS, which unfreeze requires, so it can be
            // reversed again. The unfreeze is marked FAILED, which also excludes it from the next
            // refresh's lookup.
            freeze.setStatus(FreezeStatus.SUCCESS.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            if (null != unfreeze) {
                unfreeze.setStatus(UnFreezeStatus.FAILED.value);
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            }
        } else if ("CONSUMED".equals(resp.getTrade_state())) {
            // 该笔冻结单已支付完成
            freeze.setStatus(FreezeStatus.COMPLETE.value);
            // A consumed freeze is completed, and any pending unfreeze is marked SUCCESS.
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            if (null != unfreeze) {
                unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            }
        }
        dto.setId(freeze.getId());
        dto.setMerchantUserId(freeze.getMerchantUserId());
        dto.setFreezeAmount(freeze.getAmount());
        dto.setAuthNo(freeze.getAuthNo());
        if (freeze.getFreezeTime() != null) {
            dto.setFreezeTime(freeze.getFreezeTime().getTime());
        }
        dto.setNote(freeze.getNote());
        dto.setStatus(freeze.getStatus());
        dto.setPayEntry(freeze.getPayEntry());
        dto.setPayEntryText(PayEntry.getPayEntry(freeze.getPayEntry().intValue()).name);
        dto.setPayType(freeze.getPayType());
        dto.setPayTypeText(PayType.getPayType(freeze.getPayType()).name);
        dto.setPayTerminal(freeze.getPayTerminal());
        // An unknown terminal code yields an empty text instead of a name.
        dto.setPayTerminalText(Optional.ofNullable(PayTerminal.getPayTerminal(freeze.getPayTerminal().intValue())).map(payTerminal -> payTerminal.name).orElse(""));
        // As the last step, refreshPay receives the filled DTO together with the freeze and the
        // caller's merchant user id.
        refreshPay(freeze, dto, refreshCommand.getMerchantUserId());
        return dto;
    }

    private ScanPayCommand payCommand(final PayCommand payCommand, final AutoPreAuthFreeze freeze) {
        // The goods text falls back in three steps. It starts as the merchant name, becomes the
        // merchant's goods description if that is non-empty, and becomes the store's goods
        // description when the freeze's merchant user is linked to a store user and that store's
        // description is non-empty.
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(freeze.getMerchantId());
        String goods = merchant.getName();
        if (!StringUtils.isEmpty(merchant.getGoodsDescription())) {
            goods = merchant.getGoodsDescription();
        }
        InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(freeze.getMerchantUserId());
        if (merchantUser.getStoreUserId() != null) {
            InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
            InStore store = inStoreMapper.selectByPrimaryKey(storeUser.getStoreId());
            if (!StringUtils.isEmpty(store.getGoodsDescription())) {
                goods = store.getGoodsDescription();
            }
        }
        // The pay amount is rounded to 2 places HALF_UP and held as a double, so 10.005 becomes
        // 10.01; it is passed twice. The freeze's outAuthNo becomes the order number, and the
        // rounded freeze amount is the last Money.
        ScanPayCommand command = new ScanPayCommand(new MerchantUserId(freeze.getMerchantUserId().longValue()),
                new Money(payCommand.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), new Money(payCommand.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()),
                new Good(goods, null), PayEntry.WXPAY, PayType.ALI_PAY_FUND_AUTH, PayTerminal.PC, "", "", payCommand.getSearchIndex(), new PayOrderNumber(freeze.getOutAuthNo()),
                new Money(freeze.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        return command;
    }


    @Override
    AgentWXPayMerchant checkSign(final FreezeCommand freezeCommand) {
        // Resolves the merchant through the merchant user and takes the first signing row for that
        // merchant. If there is no row, or the row's status byte is not 3, it throws
        // PreAuthException.
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(freezeCommand.getMerchantUserId());
        Long merchantId = inMerchantUser.getMerchantId();
        AgentWXPayMerchantCriteria criteria = new AgentWXPayMerchantCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentWXPayMerchant> agentWXPayMerchants = agentWxPayMerchantMapper.selectByExample(criteria);
        if (CollectionUtils.isEmpty(agentWXPayMerchants)) {
            throw new PreAuthException("商户没有授权预授权");
        }
        AgentWXPayMerchant agentWXPayMerchant = agentWXPayMerchants.get(0);
        if (!Byte.valueOf("3").equals(agentWXPayMerchant.getStatus())) {
            throw new PreAuthException("商户没有完成预授权授权");
        }
        return agentWXPayMerchant;

    }

    private Configuration queryConfiguration(MerchantWXIsvCommon wxIsv) {
        // The fourth argument is null. The certificate bytes reach WxRequestUtils.get separately,
        // in instanceWeiXinPayService.
        return new Configuration(wxIsv.getAppId(), wxIsv.getMchId(), wxIsv.getAppKey(), null, wxIsv.getCertPassword());
    }

    private MerchantWXIsvCommon queryWxIsvInfo(Long isvId) {
        log.info("拿取微信配置...Key：" + isvId);
        // ISV settings come from the in-memory Dictionary.WXIsv map keyed by ISV id. An absent key
        // throws WXIsvNotExistsException instead of returning null.
        MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(isvId);
        if (merchantWXIsvCommon == null) {
            throw new WXIsvNotExistsException();
        }
        return merchantWXIsvCommon;
    }

    /**
     * 创建商户订单号
     *
     * @param freezeCommand freezeCommand
     * @return String
     */
    @Override
    String generateOutAuthNo(final FreezeCommand freezeCommand) {
        // Each call builds a fresh number through PayOrderNumber.createOrderNumber.
        // createFreezeOrder calls this only when the command brings no order number of its own.
        return new PayOrderNumber().createOrderNumber().getOrderNumber();
    }

    private AutoPreAuthFreeze createFreezeOrder(InMerchant merchant, FreezeCommand freezeCommand) {
        // Builds the local freeze in FREEZING state, holding the requested yuan amount and the
        // outAuthNo that becomes the WeChat out_trade_no, and inserts it at once.
        // createFreezeWxOrder reads its id right after, so the insert has to populate the id.
        AutoPreAuthFreeze freeze = new AutoPreAuthFreeze();
        freeze.setMerchantId(merchant.getId());
        freeze.setMerchantUserId(freezeCommand.getMerchantUserId());
        freeze.setPayEntry((byte) PayEntry.WXPAY.value);
        freeze.setPayType((byte) freezeCommand.getPayType().value);
        freeze.setPayTerminal(freezeCommand.getChannel().byteValue());
        freeze.setAuthCode(freezeCommand.getAuthCode());
        freeze.setAmount(freezeCommand.getTotalFee());
        freeze.setOutAuthNo(freezeCommand.getOrderNumber() != null ? freezeCommand.getOrderNumber() : generateOutAuthNo(freezeCommand));
        freeze.setStatus(FreezeStatus.FREEZING.value);
        freeze.setCreateTime(new Date());
        freeze.setUpdateTime(new Date());
        autoPreAuthFreezeMapper.insert(freeze);
        return freeze;
    }

    private AutoPreAuthFreezeWx createFreezeWxOrder(InMerchant merchant, AutoPreAuthFreeze freeze) {
        // The WeChat detail row copies outAuthNo and amount from the freeze and sets deposit Y,
        // CNY and HMAC-SHA256. freezeInvoke builds its request from these stored values.
        AutoPreAuthFreezeWx freezeWx = new AutoPreAuthFreezeWx();
        freezeWx.setFreezeId(freeze.getId());
        freezeWx.setDeposit("Y");
        freezeWx.setBody(merchant.getName());
        freezeWx.setOutTradeNo(freeze.getOutAuthNo());//商户授权单号
        freezeWx.setTotalFee(freeze.getAmount());
        freezeWx.setFeeType("CNY");
        try {
            // The terminal IP is this server's own host address. If it cannot be resolved, the
            // error is logged and spbill_create_ip stays null in both the row and the request.
            freezeWx.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错", e);
            e.printStackTrace();
        }
        freezeWx.setSignType("HMAC-SHA256");
        autoPreAuthFreezeWxMapper.insert(freezeWx);
        return freezeWx;
    }

    private AutoPreAuthUnfreeze createUnfreezeOrder(final InMerchant merchant, final AutoPreAuthFreeze freeze) {
        // Each unfreeze covers the full freeze amount and starts as UNFREEZING; no partial amount
        // is supported.
        AutoPreAuthUnfreeze unfreeze = new AutoPreAuthUnfreeze();
        unfreeze.setMerchantId(merchant.getId());
        unfreeze.setFreezeId(freeze.getId());
        unfreeze.setAmount(freeze.getAmount());
        unfreeze.setStatus(UnFreezeStatus.UNFREEZING.value);
        unfreeze.setCreateTime(new Date());
        unfreeze.setUpdateTime(new Date());
        autoPreAuthUnfreezeMapper.insert(unfreeze);
        return unfreeze;
    }

    private void updateFreezeOrderFailed(AutoPreAuthFreeze freeze) {
        // freeze calls this before every throw, so each failed attempt is persisted as FAILED.
        freeze.setStatus(FreezeStatus.FAILED.value);
        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
    }

    private void updateUnFreezeOrderFailed(AutoPreAuthUnfreeze unfreeze) {
        unfreeze.setStatus(UnFreezeStatus.FAILED.value);
        autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
    }

    private AgentWXPayMerchant getSignMerchantByMerchantId(final Long merchant) {
        // Returns the first signing row for the merchant without checking its status. If there is
        // no row, it throws.
        AgentWXPayMerchantCriteria example = new AgentWXPayMerchantCriteria();
        example.createCriteria().andMerchantIdEqualTo(merchant);
        List<AgentWXPayMerchant> merchants = agentWxPayMerchantMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(merchants)) {
            throw new PreAuthException("未找到进件商户，请联系服务商");
        }
        return merchants.get(0);
    }

    private void poolingFreeze(final AutoPreAuthFreeze freeze, final AutoPreAuthFreezeWx freezeWx, final Configuration configuration, final String subMchId, final byte[] certFile) {
        // Polls through doOrderQueryMoreTimes. A null result, a non-SUCCESS return code, a
        // trade_state equal to the ERROR_USERPAYING code or an ERROR_SYSTEMERROR err_code hands
        // over to pushPayWait with the auth number, freeze id and merchant id, and both records
        // stay as freeze left them.
        DepositOrderqueryResp resp = this.doOrderQueryMoreTimes(freeze.getOutAuthNo(), configuration, subMchId, certFile);
        if (null == resp || !"SUCCESS".equals(resp.getReturn_code()) || WeiXinRespCode.ERROR_USERPAYING.code.equals(resp.getTrade_state()) || WeiXinRespCode.ERROR_SYSTEMERROR.code.equals(resp.getErr_code())) {
            this.pushPayWait(freeze.getAuthNo(), null, freeze.getId(), freeze.getMerchantId());
        } else {//非系统错误、超时异常
            // Only a fully successful query with trade_state SUCCESS stores the query details, the
            // remote transaction id and the freeze time. Any other decided answer marks the freeze
            // FAILED and throws.
            if ("SUCCESS".equals(resp.getReturn_code()) && "SUCCESS".equals(resp.getResult_code()) && "SUCCESS".equals(resp.getTrade_state())) {
                //冻结支付成功
                responseToFreezeWx(freezeWx, resp);
                autoPreAuthFreezeWxMapper.updateByPrimaryKeySelective(freezeWx);

                freeze.setStatus(FreezeStatus.SUCCESS.value);
                freeze.setAuthNo(resp.getTransaction_id());
                freeze.setFreezeTime(Date.from(LocalDateTime.parse(resp.getTime_end(), DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).atZone(ZoneId.systemDefault()).toInstant()));
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            } else {
                updateFreezeOrderFailed(freeze);
                throw new PreAuthException("押金失败，请尝试重新押金");
            }
        }
    }

    @Override
    void pushPayWait(String authNo, String outOperationNum, Long freezeId, Long merchantId) {
    }

    private void poolingUnFreeze(final AutoPreAuthFreeze freeze, final AutoPreAuthUnfreeze unfreeze, final Configuration configuration, final String subMchId, final byte[] certFile) {
        // Works like poolingFreeze, but for a reversal. An undecided result goes to pushPayWait
        // and the unfreeze stays UNFREEZING. REVOKED, SETTLING or CONSUMED completes both records.
        // Any other decided answer marks only the unfreeze FAILED and does not throw, so the
        // freeze stays SUCCESS.
        DepositOrderqueryResp resp = this.doOrderQueryMoreTimes(freeze.getOutAuthNo(), configuration, subMchId, certFile);
        if (null == resp || !"SUCCESS".equals(resp.getReturn_code()) || WeiXinRespCode.ERROR_SYSTEMERROR.code.equals(resp.getErr_code())) {
            this.pushPayWait(freeze.getAuthNo(), null, freeze.getId(), freeze.getMerchantId());
        } else {
            //非系统错误、超时异常
            if ("SUCCESS".equals(resp.getReturn_code()) && "SUCCESS".equals(resp.getResult_code())
                    && ("REVOKED".equals(resp.getTrade_state()) || "SETTLING".equals(resp.getTrade_state()) || "CONSUMED".equals(resp.getTrade_state()))) {
                freeze.setStatus(FreezeStatus.COMPLETE.value);
                freeze.setUpdateTime(new Date());
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            } else {
                this.updateUnFreezeOrderFailed(unfreeze);
            }
        }
    }

    /**
     * Copies the deposit response into the WeChat row. Fen amounts are divided by 100 at scale 2
     * with HALF_EVEN, so a total_fee of 1234 is stored as 12.34. A null amount leaves the existing
     * field, such as the totalFee from the request, in place.
     */
    private AutoPreAuthFreezeWx responseToFreezeWx(final AutoPreAuthFreezeWx freezeWx, final WxDepositReponseAdapter resp) {
        freezeWx.setOpenid(resp.getOpenid());
        freezeWx.setIsSubscribe(resp.getSub_is_subscribe());
        freezeWx.setSubOpenid(resp.getSub_openid());
        freezeWx.setSubIsSubscribe(resp.getSub_is_subscribe());

        freezeWx.setTradeType(resp.getTrade_type());
        freezeWx.setBankType(resp.getBank_type());
        if (resp.getTotal_fee() != null) {
            freezeWx.setTotalFee(BigDecimal.valueOf(resp.getTotal_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        freezeWx.setFeeType(resp.getFee_type());
        freezeWx.setCashFeeType(resp.getCash_fee_type());
        if (resp.getCash_fee() != null) {
            freezeWx.setCashFee(BigDecimal.valueOf(resp.getCash_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        if (resp.getSettlement_total_fee() != null) {
            freezeWx.setSettlementTotalFee(BigDecimal.valueOf(resp.getSettlement_total_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        if (resp.getCoupon_fee() != null) {
            freezeWx.setCouponFee(BigDecimal.valueOf(resp.getCoupon_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        freezeWx.setTransactionId(resp.getTransaction_id());
        freezeWx.setOutTradeNo(resp.getOut_trade_no());
        freezeWx.setAttach(resp.getAttach());
        freezeWx.setTimeEnd(resp.getTime_end());
        return freezeWx;
    }

    /**
     * Same mapping for an order-query response, which also carries device info, promotion detail
     * and consume fee.
     */
    private AutoPreAuthFreezeWx responseToFreezeWx(final AutoPreAuthFreezeWx freezeWx, final DepositOrderqueryResp resp) {
        freezeWx.setDeviceInfo(resp.getDevice_info());
        freezeWx.setOpenid(resp.getOpenid());
        freezeWx.setIsSubscribe(resp.getIs_subscribe());
        freezeWx.setSubOpenid(resp.getSub_openid());
        freezeWx.setSubIsSubscribe(resp.getSub_is_subscribe());

        freezeWx.setTradeType(resp.getTrade_type());
        freezeWx.setBankType(resp.getBank_type());
        if (resp.getTotal_fee() != null) {
            freezeWx.setTotalFee(BigDecimal.valueOf(resp.getTotal_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        freezeWx.setFeeType(resp.getFee_type());
        if (resp.getSettlement_total_fee() != null) {
            freezeWx.setSettlementTotalFee(BigDecimal.valueOf(resp.getSettlement_total_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        if (resp.getCash_fee() != null) {
            freezeWx.setCashFee(BigDecimal.valueOf(resp.getCash_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        freezeWx.setCashFeeType(resp.getCash_fee_type());
        freezeWx.setTransactionId(resp.getTransaction_id());
        freezeWx.setOutTradeNo(resp.getOut_trade_no());
        freezeWx.setAttach(resp.getAttach());
        freezeWx.setTimeEnd(resp.getTime_end());
        freezeWx.setPromotionDetail(resp.getPromotion_detail());
        if (resp.getConsume_fee() != null) {
            freezeWx.setConsumeFee(BigDecimal.valueOf(resp.getConsume_fee().intValue()).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
        }
        return freezeWx;
    }

    /**
     * Tries the order query up to 16 times and sleeps the matching delay after each undecided try.
     * The delays add up to 60000 ms: 1000+1000+2000+2000+3000+3000+4000+4000, plus eight times
     * 5000. The same request object, nonce included, is sent on every try, and null is returned if
     * no try is decided.
     */
    private DepositOrderqueryResp doOrderQueryMoreTimes(final String outTradeNo, final Configuration configuration, final String subMchId, final byte[] certFile) {
        int[] index = {1000, 1000, 2000, 2000, 3000, 3000, 4000, 4000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000};
        DepositOrderqueryReq req = new DepositOrderqueryReq();
        req.setAppid(configuration.getAppId());
        req.setMch_id(configuration.getMchId());
        req.setSub_mch_id(subMchId);
        req.setNonce_str(RandomStringUtils.randomNumeric(32));
        req.setOut_trade_no(outTradeNo);
        req.setSign_type("HMAC-SHA256");
        for (int i : index) {
            DepositOrderqueryResp resp;
            try {
                log.info("请求参数depositOrderQueryCommand：{}", JSON.toJSONString(req));
                resp = this.instanceWeiXinPayService(configuration, certFile).depositOrderquery(req);
                log.info("响应参数depositOrderQueryResp：{}", JSON.toJSONString(resp));
            } catch (WeixinApiProxyException e) {
                e.printStackTrace();
                try {
                    // An interrupt during the sleep is logged, and the loop moves on to the next
                    // try.
                    Thread.sleep(i);
                } catch (InterruptedException e2) {
                    log.error("预授权轮询异常");
                    e2.printStackTrace();
                }
                continue;
            }
            if (null == resp) {
                try {
                    Thread.sleep(i);
                } catch (InterruptedException e) {
                    log.error("预授权轮询异常");
                    e.printStackTrace();
                }
                continue;
            }
            //通信失败，重试
            if (!"SUCCESS".equals(resp.getReturn_code())) {
                try {
                    Thread.sleep(i);
                } catch (InterruptedException e) {
                    log.error("预授权轮询异常");
                    e.printStackTrace();
                }
                continue;
            }
            // 非系统错误
            if ("SUCCESS".equals(resp.getResult_code()) || !WeiXinRespCode.ERROR_SYSTEMERROR.code.equals(resp.getErr_code())) {
                if ("SUCCESS".equals(resp.getReturn_code()) && "SUCCESS".equals(resp.getResult_code()) && WeiXinRespCode.ERROR_USERPAYING.code.equals(resp.getTrade_state())) {
                    try {
                        Thread.sleep(i);
                    } catch (InterruptedException e) {
                        log.error("预授权轮询异常");
                        e.printStackTrace();
                    }
                    continue;
                }
                return resp;
            } else {
                // ERROR_SYSTEMERROR sleeps and then reaches the end of the iteration, which has
                // the same effect as continue.
                try {
                    Thread.sleep(i);
                } catch (InterruptedException e) {
                    log.error("预授权轮询异常");
                    e.printStackTrace();
                }
            }
        }
        // Reached when all 16 tries were undecided. Both polling callers treat null as still
        // pending.
        return null;
    }

    private DepositOrderqueryResp doSearch(final String outTradeNo, final Configuration configuration, final String subMchId, final byte[] certFile) {
        // Single-shot form of the order query, used by refresh. A proxy exception becomes
        // PreAuthException, and a null response is returned as is for the caller to check.
        DepositOrderqueryReq req = new DepositOrderqueryReq();
        req.setAppid(configuration.getAppId());
        req.setMch_id(configuration.getMchId());
        req.setSub_mch_id(subMchId);
        req.setNonce_str(RandomStringUtils.randomNumeric(32));
        req.setOut_trade_no(outTradeNo);
        req.setSign_type("HMAC-SHA256");
        try {
            log.info("请求参数depositOrderQueryCommand：{}", JSON.toJSONString(req));
            DepositOrderqueryResp depositOrderqueryResp = this.instanceWeiXinPayService(configuration, certFile).depositOrderquery(req);
            log.info("响应参数depositOrderQueryResp：{}", JSON.toJSONString(depositOrderqueryResp));
            return depositOrderqueryResp;
        } catch (WeixinApiProxyException e) {
            e.printStackTrace();
            throw new PreAuthException(e.getMessage());
        }
    }

    private WeixinPayService instanceWeiXinPayService(final Configuration configuration, final byte[] certFile) {
        WeixinPayService weixinPayService;
        try {
            log.info("初始化代理start...appId:", configuration.getAppId());
            // WxRequestUtils.get is called for a service on every remote call, with the
            // configuration and the ISV certificate bytes. Key, keystore or IO failures become a
            // PreAuthException that asks to check the certificate file and key.
            weixinPayService = WxRequestUtils.get(configuration, certFile);
        } catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            log.error("微信官方支付初始化数据异常", e);
            e.printStackTrace();
            throw new PreAuthException("请联系系统商检查证书文件、秘钥");
        }
        return weixinPayService;
    }


}
