/*
 * Runs the Alipay fund pre-authorisation lifecycle for a merchant: freezing a buyer's funds,
 * unfreezing them, turning a freeze into a payment, and refreshing local records from Alipay. Each
 * public entry point first resolves the merchant's signing record, the service-provider (ISV)
 * settings and an app auth token. It then builds a fresh AlipayClient, sends a request whose biz
 * content is the SDK model written as JSON, and maps the returned status onto the local freeze and
 * unfreeze rows. Freeze and unfreeze rows are inserted before the remote call, so each such
 * request has a stored outgoing number to query or cancel by. Pending results are polled on a
 * growing sleep schedule and, if still unresolved, handed to a Redis-backed compensator.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayFundAuthOperationCancelModel;
import com.alipay.api.domain.AlipayFundAuthOperationDetailQueryModel;
import com.alipay.api.domain.AlipayFundAuthOrderFreezeModel;
import com.alipay.api.domain.AlipayFundAuthOrderUnfreezeModel;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayFundAuthOperationCancelRequest;
import com.alipay.api.request.AlipayFundAuthOperationDetailQueryRequest;
import com.alipay.api.request.AlipayFundAuthOrderFreezeRequest;
import com.alipay.api.request.AlipayFundAuthOrderUnfreezeRequest;
import com.alipay.api.response.AlipayFundAuthOperationCancelResponse;
import com.alipay.api.response.AlipayFundAuthOperationDetailQueryResponse;
import com.alipay.api.response.AlipayFundAuthOrderFreezeResponse;
import com.alipay.api.response.AlipayFundAuthOrderUnfreezeResponse;
import com.brivitra.commons.UniqueNumUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.common.compensator.bean.CompensatorBeanService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model.SmilePayInitialize;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.repository.SmilePayInitializeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeAliMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthUnfreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAli;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAliExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.FreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.PayCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.UnFreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.UnFreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean.PreAuthWaitPayAliPayBean;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliIsvConfiguration;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.UnFreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PreAuthException;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.mapper.AutoAliAuthTokenMerchantMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchant;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchantExample;
import com.brivitra.merchant.common.exception.ParameterException;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InSignAliAuthMerchantMapper;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InSignAliAuthMerchant;
import com.brivitra.partner.platform.model.InSignAliAuthMerchantExample;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreUser;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Spring service bean that fills the Alipay-specific hooks of AbstractPreAuthPay (checkSign,
 * generateOutAuthNo, pushPayWait) and implements freeze, unfreeze, pay and refresh on top of the
 * shared helpers such as getFreezeById and refreshPay.
 */
@Service
public class PreAuthAlipayImpl extends AbstractPreAuthPay {

    private static final Logger log = LoggerFactory.getLogger(PreAuthAlipayImpl.class);

    /**
     * Gateway URL shared by every client that alipayClient builds; only the app id, keys and sign
     * type vary per ISV.
     */
    @Value("${alipay.gateway.url}")
    private String alipayGatewayUrl;

    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;
    @Autowired
    private InMerchantMapper inMerchantMapper;
    @Autowired
    private AutoAliAuthTokenMerchantMapper autoAliAuthTokenMerchantMapper;
    @Autowired
    private InSignAliAuthMerchantMapper inSignAliAuthMerchantMapper;
    @Autowired
    private AutoPreAuthFreezeMapper autoPreAuthFreezeMapper;
    @Autowired
    private AutoPreAuthFreezeAliMapper autoPreAuthFreezeAliMapper;
    @Autowired
    private AutoPreAuthUnfreezeMapper autoPreAuthUnfreezeMapper;
    @Autowired
    private AutoPreAuthPayMapper autoPreAuthPayMapper;
    @Autowired
    private InStoreMapper inStoreMapper;

    @Autowired
    private InStoreUserMapper inStoreUserMapper;

    @Autowired
    private InAliIsvMapper inAliIsvMapper;

    /**
     * Target of pushPayWait, which stores still-pending operations so a separate compensating
     * poller can resolve them later.
     */
    @Autowired
    private CompensatorBeanService compensatorBeanServiceImpl;
    @Autowired
    private PayApplication payApplication;
    /**
     * Used only by updateByZimId to link a face-pay initialisation record (looked up by zimId) to
     * the new freeze row.
     */
    @Autowired
    private SmilePayInitializeRepository smilePayInitializeRepository;

    /**
     * 支付宝预授权冻结
     */
    @Override
    public FreezeDTO freeze(FreezeCommand freezeCommand) {
        //判断商户是否授权
        InSignAliAuthMerchant inSignAliAuthMerchant = checkSign(freezeCommand);
        //获取支付宝服务商配置信息
        InAliIsv inAliIsv = queryAliIsv(inSignAliAuthMerchant.getIsvId());
        //获取当前预授权支付的 配置
        AliIsvConfiguration configuration = configuration(inAliIsv);
        //获取授权token
        AutoAliAuthTokenMerchant autoAliAuthTokenMerchant = getAliToken(inSignAliAuthMerchant.getMerchantId(), inAliIsv.getAppid());
        // Sent as the app_auth_token text parameter on every freeze, query and cancel request
        // below, so each call acts on behalf of the authorised merchant rather than the ISV
        // itself.
        String appAuthToken = autoAliAuthTokenMerchant.getAppAuthToken();
        //获取商户信息
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(inSignAliAuthMerchant.getMerchantId());
        //创建冻结单
        AutoPreAuthFreeze freeze = createFreezeOrder(merchant, freezeCommand);
        //与刷脸支付初始化记录建立关联关系
        SmilePayInitialize smilePayInitialize = updateByZimId(freeze.getId(), freezeCommand.getZimId());
        //创建支付宝冻结单
        AutoPreAuthFreezeAli freezeAli = createFreezeAliOrder(merchant, autoAliAuthTokenMerchant, freeze, smilePayInitialize, freezeCommand);

        //封装到冻结请求对象
        AlipayFundAuthOrderFreezeModel alipayFundAuthOrderFreezeModel = new AlipayFundAuthOrderFreezeModel();
        // toPlainString keeps the amount out of exponent form, e.g. a BigDecimal of 1E+2 is sent
        // as "100", not "1E+2".
        alipayFundAuthOrderFreezeModel.setAmount(freeze.getAmount().toPlainString());
        // The freeze row's auth code is the fToken when one was given, otherwise the scanned code
        // (see createFreezeOrder); the code type set next is chosen by the same rule in
        // createFreezeAliOrder.
        alipayFundAuthOrderFreezeModel.setAuthCode(freeze.getAuthCode());
        alipayFundAuthOrderFreezeModel.setAuthCodeType(freezeAli.getAuthCodeType());
        alipayFundAuthOrderFreezeModel.setOrderTitle(merchant.getName());
        // The out order number (A-prefixed) and out request number (D-prefixed) come from the rows
        // just inserted; cancel and the detail query later find this operation by these same
        // values.
        alipayFundAuthOrderFreezeModel.setOutOrderNo(freezeAli.getOutAuthOrderNum());
        alipayFundAuthOrderFreezeModel.setOutRequestNo(freezeAli.getOutOperationNum());
        alipayFundAuthOrderFreezeModel.setPayTimeout(freezeAli.getPayTimeout());
        alipayFundAuthOrderFreezeModel.setPayeeUserId(freezeAli.getPayeeUserId());
        alipayFundAuthOrderFreezeModel.setProductCode(freezeAli.getProductCode());
        // The SDK writer serialises the typed model; the result is reparsed into a Map next so
        // keys that the model has no setter for can be added.
        String content = new JSONWriter().write(alipayFundAuthOrderFreezeModel, true);

        //终端参数放置到terminal_params里面
        Map<String, Object> map = JSON.parseObject(content, Map.class);
        // terminal_params is only added when the caller sent a non-blank value; it goes in as the
        // raw string.
        if (StringUtils.isNotBlank(freezeCommand.getTerminalParams())) {
            map.put("terminal_params", freezeCommand.getTerminalParams());
        }
        //场景码：住宿
        map.put("scene_code", "HOTEL");

        // The map is rebuilt as a json-lib JSONObject purely to render the final biz content
        // string.
        JSONObject json = JSONObject.fromObject(map);

        // 把业务内容放在BizContent里面
        AlipayFundAuthOrderFreezeRequest request = new AlipayFundAuthOrderFreezeRequest();
        request.setBizContent(json.toString());
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayFundAuthOrderFreezeResponse resp;
        try {
            log.info("支付宝预授权冻结请求参数：{}", request.getBizContent());
            // A new client is built from the ISV configuration on every call; no client is cached
            // between requests.
            resp = alipayClient(configuration).execute(request);
            log.info("支付宝预授权冻结响应参数：{}", JSON.toJSONString(resp));
        } catch (AlipayApiException e) {
            // SDK errors leave the freeze row in the FREEZING status it was inserted with, since
            // nothing on this path updates it.
            e.printStackTrace();
            // Raised as BaseException carrying Alipay's error code and message, unlike unfreeze,
            // which wraps SDK errors in PreAuthException.
            throw new BaseException(e.getErrCode(), e.getErrMsg());
        }
        //处理返回结果
        if (null == resp) {
            // A null response marks the freeze FAILED before the exception reaches the caller.
            updateFreezeOrderFailed(freeze);
            throw new PreAuthException("未返回冻结信息，请尝试重新冻结");
        } else if (!resp.isSuccess()) {
            updateFreezeOrderFailed(freeze);
            // Alipay's sub message is passed straight to the caller as the error text.
            throw new PreAuthException(resp.getSubMsg());
        } else {
            // Only INIT, SUCCESS and CLOSED have their own handling; any other status falls to the
            // default branch.
            switch (resp.getStatus()) {
                // INIT means Alipay accepted but has not settled the freeze; this thread then
                // polls via poolingFreeze, which can sleep up to 60 seconds in total. Polling
                // mutates the same freeze and freezeAli objects, so the DTO built below reflects
                // the polled outcome.
                case "INIT":
                    /*************************支付宝预授权冻结结果等待......*****************************/
                    freeze.setStatus(FreezeStatus.FREEZING.value);
                    // The Alipay auth number is stored now because the polling query and any later
                    // unfreeze or refresh are keyed by it.
                    freeze.setAuthNo(resp.getAuthNo());
                    // Selective update writes only the non-null fields set so far.
                    autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                    //支付宝冻结单返回数据
                    responseToFreezeAli(freezeAli, resp);
                    autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(freezeAli);
                    //轮询支付宝接口获取冻结结果
                    poolingFreeze(freeze, freezeAli, configuration, appAuthToken);
                    // Breaks to build the DTO from whatever state polling left behind (SUCCESS,
                    // FAILED or still FREEZING when handed to the compensator).
                    break;
                // Immediate success: freeze time comes from Alipay's transaction time, and the row
                // becomes usable by unfreeze and pay, which both require SUCCESS.
                case "SUCCESS":
                    /*************************支付宝预授权冻结成功.......*****************************/
                    freeze.setStatus(FreezeStatus.SUCCESS.value);
                    // gmtTrans is copied both here on the freeze row and onto the Alipay row by
                    // responseToFreezeAli; the DTO below reads the latter.
                    freeze.setFreezeTime(resp.getGmtTrans());
                    freeze.setAuthNo(resp.getAuthNo());
                    autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                    //支付宝冻结单返回数据
                    responseToFreezeAli(freezeAli, resp);
                    // Persists the payer ids and Alipay numbers; pay later reads payer and payee
                    // user ids from this row.
                    autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(freezeAli);
                    // Falls out of the switch so the caller receives a DTO with status SUCCESS.
                    break;
                // CLOSED marks the freeze FAILED and then tries to cancel the operation at Alipay;
                // the method still returns a DTO, whose status is FAILED.
                case "CLOSED":
                    /*************************支付宝预授权冻结失败.......*****************************/
                    updateFreezeOrderFailed(freeze);
                    // A failed cancel is only logged inside cancelFreeze, but an SDK exception
                    // from cancel propagates out of freeze.
                    cancelFreeze(freeze, freezeAli, configuration, appAuthToken);
                    break;
                // Any status other than the three above is treated like CLOSED, except that the
                // caller gets null instead of a DTO.
                default:
                    updateFreezeOrderFailed(freeze);
                    cancelFreeze(freeze, freezeAli, configuration, appAuthToken);
                    return null;
            }
        }
        // Result DTO is assembled from the in-memory rows, not reloaded from the database.
        FreezeDTO dto = new FreezeDTO();
        dto.setId(freeze.getId());
        // Uses the Alipay auth number set by responseToFreezeAli; on the CLOSED path that method
        // is never called, so this stays unset.
        dto.setAuthNo(freezeAli.getAliAuthOrderNum());
        dto.setFreezeAmount(freeze.getAmount());
        // gmtTrans is unset when no response data was copied; otherwise it is exposed as epoch
        // milliseconds.
        if (freezeAli.getGmtTrans() != null) {
            dto.setFreezeTime(freezeAli.getGmtTrans().getTime());
        }
        dto.setNote(freeze.getNote());
        dto.setStatus(freeze.getStatus());
        return dto;
    }

    /**
     * 支付宝预授权解冻
     */
    @Override
    public UnFreezeDTO unfreeze(UnFreezeCommand unFreezeCommand) {
        // getFreezeById is inherited; the rest of the method relies on it returning a row.
        AutoPreAuthFreeze freeze = getFreezeById(unFreezeCommand.getId());
        // The ownership check runs only when the caller supplies a user id other than null or 0;
        // e.g. caller 7 against a freeze owned by user 9 is rejected, while 0 skips the check
        // entirely.
        if (unFreezeCommand.getMerchantUserId() != null && unFreezeCommand.getMerchantUserId() != 0L && !freeze.getMerchantUserId().equals(unFreezeCommand.getMerchantUserId())) {
            throw new ParameterException("用户无权限解冻此订单");
        }
        // Loaded before the status check, so a freeze without an Alipay row fails here with a
        // not-found error even if its status would also forbid unfreezing.
        AutoPreAuthFreezeAli freezeAli = getFreezeAliByFreezeId(freeze.getId());
        //判断冻结单状态是否允许解冻
        if (!FreezeStatus.SUCCESS.value.equals(freeze.getStatus())) {
            // Only SUCCESS freezes may be unfrozen; FREEZING, FAILED and already COMPLETE rows are
            // rejected.
            throw new PreAuthException("该状态不允许解冻");
        }
        //获取冻结单关联的商户
        InSignAliAuthMerchant inSignAliAuthMerchant = getSignMerchantByMerchantId(freeze.getMerchantId());
        //获取支付宝服务商配置信息
        InAliIsv autoAliIsv = queryAliIsv(inSignAliAuthMerchant.getIsvId());
        // Configuration is resolved from the signing record of the merchant that owns the freeze,
        // not from the caller.
        AliIsvConfiguration configuration = configuration(autoAliIsv);
        //获取授权token
        AutoAliAuthTokenMerchant autoAliAuthTokenMerchant = getAliToken(inSignAliAuthMerchant.getMerchantId(), autoAliIsv.getAppid());
        // Same token lookup as freeze; it may be a transient object built from the merchant row
        // when no token row exists.
        String appAuthToken = autoAliAuthTokenMerchant.getAppAuthToken();
        //获取商户信息
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(inSignAliAuthMerchant.getMerchantId());
        //创建解冻单
        AutoPreAuthUnfreeze unfreeze = createUnfreezeOrder(merchant, freeze, freezeAli);
        //封装到解冻请求对象
        AlipayFundAuthOrderUnfreezeModel model = new AlipayFundAuthOrderUnfreezeModel();
        // The unfreeze row copies the whole frozen amount, so each unfreeze releases the full sum,
        // e.g. a 300.00 freeze sends amount "300.00".
        model.setAmount(unfreeze.getAmount().toPlainString());
        // Auth number copied from the freeze row at creation; Alipay's own auth number identifies
        // which freeze to release.
        model.setAuthNo(unfreeze.getAliAuthOrderNum());
        // A new D-prefixed operation number is generated for every unfreeze attempt, so retries
        // are separate Alipay operations.
        model.setOutRequestNo(unfreeze.getOutOperationNum());
        // The remark is the freeze's order title, which createFreezeAliOrder set to the merchant
        // name.
        model.setRemark(unfreeze.getRemark());
        String content = new JSONWriter().write(model, true);
        AlipayFundAuthOrderUnfreezeRequest alipayFundAuthOrderUnfreezeRequest = new AlipayFundAuthOrderUnfreezeRequest();
        alipayFundAuthOrderUnfreezeRequest.setBizContent(content);
        // Without the merchant's app auth token the unfreeze would be sent as the ISV rather than
        // the authorised merchant.
        alipayFundAuthOrderUnfreezeRequest.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayFundAuthOrderUnfreezeResponse resp;
        try {
            log.info("支付宝预授权解冻请求参数：{}", alipayFundAuthOrderUnfreezeRequest.getBizContent());
            // Same per-call client construction as in freeze.
            resp = alipayClient(configuration).execute(alipayFundAuthOrderUnfreezeRequest);
            log.info("支付宝预授权解冻响应参数：{}", JSON.toJSONString(resp));
        } catch (AlipayApiException e) {
            e.printStackTrace();
            // The unfreeze row inserted above keeps its UNFREEZING status when the SDK call
            // throws.
            throw new PreAuthException(e.getErrMsg());
        }
        //处理返回结果
        if (null == resp) {
            // No local rows are updated on a null or unsuccessful response; the unfreeze row stays
            // UNFREEZING.
            throw new PreAuthException("未返回解冻信息，请尝试重新解冻");
        } else if (!resp.isSuccess()) {
            // Alipay's sub message becomes the exception text.
            throw new PreAuthException(resp.getSubMsg());
        } else {
            // Same status dispatch as freeze: INIT polls, SUCCESS finalises, others fail and
            // cancel.
            switch (resp.getStatus()) {
                // Pending: the Alipay numbers are recorded, then poolingUnFreeze blocks this
                // thread while polling and may throw if Alipay reports CLOSED.
                case "INIT":
                    /*************************支付宝预授权解冻结果等待......*****************************/
                    //支付宝解冻单返回数据
                    responseToUnFreeze(unfreeze, resp);
                    // Status is re-set to UNFREEZING, the value the row was inserted with, before
                    // persisting the response data.
                    unfreeze.setStatus(UnFreezeStatus.UNFREEZING.value);
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
                    //轮询支付宝接口获取解冻结果
                    poolingUnFreeze(freeze, unfreeze, configuration, appAuthToken);
                    // The DTO reports whatever status polling left on the unfreeze row.
                    break;
                // Success completes both records: the freeze becomes COMPLETE, which blocks
                // further unfreeze or pay, and the unfreeze row becomes SUCCESS.
                case "SUCCESS":
                    /*************************支付宝预授权解冻成功.......*****************************/
                    freeze.setStatus(FreezeStatus.COMPLETE.value);
                    // Update time is set explicitly because the selective update only writes what
                    // is set on the object.
                    freeze.setUpdateTime(new Date());
                    autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                    //支付宝解冻单返回数据
                    responseToUnFreeze(unfreeze, resp);
                    unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                    // Refresh later looks only for SUCCESS unfreeze rows, so this status makes the
                    // thaw amount visible there.
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
                    // Leaves the switch to return the unfreeze id and status.
                    break;
                // CLOSED fails the unfreeze row, tries a cancel, and then always raises so the
                // caller sees an error.
                case "CLOSED":
                    /*************************支付宝预授权解冻失败.......*****************************/
                    updateUnFreezeOrderFailed(unfreeze);
                    cancelUnfreeze(freeze, freezeAli, unfreeze, configuration, appAuthToken);
                    // Raised after the cancel attempt, so the cancel result is only visible in the
                    // logs.
                    throw new PreAuthException("预授权订单已被关闭，请尝试重新发起预授权支付");
                // Any other status fails the unfreeze row and tries a cancel, but unlike CLOSED
                // returns normally with status FAILED.
                default:
                    updateUnFreezeOrderFailed(unfreeze);
                    cancelUnfreeze(freeze, freezeAli, unfreeze, configuration, appAuthToken);
                    // The freeze row is untouched here and stays SUCCESS, so a new unfreeze can be
                    // attempted.
                    break;
            }
        }
        // Only the unfreeze id and its final local status go back to the caller.
        UnFreezeDTO unFreezeDTO = new UnFreezeDTO();
        unFreezeDTO.setStatus(unfreeze.getStatus());
        unFreezeDTO.setId(unfreeze.getId());
        return unFreezeDTO;
    }

    @Override
    public PayDTO pay(PayCommand payCommand) {
        // Loaded before the status check, so a missing Alipay row fails first with a not-found
        // error.
        AutoPreAuthFreeze freeze = getFreezeById(payCommand.getId());
        // The Alipay row supplies payer, payee and product code for the payment command.
        AutoPreAuthFreezeAli freezeAli = getFreezeAliByFreezeId(freeze.getId());
        //判断冻结单状态是否允许支付
        if (!FreezeStatus.SUCCESS.value.equals(freeze.getStatus())) {
            // Only SUCCESS freezes can be turned into a payment; COMPLETE ones, already paid or
            // unfrozen, are rejected.
            throw new PreAuthException("该状态不允许支付");
        }
        // Builds the scan-pay command from the freeze and the requested amount, which may differ
        // from the frozen amount.
        ScanPayCommand command = payCommand(payCommand, freeze, freezeAli);
        // If scanPay throws, the freeze status is never updated and remains SUCCESS.
        OrderPayResult orderPayResult = payApplication.scanPay(payCommand.getAppid(), payCommand.getOutTradeNo(), command);
        //修改冻结单状态为已完成
        freeze.setStatus(FreezeStatus.COMPLETE.value);
        // Marked COMPLETE once scanPay returns, whatever the returned result contains.
        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        // Links the new order id to the freeze id and carries the full pay result.
        PayDTO payDTO = new PayDTO();
        payDTO.setOrderId(orderPayResult.getId());
        payDTO.setFreezeId(freeze.getId());
        payDTO.setOrderPayResult(orderPayResult);
        return payDTO;
    }

    @Override
    public InfoDTO refresh(RefreshCommand refreshCommand) {
        // Thaw amount starts at 0 below and is replaced only when a successful unfreeze row
        // exists.
        InfoDTO dto = new InfoDTO();
        AutoPreAuthFreeze freeze = getFreezeById(refreshCommand.getId());
        AutoPreAuthFreezeAli freezeAli = getFreezeAliByFreezeId(freeze.getId());
        InSignAliAuthMerchant inSignAliAuthMerchant = getSignMerchantByMerchantId(freeze.getMerchantId());
        InAliIsv inAliIsv = queryAliIsv(inSignAliAuthMerchant.getIsvId());
        AliIsvConfiguration configuration = configuration(inAliIsv);
        AutoAliAuthTokenMerchant autoAliAuthTokenMerchant = getAliToken(inSignAliAuthMerchant.getMerchantId(), inAliIsv.getAppid());
        String appAuthToken = autoAliAuthTokenMerchant.getAppAuthToken();
        // A single query, no retries, keyed by the freeze's Alipay auth number and the freeze
        // operation's out request number.
        AlipayFundAuthOperationDetailQueryResponse freezeResp = doSearch(freeze.getAuthNo(), freezeAli.getOutOperationNum(), configuration, appAuthToken);
        //刷新冻结单状态
        if (null == freezeResp) {
            // A null response aborts the refresh before any field of the DTO is filled.
            throw new PreAuthException("冻结单刷新未返回结果");
        }
        // Only SUCCESS and CLOSED change local state; INIT or other statuses leave the rows as
        // they are.
        if ("SUCCESS".equals(freezeResp.getStatus())) {
            //冻结成功
            responseToFreezeAli(freezeAli, freezeResp);
            autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(freezeAli);
            // A COMPLETE freeze stays COMPLETE; e.g. one already unfrozen still queries as SUCCESS
            // for its freeze operation and must not be moved back to SUCCESS.
            if (!freeze.getStatus().equals(FreezeStatus.COMPLETE.value)) {
                freeze.setStatus(FreezeStatus.SUCCESS.value);
            }
            // Update time is bumped even when the status did not change.
            freeze.setUpdateTime(new Date());
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        } else if ("CLOSED".equals(freezeResp.getStatus())) {
            //订单关闭
            updateFreezeOrderFailed(freeze);
        }
        // DTO fields reflect the freeze after the freeze-side refresh, before the unfreeze and pay
        // checks below.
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
        // The stored byte pay entry is widened to int for the enum lookup, and the enum's name
        // field is exposed as display text.
        dto.setPayEntryText(PayEntry.getPayEntry((int) freeze.getPayEntry().byteValue()).name);
        dto.setPayType(freeze.getPayType());
        // Pay type is looked up by its stored value and its name used as display text.
        dto.setPayTypeText(PayType.getPayType(freeze.getPayType()).name);
        dto.setPayTerminal(freeze.getPayTerminal());
        // The terminal lookup may return null for an unknown value, in which case the display text
        // is an empty string.
        dto.setPayTerminalText(
                Optional.ofNullable(PayTerminal.getPayTerminal((int) freeze.getPayTerminal().byteValue()))
                        .map(payTerminal -> payTerminal.name)
                        .orElse(""));
        // Default thaw amount when no successful unfreeze exists.
        dto.setThawAmount(new BigDecimal(0));
        AutoPreAuthUnfreezeExample unfreezeExample = new AutoPreAuthUnfreezeExample();
        // Only unfreeze rows for this freeze that are already SUCCESS are considered.
        unfreezeExample.createCriteria().andFreezeIdEqualTo(freeze.getId()).andStatusEqualTo(UnFreezeStatus.SUCCESS.value);
        // Rows come back in the mapper's default order; the last one in the list is treated as the
        // latest.
        List<AutoPreAuthUnfreeze> unfreezes = autoPreAuthUnfreezeMapper.selectByExample(unfreezeExample);
        if (!CollectionUtils.isEmpty(unfreezes)) {
            //获取最后一条成功状态的解冻单
            AutoPreAuthUnfreeze unfreeze = unfreezes.get(unfreezes.size() - 1);
            // Re-queries the chosen unfreeze by its own auth and operation numbers to confirm its
            // final state.
            AlipayFundAuthOperationDetailQueryResponse unfreezeResp = doSearch(unfreeze.getAliAuthOrderNum(), unfreeze.getOutOperationNum(), configuration, appAuthToken);
            if (null == unfreezeResp) {
                // Aborts the whole refresh, including the pay refresh below, if this query returns
                // nothing.
                throw new PreAuthException("冻结单刷新未返回结果");
            }
            // On SUCCESS both records are rewritten (freeze COMPLETE, unfreeze SUCCESS); on CLOSED
            // the unfreeze row becomes FAILED.
            if ("SUCCESS".equals(unfreezeResp.getStatus())) {
                //解冻成功
                freeze.setStatus(FreezeStatus.COMPLETE.value);
                freeze.setUpdateTime(new Date());
                // Persists COMPLETE so the freeze can no longer be paid or unfrozen.
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                responseToUnFreeze(unfreeze, unfreezeResp);
                unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                // The unfreeze row already had SUCCESS; this write stores the refreshed Alipay
                // fields.
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            } else if ("CLOSED".equals(unfreezeResp.getStatus())) {
                //订单关闭
                updateUnFreezeOrderFailed(unfreeze);
            }
            // The thaw amount comes from that row whatever the re-query returned, including
            // CLOSED.
            dto.setThawAmount(unfreeze.getAmount());
        }
        //支付单列表 刷新支付结果
        refreshPay(freeze, dto, refreshCommand.getMerchantUserId());
        // Returns the refreshed view after refreshPay has updated it with payment results.
        return dto;
    }

    /**
     * 撤销产品预授权冻结订单 对应接口alipay.fund.auth.operation.cancel(apptoken)
     *
     * @param outOrderNo   外部授权冻结订单号
     * @param outRequestNo 本次撤销请求流水号
     */
    private AlipayFundAuthOperationCancelResponse cancel(String outOrderNo, String outRequestNo, String remark, AliIsvConfiguration configuration, String apptoken) {

        // Cancels the operation identified by the merchant's out order number plus the given out
        // request number, not by Alipay's auth number.
        AlipayFundAuthOperationCancelModel model = new AlipayFundAuthOperationCancelModel();
        model.setOutOrderNo(outOrderNo);
        model.setOutRequestNo(outRequestNo);
        model.setRemark(remark);

        // Serialised the same way as the freeze and unfreeze models.
        String content = new JSONWriter().write(model, true);

        AlipayFundAuthOperationCancelRequest alipayFundAuthOperationCancelRequest = new AlipayFundAuthOperationCancelRequest();
        alipayFundAuthOperationCancelRequest.setBizContent(content);
        // Cancels, like every other call here, run under the merchant's app auth token.
        alipayFundAuthOperationCancelRequest.putOtherTextParam("app_auth_token", apptoken);
        try {
            log.info("支付宝预授权撤销请求参数：{}", alipayFundAuthOperationCancelRequest.getBizContent());
            // The raw response is returned unchecked; callers decide what isSuccess means for
            // their rows.
            AlipayFundAuthOperationCancelResponse alipayFundAuthOperationCancelResponse = alipayClient(configuration).execute(alipayFundAuthOperationCancelRequest);
            log.info("支付宝预授权撤销响应参数：{}", JSON.toJSONString(alipayFundAuthOperationCancelResponse));
            return alipayFundAuthOperationCancelResponse;
        } catch (AlipayApiException e) {
            e.printStackTrace();
            // SDK exceptions become PreAuthException and propagate to freeze or unfreeze, unlike a
            // failed response, which callers only log.
            throw new PreAuthException(e.getErrMsg());
        }
    }

    //冻结撤销操作
    private void cancelFreeze(AutoPreAuthFreeze freeze, AutoPreAuthFreezeAli freezeAli, AliIsvConfiguration configuration, String apptoken) {
        // Cancels the freeze operation itself: its out auth number and the freeze-side operation
        // number, with the order title as remark.
        AlipayFundAuthOperationCancelResponse resp = cancel(freeze.getOutAuthNo(), freezeAli.getOutOperationNum(), freezeAli.getOrderTitle(), configuration, apptoken);
        // Local rows change only when Alipay confirms the cancel; otherwise a warning is logged
        // and the freeze stays FAILED as the caller already set.
        if (null != resp && resp.isSuccess()) {
            // Sets FAILED again and records cancel remark and time on the Alipay row.
            updateFreezeOrderCanceled(freeze, freezeAli);
            log.info("预授权冻结单 outOrderNo={} 撤销成功", freeze.getOutAuthNo());
        } else {
            // Nothing is retried here; the failure is only visible in the log.
            log.warn("预授权冻结单 outOrderNo={} 撤销失败", freeze.getOutAuthNo());
        }
    }

    //解冻撤销操作
    private void cancelUnfreeze(AutoPreAuthFreeze freeze, AutoPreAuthFreezeAli freezeAli, AutoPreAuthUnfreeze unfreeze, AliIsvConfiguration configuration, String apptoken) {
        // Same out order number as the freeze, but the unfreeze's own operation number, so only
        // the unfreeze attempt is cancelled.
        AlipayFundAuthOperationCancelResponse resp = cancel(freeze.getOutAuthNo(), unfreeze.getOutOperationNum(), freezeAli.getOrderTitle(), configuration, apptoken);
        if (null != resp && resp.isSuccess()) {
            // FAILED is written again on confirmed cancel; the caller has already set it via
            // updateUnFreezeOrderFailed.
            unfreeze.setStatus(UnFreezeStatus.FAILED.value);
            autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            log.info("预授权解冻单 outRequestNo={} 撤销成功", unfreeze.getOutOperationNum());
        } else {
            // A failed cancel leaves the unfreeze row FAILED and is only logged.
            log.warn("预授权解冻单 outRequestNo={} 撤销失败", unfreeze.getOutOperationNum());
        }
    }

    /**
     * Goods text precedence is store description, then merchant description, then merchant name;
     * e.g. a merchant named "Hotel" with no description but a store description "Room deposit"
     * yields "Room deposit".
     */
    private ScanPayCommand payCommand(PayCommand payCommand, AutoPreAuthFreeze freeze, AutoPreAuthFreezeAli freezeAli) {
        // The merchant is loaded from the freeze row, not from the pay command.
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(freeze.getMerchantId());
        String goods = merchant.getName();
        // isEmpty treats only null and "" as absent, so a blank-but-nonempty description still
        // replaces the name.
        if (!StringUtils.isEmpty(merchant.getGoodsDescription())) {
            goods = merchant.getGoodsDescription();
        }

        // The freeze's merchant user decides whether a store-level description applies.
        InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(freeze.getMerchantUserId());
        // Only users attached to a store user look up the store; others keep the merchant-level
        // text.
        if (merchantUser.getStoreUserId() != null) {
            InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
            // The store is reached through the store user's store id.
            InStore store = inStoreMapper.selectByPrimaryKey(storeUser.getStoreId());
            // A non-empty store description overrides the merchant-level choice.
            if (!StringUtils.isEmpty(store.getGoodsDescription())) {
                goods = store.getGoodsDescription();
            }
        }
        // The requested amount is rounded to 2 decimals half-up and used as both Money values,
        // e.g. 10.005 becomes 10.01; the Alipay auth number, payee, payer and product code tie the
        // payment to this freeze.
        ScanPayCommand command = new ScanPayCommand(new MerchantUserId(freeze.getMerchantUserId()), new Money(payCommand.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), new Money(payCommand.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()),
                new Good(goods, null), PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH, PayTerminal.PC,"", "", payCommand.getSearchIndex(), freeze.getAuthNo(),
                freezeAli.getPayeeUserId(), freezeAli.getPayerUserId(), freezeAli.getProductCode(), "COMPLETE");
        // The returned command is run by payApplication.scanPay in pay.
        return command;
    }

    /**
     * Resolves the merchant through the freeze command's merchant user and demands a signing
     * record marked CAN_PAY.
     */
    @Override
    InSignAliAuthMerchant checkSign(FreezeCommand freezeCommand) {
        // Looks up the merchant user by primary key to find its merchant id.
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(freezeCommand.getMerchantUserId());
        // The signing check below is per merchant, so all users of a merchant share one result.
        Long merchantId = inMerchantUser.getMerchantId();
        //判断商户所属服务商是否授权
        InSignAliAuthMerchantExample inSignAliAuthMerchantExample = new InSignAliAuthMerchantExample();
        // All signing records for the merchant are fetched; the first one is used below.
        inSignAliAuthMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InSignAliAuthMerchant> inSignAliAuthMerchants = inSignAliAuthMerchantMapper.selectByExample(inSignAliAuthMerchantExample);
        // No signing record at all means the merchant never signed up for pre-authorisation.
        if (CollectionUtils.isEmpty(inSignAliAuthMerchants)) {
            throw new PreAuthException("商户没有授权预授权");
        }
        // With several records, the first returned is used.
        InSignAliAuthMerchant inSignAliAuthMerchant = inSignAliAuthMerchants.get(0);
        // A record exists but is not marked CAN_PAY, e.g. signing still in progress, so freezing
        // is refused.
        if (!SignAliAuthMerchant.IsCanPay.CAN_PAY.value.equals(inSignAliAuthMerchant.getIsCanPay())) {
            throw new PreAuthException("商户没有完成预授权授权");
        }
        // The record's ISV id and merchant id drive the rest of freeze.
        return inSignAliAuthMerchant;
    }

    /**
     * Format is fixed to json and charset to UTF-8; app id, private key, Alipay public key and
     * sign type come from the ISV row.
     */
    private AliIsvConfiguration configuration(InAliIsv aliIsv) {
        // Argument order follows the AliIsvConfiguration constructor, which alipayClient reads
        // back through its getters.
        return new AliIsvConfiguration(aliIsv.getAppid(), aliIsv.getAliKey(), "json", "UTF-8", aliIsv.getPublicKey(), aliIsv.getSignType());
    }

    /**
     * Fails fast with PreAuthException when the ISV row is missing, so callers never see null.
     */
    private InAliIsv queryAliIsv(Long isvId) {
        // Logs the ISV id being looked up.
        log.info("拿取支付宝服务商配置...Key：" + isvId);
        // Primary-key lookup on the ISV id taken from the signing record.
        InAliIsv aliIsv = inAliIsvMapper.selectByPrimaryKey(isvId);
        // A missing ISV row aborts the operation before any request is built.
        if (Objects.isNull(aliIsv)) {
            throw new PreAuthException("支付宝服务商信息异常");
        }
        return aliIsv;
    }

    /**
     * Prefers a stored token for this merchant and app id; otherwise builds an unsaved token
     * object from the merchant row's own token and Alipay user id.
     */
    private AutoAliAuthTokenMerchant getAliToken(Long merchantId, String appid) {
        AutoAliAuthTokenMerchantExample autoAliAuthTokenMerchantExample = new AutoAliAuthTokenMerchantExample();
        // Tokens are matched on both merchant and ISV app id, so one merchant can hold tokens for
        // several ISVs.
        autoAliAuthTokenMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId).andAppIdEqualTo(appid);
        List<AutoAliAuthTokenMerchant> autoAliAuthTokenMerchants = autoAliAuthTokenMerchantMapper.selectByExample(autoAliAuthTokenMerchantExample);
        // Fallback path: no stored token row for this pair.
        if (CollectionUtils.isEmpty(autoAliAuthTokenMerchants)) {
            InMerchant merchant = inMerchantMapper.selectByPrimaryKey(merchantId);
            // The fallback object is not inserted; it exists only for this call.
            if (merchant != null) {
                AutoAliAuthTokenMerchant autoAliAuthTokenMerchant = new AutoAliAuthTokenMerchant();
                autoAliAuthTokenMerchant.setAppId(appid);
                // Taken from the merchant row; its user id becomes the payee in
                // createFreezeAliOrder.
                autoAliAuthTokenMerchant.setAppAuthToken(merchant.getAppAuthToken());
                autoAliAuthTokenMerchant.setUserId(merchant.getAliUserId());
                autoAliAuthTokenMerchant.setMerchantId(merchantId);
                // Returned without checking that the copied token is non-blank.
                return autoAliAuthTokenMerchant;
            }
            // Raised only when neither a token row nor the merchant row exists.
            throw new PreAuthException("获取token出错，请尝试重新授权");
        }
        // With several token rows, the first returned is used.
        return autoAliAuthTokenMerchants.get(0);
    }

    /**
     * Generates the freeze's out auth number through UniqueNumUtils, with a callback that checks
     * freeze rows for an existing number.
     */
    @Override
    String generateOutAuthNo(FreezeCommand freezeCommand) {
        // The callback receives a candidate number and returns the final value, or null when that
        // candidate is already taken.
        String outAuthNo = UniqueNumUtils.generateNo(orderNum -> {
            AutoPreAuthFreezeExample autoPreAuthFreezeExample = new AutoPreAuthFreezeExample();
            autoPreAuthFreezeExample.createCriteria().andOutAuthNoEqualTo(orderNum);
            long count = autoPreAuthFreezeMapper.countByExample(autoPreAuthFreezeExample);
            // Returns null when any freeze row already holds the candidate as out auth number;
            // otherwise the candidate with an "A" prefix.
            return count > 0 ? null : "A" + orderNum;
        });
        return outAuthNo;
    }

    /**
     * Out operation numbers for both freeze and unfreeze rows come from here; the uniqueness
     * callback checks only the freeze-Alipay table.
     */
    public String generateOutOperationNum() {
        // Same generation pattern as generateOutAuthNo.
        String outOperationNum = UniqueNumUtils.generateNo(orderNum -> {
            AutoPreAuthFreezeAliExample autoPreAuthFreezeAliExample = new AutoPreAuthFreezeAliExample();
            autoPreAuthFreezeAliExample.createCriteria().andOutOperationNumEqualTo(orderNum);
            long count = autoPreAuthFreezeAliMapper.countByExample(autoPreAuthFreezeAliExample);
            // Returns null when the candidate is already stored as an out operation number;
            // otherwise a "D"-prefixed number.
            return count > 0 ? null : "D" + orderNum;
        });
        return outOperationNum;
    }

    /**
     * Inserts the generic freeze row in FREEZING status; later steps read getId() from this
     * object, so they rely on the insert filling the generated key.
     */
    private AutoPreAuthFreeze createFreezeOrder(InMerchant merchant, FreezeCommand freezeCommand) {
        AutoPreAuthFreeze freeze = new AutoPreAuthFreeze();
        freeze.setMerchantId(merchant.getId());
        freeze.setMerchantUserId(freezeCommand.getMerchantUserId());
        // Pay entry is always ALIPAY for this implementation, stored as a byte.
        freeze.setPayEntry((byte) PayEntry.ALIPAY.value);
        // Pay type comes from the command's enum value, narrowed to a byte.
        freeze.setPayType((byte) freezeCommand.getPayType().value);
        // The command's channel value is stored as the pay terminal, which refresh later maps to a
        // display name.
        freeze.setPayTerminal(freezeCommand.getChannel().byteValue());
        // A non-blank fToken wins over the scanned auth code; createFreezeAliOrder uses the same
        // test to pick security_code.
        if (StringUtils.isNotBlank(freezeCommand.getFToken())) {
            freeze.setAuthCode(freezeCommand.getFToken());
        } else {
            freeze.setAuthCode(freezeCommand.getAuthCode());
        }
        // The total fee becomes the frozen amount, which unfreeze later releases in full.
        freeze.setAmount(freezeCommand.getTotalFee());
        // Generated before insert so the row is stored with its unique out auth number.
        freeze.setOutAuthNo(generateOutAuthNo(freezeCommand));
        // Starts as FREEZING; freeze then moves it to SUCCESS or FAILED depending on Alipay's
        // answer.
        freeze.setStatus(FreezeStatus.FREEZING.value);
        freeze.setCreateTime(new Date());
        freeze.setUpdateTime(new Date());
        // Inserted before any remote call, so every freeze attempt leaves a row even if Alipay
        // fails.
        autoPreAuthFreezeMapper.insert(freeze);
        return freeze;
    }

    /**
     * Inserts the Alipay-side row for a freeze, holding the request parameters sent to Alipay;
     * responseToFreezeAli later fills in the response fields.
     */
    private AutoPreAuthFreezeAli createFreezeAliOrder(InMerchant merchant, AutoAliAuthTokenMerchant autoAliAuthTokenMerchant, AutoPreAuthFreeze freeze, SmilePayInitialize smilePayInitialize, FreezeCommand freezeCommand) {
        AutoPreAuthFreezeAli freezeAli = new AutoPreAuthFreezeAli();
        freezeAli.setFreezeId(freeze.getId());
        // A face-pay record with a non-blank scene sets the auth code type to that scene.
        if (smilePayInitialize != null && org.apache.commons.lang3.StringUtils.isNotBlank(smilePayInitialize.getScene())) {
            freezeAli.setAuthCodeType(smilePayInitialize.getScene());
        } else if (StringUtils.isNotBlank(freezeCommand.getFToken())) {
            // Without a face-pay scene, a non-blank fToken means the code is a security code.
            freezeAli.setAuthCodeType("security_code");
        } else {
            freezeAli.setAuthCodeType("bar_code");
        }
        // Order title is the merchant name; it is reused as the unfreeze remark and cancel remark.
        freezeAli.setOrderTitle(merchant.getName());
        // Product code PRE_AUTH is sent on the freeze and later passed into the scan-pay command.
        freezeAli.setProductCode("PRE_AUTH");
        // Pay timeout string sent with the freeze request.
        freezeAli.setPayTimeout("1m");
        // Copies the A-prefixed number so both rows share the same outgoing order number.
        freezeAli.setOutAuthOrderNum(freeze.getOutAuthNo());
        // Fresh D-prefixed number identifying this freeze operation for queries and cancel.
        freezeAli.setOutOperationNum(generateOutOperationNum());
        // Payee is the Alipay user id from the token lookup, i.e. the merchant being paid.
        freezeAli.setPayeeUserId(autoAliAuthTokenMerchant.getUserId());
        freezeAli.setCreateTime(new Date());
        freezeAli.setUpdateTime(new Date());
        // Inserted before the request so the numbers sent to Alipay are already stored.
        autoPreAuthFreezeAliMapper.insert(freezeAli);
        return freezeAli;
    }

    /**
     * Inserts an UNFREEZING row for a full-amount release before the remote unfreeze call.
     */
    private AutoPreAuthUnfreeze createUnfreezeOrder(InMerchant merchant, AutoPreAuthFreeze freeze, AutoPreAuthFreezeAli freezeAli) {
        AutoPreAuthUnfreeze unfreeze = new AutoPreAuthUnfreeze();
        // Merchant id comes from the signing record's merchant, resolved by the caller.
        unfreeze.setMerchantId(merchant.getId());
        unfreeze.setFreezeId(freeze.getId());
        // Alipay's auth number from the freeze row identifies which freeze to release.
        unfreeze.setAliAuthOrderNum(freeze.getAuthNo());
        // New operation number from the shared generator.
        unfreeze.setOutOperationNum(generateOutOperationNum());
        // Full frozen amount, never a partial one.
        unfreeze.setAmount(freeze.getAmount());
        // Remark reuses the freeze's order title (the merchant name).
        unfreeze.setRemark(freezeAli.getOrderTitle());
        // Starts as UNFREEZING; unfreeze moves it to SUCCESS or FAILED.
        unfreeze.setStatus(UnFreezeStatus.UNFREEZING.value);
        unfreeze.setCreateTime(new Date());
        unfreeze.setUpdateTime(new Date());
        // Inserted before the remote call, so each attempt leaves a row.
        autoPreAuthUnfreezeMapper.insert(unfreeze);
        return unfreeze;
    }

    /**
     * Marks a freeze FAILED without touching its update time.
     */
    private void updateFreezeOrderFailed(AutoPreAuthFreeze freeze) {
        freeze.setStatus(FreezeStatus.FAILED.value);
        // Selective update, so other persisted fields stay as they were.
        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
    }

    /**
     * Cancel outcome on a freeze: FAILED status plus cancel remark and time on the Alipay row.
     */
    private void updateFreezeOrderCanceled(AutoPreAuthFreeze freeze, AutoPreAuthFreezeAli freezeAli) {
        // A cancelled freeze also ends as FAILED, so status alone does not tell failure from
        // cancel; the cancel time does.
        freeze.setStatus(FreezeStatus.FAILED.value);
        freeze.setUpdateTime(new Date());
        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
        // Cancel remark reuses the order title.
        freezeAli.setCancelRemark(freezeAli.getOrderTitle());
        freezeAli.setCancelTime(new Date());
        autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(freezeAli);
    }

    /**
     * Marks an unfreeze FAILED without touching its update time.
     */
    private void updateUnFreezeOrderFailed(AutoPreAuthUnfreeze unfreeze) {
        unfreeze.setStatus(UnFreezeStatus.FAILED.value);
        autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
    }

    /**
     * Each freeze is expected to have one Alipay row; the first is used if several exist.
     */
    private AutoPreAuthFreezeAli getFreezeAliByFreezeId(Long freezeId) {
        AutoPreAuthFreezeAliExample example = new AutoPreAuthFreezeAliExample();
        example.createCriteria().andFreezeIdEqualTo(freezeId);
        List<AutoPreAuthFreezeAli> freezeAlis = autoPreAuthFreezeAliMapper.selectByExample(example);
        // A missing row raises a not-found error instead of returning null.
        if (CollectionUtils.isEmpty(freezeAlis)) {
            throw new PreAuthException("未找到冻结单，请确认冻结单号是否正确");
        }
        return freezeAlis.get(0);
    }

    /**
     * Signing record lookup by merchant for operations that start from an existing freeze; the
     * first record is used.
     */
    private InSignAliAuthMerchant getSignMerchantByMerchantId(Long merchant) {
        InSignAliAuthMerchantExample example = new InSignAliAuthMerchantExample();
        example.createCriteria().andMerchantIdEqualTo(merchant);
        List<InSignAliAuthMerchant> merchants = inSignAliAuthMerchantMapper.selectByExample(example);
        // Raised when the merchant has no signing record at all.
        if (CollectionUtils.isEmpty(merchants)) {
            throw new PreAuthException("未找到进件商户，请联系服务商");
        }
        return merchants.get(0);
    }


    //冻结轮询 多次查询后状态仍不明确 推送到统一补偿轮询
    private void poolingFreeze(AutoPreAuthFreeze freeze, AutoPreAuthFreezeAli freezeAli, AliIsvConfiguration configuration, String apptoken) {
        // Blocks up to 16 queries with sleeps between; returns only SUCCESS, CLOSED or null.
        AlipayFundAuthOperationDetailQueryResponse resp = doOrderQueryMoreTimes(freeze.getAuthNo(), freezeAli.getOutOperationNum(), configuration, apptoken);
        if (null == resp) {
            // Still unresolved after all attempts, so the operation is queued for compensating
            // polling and the freeze stays FREEZING.
            pushPayWait(freeze.getAuthNo(), freezeAli.getOutOperationNum(), freeze.getId(), freeze.getMerchantId());
        } else {
            // Success copies Alipay's numbers and payer data, then moves the freeze to SUCCESS
            // with Alipay's transaction time.
            if (resp.getStatus().equals("SUCCESS")) {
                //冻结成功
                responseToFreezeAli(freezeAli, resp);
                autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(freezeAli);
                // Freeze becomes SUCCESS, the status unfreeze and pay require.
                freeze.setStatus(FreezeStatus.SUCCESS.value);
                // Freeze time taken from the query response.
                freeze.setFreezeTime(resp.getGmtTrans());
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            } else if (resp.getStatus().equals("CLOSED")) {
                // A closed freeze found by polling is marked FAILED without a cancel request,
                // unlike the CLOSED answer to the first freeze call.
                updateFreezeOrderFailed(freeze);
            } else {
                //交易中
                responseToFreezeAli(freezeAli, resp);
                autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(freezeAli);
                pushPayWait(freeze.getAuthNo(), freezeAli.getOutOperationNum(), freeze.getId(), freeze.getMerchantId());
            }
        }
    }

    //解冻轮询 多次查询后状态仍不明确 推送到统一补偿轮询
    private void poolingUnFreeze(AutoPreAuthFreeze freeze, AutoPreAuthUnfreeze unfreeze, AliIsvConfiguration configuration, String apptoken) {
        // Queries by the unfreeze's own auth and operation numbers.
        AlipayFundAuthOperationDetailQueryResponse resp = doOrderQueryMoreTimes(unfreeze.getAliAuthOrderNum(), unfreeze.getOutOperationNum(), configuration, apptoken);
        if (null == resp) {
            // Unresolved: queued with the freeze's auth number and the unfreeze operation number,
            // leaving the unfreeze row UNFREEZING.
            pushPayWait(freeze.getAuthNo(), unfreeze.getOutOperationNum(), freeze.getId(), freeze.getMerchantId());
        } else {
            // Success completes both records, as in the direct SUCCESS branch of unfreeze.
            if (resp.getStatus().equals("SUCCESS")) {
                //解冻成功
                freeze.setStatus(FreezeStatus.COMPLETE.value);
                // Update time is set so the selective update writes it.
                freeze.setUpdateTime(new Date());
                // Persists COMPLETE on the freeze.
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                // Copies Alipay's numbers and transaction time onto the unfreeze row.
                responseToUnFreeze(unfreeze, resp);
                // Unfreeze row becomes SUCCESS, which refresh later relies on.
                unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                // Persists the unfreeze row.
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            } else if (resp.getStatus().equals("CLOSED")) {
                // Closed during polling: unfreeze row becomes FAILED, with no cancel attempt here.
                updateUnFreezeOrderFailed(unfreeze);
                // Propagates out of unfreeze, so the caller sees an error rather than a DTO.
                throw new PreAuthException("预授权订单已被关闭，请尝试重新发起预授权支付");
            } else {
                //交易中
                pushPayWait(freeze.getAuthNo(), unfreeze.getOutOperationNum(), freeze.getId(), freeze.getMerchantId());
            }
        }
    }

    //返回结果处理 以支付宝冻结写入为基准
    private AutoPreAuthFreezeAli responseToFreezeAli(AutoPreAuthFreezeAli freezeAli, AlipayFundAuthOrderFreezeResponse resp) {
        // Both responseToFreezeAli overloads copy the same fields from different SDK response
        // types; Alipay's echoed out numbers overwrite the locally generated ones.
        freezeAli.setUpdateTime(new Date());
        // Alipay's auth number is what freeze returns to the caller as authNo.
        freezeAli.setAliAuthOrderNum(resp.getAuthNo());
        freezeAli.setOutAuthOrderNum(resp.getOutOrderNo());
        freezeAli.setAliOperationNum(resp.getOperationId());
        freezeAli.setOutOperationNum(resp.getOutRequestNo());
        freezeAli.setGmtTrans(resp.getGmtTrans());
        // Payer user id is stored here and later passed into the scan-pay command.
        freezeAli.setPayerUserId(resp.getPayerUserId());
        freezeAli.setPayerLogonId(resp.getPayerLogonId());
        return freezeAli;
    }

    //返回结果处理 以支付宝冻结写入为基准
    private AutoPreAuthFreezeAli responseToFreezeAli(AutoPreAuthFreezeAli freezeAli, AlipayFundAuthOperationDetailQueryResponse resp) {
        // Query-response overload; copies the same fields as the freeze-response version.
        freezeAli.setUpdateTime(new Date());
        freezeAli.setAliAuthOrderNum(resp.getAuthNo());
        freezeAli.setOutAuthOrderNum(resp.getOutOrderNo());
        freezeAli.setAliOperationNum(resp.getOperationId());
        freezeAli.setOutOperationNum(resp.getOutRequestNo());
        // Transaction time from the query; freeze also exposes it in its DTO.
        freezeAli.setGmtTrans(resp.getGmtTrans());
        freezeAli.setPayerUserId(resp.getPayerUserId());
        freezeAli.setPayerLogonId(resp.getPayerLogonId());
        return freezeAli;
    }

    //返回结果处理 以支付宝解冻写入为基准
    private AutoPreAuthUnfreeze responseToUnFreeze(AutoPreAuthUnfreeze unfreeze, AlipayFundAuthOrderUnfreezeResponse resp) {
        // Copies Alipay's numbers and transaction time onto the unfreeze row; status is left for
        // the caller to set.
        unfreeze.setUpdateTime(new Date());
        unfreeze.setAliAuthOrderNum(resp.getAuthNo());
        unfreeze.setAliOperationNum(resp.getOperationId());
        // Alipay's echoed out request number replaces the local value.
        unfreeze.setOutOperationNum(resp.getOutRequestNo());
        unfreeze.setGmtTrans(resp.getGmtTrans());
        return unfreeze;
    }

    //返回结果处理 以支付宝解冻写入为基准
    private AutoPreAuthUnfreeze responseToUnFreeze(AutoPreAuthUnfreeze unfreeze, AlipayFundAuthOperationDetailQueryResponse resp) {
        // Query-response overload used by polling and refresh.
        unfreeze.setUpdateTime(new Date());
        unfreeze.setAliAuthOrderNum(resp.getAuthNo());
        unfreeze.setAliOperationNum(resp.getOperationId());
        unfreeze.setOutOperationNum(resp.getOutRequestNo());
        // Transaction time from the query response.
        unfreeze.setGmtTrans(resp.getGmtTrans());
        return unfreeze;
    }

    /**
     * 产品冻结明细查询  对应java sdk中调用接口  alipay.fund.auth.operation.detail.query
     *
     * @param authNo       冻结单号
     * @param outRequestNo 商户请求流水号
     */
    private AlipayFundAuthOperationDetailQueryResponse doOrderQueryMoreTimes(String authNo, String outRequestNo, AliIsvConfiguration configuration, String apptoken) {
        //每次查询后的等待毫秒数
        int[] index = {1000, 1000, 2000, 2000, 3000, 3000, 4000, 4000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000};
        // The request is built once and resent unchanged on every attempt.
        AlipayFundAuthOperationDetailQueryModel model = new AlipayFundAuthOperationDetailQueryModel();
        model.setAuthNo(authNo);
        model.setOutRequestNo(outRequestNo);
        String content = new JSONWriter().write(model, true);
        AlipayFundAuthOperationDetailQueryRequest alipayFundAuthOperationDetailQueryRequest = new AlipayFundAuthOperationDetailQueryRequest();
        alipayFundAuthOperationDetailQueryRequest.setBizContent(content);
        // Token attached once; it stays on the reused request.
        alipayFundAuthOperationDetailQueryRequest.putOtherTextParam("app_auth_token", apptoken);

        // Up to 16 attempts, each followed by the matching sleep when the result is not final;
        // total sleep is at most 60,000 ms. E.g. a SUCCESS on the third attempt returns after
        // 1,000 + 1,000 ms of sleep.
        for (int anIndex : index) {
            AlipayFundAuthOperationDetailQueryResponse resp;
            try {
                log.info("支付宝预授权查询请求参数：{}", alipayFundAuthOperationDetailQueryRequest.getBizContent());
                // A new client is built on every attempt.
                resp = alipayClient(configuration).execute(alipayFundAuthOperationDetailQueryRequest);
                log.info("支付宝预授权查询响应参数：{}", JSON.toJSONString(resp));
            } catch (AlipayApiException e) {
                // An SDK exception does not end polling; it sleeps for this slot and tries again.
                e.printStackTrace();
                try {
                    Thread.sleep(anIndex);
                } catch (InterruptedException e2) {
                    // An interrupt only cuts the current sleep short; the loop keeps going.
                    log.warn("预授权轮询支付宝请求接口异常");
                    e2.printStackTrace();
                }
                // Skips the status check below for this attempt.
                continue;
            }
            // A result is final only when the call succeeded and the status is not INIT.
            if (null != resp && resp.isSuccess() && !resp.getStatus().equals("INIT")) {
                // SUCCESS and CLOSED are the only statuses returned to callers.
                if (resp.getStatus().equals("SUCCESS")) {
                    //交易成功
                    return resp;
                } else if (resp.getStatus().equals("CLOSED")) {
                    //交易关闭
                    return resp;
                } else {
                    // Any other non-INIT status is treated as still pending and waited on.
                    try {
                        Thread.sleep(anIndex);
                    } catch (InterruptedException e) {
                        log.warn("未知状态");
                        e.printStackTrace();
                    }
                }
            } else {
                // Null, unsuccessful or INIT responses wait for this slot's delay.
                try {
                    Thread.sleep(anIndex);
                } catch (InterruptedException e) {
                    log.error("预授权轮询异常");
                    e.printStackTrace();
                }
            }
        }
        // All 16 attempts used up, including the 5,000 ms sleep after the last, so callers treat
        // null as still pending.
        return null;
    }

    /**
     * Single detail query with no retries or sleeps, used by refresh; returns whatever status
     * Alipay reports, including INIT.
     */
    private AlipayFundAuthOperationDetailQueryResponse doSearch(String authNo, String outRequestNo, AliIsvConfiguration configuration, String apptoken) {
        AlipayFundAuthOperationDetailQueryModel model = new AlipayFundAuthOperationDetailQueryModel();
        model.setAuthNo(authNo);
        model.setOutRequestNo(outRequestNo);
        String content = new JSONWriter().write(model, true);
        AlipayFundAuthOperationDetailQueryRequest alipayFundAuthOperationDetailQueryRequest = new AlipayFundAuthOperationDetailQueryRequest();
        alipayFundAuthOperationDetailQueryRequest.setBizContent(content);
        // Same token handling as the polling query.
        alipayFundAuthOperationDetailQueryRequest.putOtherTextParam("app_auth_token", apptoken);
        try {
            log.info("支付宝预授权查询请求参数：{}", alipayFundAuthOperationDetailQueryRequest.getBizContent());
            // A new client per call, as everywhere in this class.
            AlipayFundAuthOperationDetailQueryResponse alipayFundAuthOperationDetailQueryResponse = alipayClient(configuration).execute(alipayFundAuthOperationDetailQueryRequest);
            log.info("支付宝预授权查询响应参数：{}", JSON.toJSONString(alipayFundAuthOperationDetailQueryResponse));
            return alipayFundAuthOperationDetailQueryResponse;
        } catch (AlipayApiException e) {
            e.printStackTrace();
            // SDK errors abort the refresh with PreAuthException.
            throw new PreAuthException(e.getErrMsg());
        }

    }

    /**
     * Hands a pending operation to the compensator, which stores it in Redis for later polling.
     */
    @Override
    void pushPayWait(String authNo, String outOperationNum, Long freezeId, Long merchantId) {

        //将数据保存到redis
        PreAuthWaitPayAliPayBean bean = new PreAuthWaitPayAliPayBean(authNo, outOperationNum, merchantId);
        // Only the auth number, operation number and merchant id go into the bean; the freeze id
        // is not part of it.
        compensatorBeanServiceImpl.sendToRedis(bean);


    }

    /**
     * Builds a new DefaultAlipayClient from the shared gateway URL and the ISV's credentials and
     * settings.
     */
    private AlipayClient alipayClient(@RequestBody AliIsvConfiguration configuration) {
        // Argument order matches DefaultAlipayClient's constructor: URL, app id, private key,
        // format, charset, Alipay public key, sign type.
        AlipayClient alipayClient = new DefaultAlipayClient(alipayGatewayUrl, configuration.getAppid(), configuration.getPrivateKey(), configuration.getFormat(), configuration.getCharset(), configuration.getAlipayPublicKey(), configuration.getSignType());
        return alipayClient;
    }


    /**
     * Links a face-pay initialisation record to the freeze when a zimId is given; returns null
     * when it is blank, so createFreezeAliOrder falls back to security_code or bar_code.
     */
    private SmilePayInitialize updateByZimId(Long freezeId, String zimId) {
        if (StringUtils.isNotBlank(zimId)) {
            // Lookup by zimId through the repository.
            SmilePayInitialize smilePayInitialize = smilePayInitializeRepository.fromByZimId(zimId);
            if (smilePayInitialize != null) {
                // Adds the freeze id to the record, then persists it.
                smilePayInitialize.addFreezeId(freezeId);
                smilePayInitializeRepository.update(smilePayInitialize);
                // The returned record's scene decides the auth code type for the Alipay freeze
                // row.
                return smilePayInitialize;
            }
            // A non-blank zimId with no matching record aborts the freeze after the freeze row has
            // already been inserted.
            throw new BaseException("080000", "保存zimId错误");
        }
        // Blank or null zimId means no face-pay link.
        return null;
    }
}
