/*
 * Reconciles one pending Alipay fund pre-authorization operation, named by the task bean, with the
 * local freeze and unfreeze tables. run() first resolves the merchant's signing record, the ISV
 * app configuration and an app auth token. It then asks Alipay for the operation's detail. A
 * FREEZE result updates the matching freeze row and an UNFREEZE result updates the matching
 * unfreeze row. SUCCESS and CLOSED map to local statuses, while INIT triggers cancel() and marks
 * the row FAILED when Alipay accepts the cancel. A missing lookup, a failed query, or an unhandled
 * operation type or status ends the run without writing.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.handle;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayFundAuthOperationCancelModel;
import com.alipay.api.domain.AlipayFundAuthOperationDetailQueryModel;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayFundAuthOperationCancelRequest;
import com.alipay.api.request.AlipayFundAuthOperationDetailQueryRequest;
import com.alipay.api.response.AlipayFundAuthOperationCancelResponse;
import com.alipay.api.response.AlipayFundAuthOperationDetailQueryResponse;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.merchant.common.compensator.handler.AbstractCompensatorHandler;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeAliMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthUnfreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAli;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAliExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.UnFreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean.PreAuthWaitPayAliPayBean;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliIsvConfiguration;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PreAuthException;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.mapper.AutoAliAuthTokenMerchantMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchant;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchantExample;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InSignAliAuthMerchantMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InSignAliAuthMerchant;
import com.brivitra.partner.platform.model.InSignAliAuthMerchantExample;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class PreAuthWaitPayAliPayHandler extends AbstractCompensatorHandler<PreAuthWaitPayAliPayBean>{

    private static final Logger log = LoggerFactory.getLogger(PreAuthWaitPayAliPayHandler.class);

    /**
     * Needs getBean() to return a bean whose merchantId, authNo and outOperationNum are set.
     * merchantId selects the merchant; the other two name the operation that is queried.
     */
    @Override
    public void run() {
        // Each mapper is fetched by bean name on every call and cast straight to its type. Each
        // string must therefore match a registered bean of that mapper type.
        InSignAliAuthMerchantMapper inSignAliAuthMerchantMapper = (InSignAliAuthMerchantMapper) SpringDomainRegistry.getBean("inSignAliAuthMerchantMapper");
        InAliIsvMapper inAliIsvMapper = (InAliIsvMapper) SpringDomainRegistry.getBean("inAliIsvMapper");
        AutoAliAuthTokenMerchantMapper autoAliAuthTokenMerchantMapper = (AutoAliAuthTokenMerchantMapper) SpringDomainRegistry.getBean("autoAliAuthTokenMerchantMapper");
        InMerchantMapper inMerchantMapper = (InMerchantMapper)SpringDomainRegistry.getBean("inMerchantMapper");
        AutoPreAuthFreezeMapper autoPreAuthFreezeMapper = (AutoPreAuthFreezeMapper)SpringDomainRegistry.getBean("autoPreAuthFreezeMapper");
        AutoPreAuthFreezeAliMapper autoPreAuthFreezeAliMapper = (AutoPreAuthFreezeAliMapper)SpringDomainRegistry.getBean("autoPreAuthFreezeAliMapper");
        AutoPreAuthUnfreezeMapper autoPreAuthUnfreezeMapper = (AutoPreAuthUnfreezeMapper)SpringDomainRegistry.getBean("autoPreAuthUnfreezeMapper");

        InSignAliAuthMerchantExample signAliAuthMerchantExample = new InSignAliAuthMerchantExample();
        signAliAuthMerchantExample.createCriteria().andMerchantIdEqualTo(getBean().getMerchantId());
        List<InSignAliAuthMerchant> merchants = inSignAliAuthMerchantMapper.selectByExample(signAliAuthMerchantExample);
        // Without a signing record there is no ISV to call through, so the run stops after a
        // warning. When several records match, only the first is used.
        if (CollectionUtils.isEmpty(merchants)) {
            log.warn("进件商户找不到，merchantId={}", getBean().getMerchantId());
            return;
        }
        InSignAliAuthMerchant inSignAliAuthMerchant= merchants.get(0);
        log.info("拿取支付宝服务商配置...Key：" + inSignAliAuthMerchant.getIsvId());
        // The signing record's isvId is the primary key of the ISV row. That row supplies the app
        // id, private key, Alipay public key and sign type for the client.
        InAliIsv aliIsv = inAliIsvMapper.selectByPrimaryKey(inSignAliAuthMerchant.getIsvId());

        if (Objects.isNull(aliIsv)){
            log.warn("支付宝服务商信息异常，isvId={}", inSignAliAuthMerchant.getIsvId());
            return;
        }

        // Format and charset are fixed to json and UTF-8; the other four constructor arguments
        // come from the ISV row in the order the constructor takes them.
        AliIsvConfiguration configuration = new AliIsvConfiguration(aliIsv.getAppid(), aliIsv.getAliKey(), "json", "UTF-8", aliIsv.getPublicKey(), aliIsv.getSignType());
        // Calls the Alipay gateway that the setting alipay.gateway.url names.
        AlipayClient alipayClient = new DefaultAlipayClient(AliPayTransactionFactory.gatewayUrl, configuration.getAppid(), configuration.getPrivateKey(), configuration.getFormat(), configuration.getCharset(), configuration.getAlipayPublicKey(), configuration.getSignType());
        AutoAliAuthTokenMerchantExample autoAliAuthTokenMerchantExample = new AutoAliAuthTokenMerchantExample();
        autoAliAuthTokenMerchantExample.createCriteria().andMerchantIdEqualTo(inSignAliAuthMerchant.getMerchantId()).andAppIdEqualTo(aliIsv.getAppid());
        List<AutoAliAuthTokenMerchant> autoAliAuthTokenMerchants = autoAliAuthTokenMerchantMapper.selectByExample(autoAliAuthTokenMerchantExample);
        String appAuthToken;
        // A stored token row matching both this merchant and this ISV app id takes priority. Only
        // when none exists does the code fall back to the token on the merchant row, and a missing
        // merchant row ends the run.
        if (CollectionUtils.isEmpty(autoAliAuthTokenMerchants)) {
            InMerchant merchant = inMerchantMapper.selectByPrimaryKey(inSignAliAuthMerchant.getMerchantId());
            if (merchant == null) {
                log.warn("获取token出错");
                return;
            }
            appAuthToken = merchant.getAppAuthToken();
        } else {
            appAuthToken = autoAliAuthTokenMerchants.get(0).getAppAuthToken();
        }

        // The query names the operation by the bean's authNo plus its outOperationNum, which is
        // sent as the out request number. The model is then serialised into the biz content JSON.
        AlipayFundAuthOperationDetailQueryModel model = new AlipayFundAuthOperationDetailQueryModel();
        model.setAuthNo(getBean().getAuthNo());
        model.setOutRequestNo(getBean().getOutOperationNum());
        String content = new JSONWriter().write(model, true);

        AlipayFundAuthOperationDetailQueryRequest alipayFundAuthOperationDetailQueryRequest = new AlipayFundAuthOperationDetailQueryRequest();
        alipayFundAuthOperationDetailQueryRequest.setBizContent(content);
        // Passing app_auth_token makes the ISV app act for the merchant that granted the token;
        // cancel() adds the same parameter.
        alipayFundAuthOperationDetailQueryRequest.putOtherTextParam("app_auth_token",appAuthToken);
        AlipayFundAuthOperationDetailQueryResponse alipayFundAuthOperationDetailQueryResponse = null;
        try {
            // the request itself carries app_auth_token, so only the biz content is logged
            log.info("支付宝预授权查询请求参数：{}",content);
            alipayFundAuthOperationDetailQueryResponse = alipayClient.execute(alipayFundAuthOperationDetailQueryRequest);
            log.info("支付宝预授权查询响应参数：{}",JSON.toJSONString(alipayFundAuthOperationDetailQueryResponse));
        } catch (AlipayApiException e) {
            // A failed query is only logged, and the run returns before any row is read or
            // written. A failure inside cancel() is handled differently: it throws.
            log.warn("支付宝预授权定时撤单查询失败...");
            e.printStackTrace();
            return;
        }

        // A null response is only logged; neither operation branch below runs.
        if(alipayFundAuthOperationDetailQueryResponse == null){
            log.warn("冻结单刷新未返回结果");
        }
        else if("FREEZE".equals(alipayFundAuthOperationDetailQueryResponse.getOperationType())) {//查询是冻结单
            // For a FREEZE operation, the local freeze row is found by the auth number Alipay
            // returns. Its Alipay detail row is found by the returned out request number. Both
            // rows must exist, otherwise nothing is written.
            AutoPreAuthFreezeExample autoPreAuthFreezeExample = new AutoPreAuthFreezeExample();
            autoPreAuthFreezeExample.createCriteria().andAuthNoEqualTo(alipayFundAuthOperationDetailQueryResponse.getAuthNo());
            List<AutoPreAuthFreeze> autoPreAuthFreezes = autoPreAuthFreezeMapper.selectByExample(autoPreAuthFreezeExample);
            if (!CollectionUtils.isEmpty(autoPreAuthFreezes)) {
                AutoPreAuthFreeze autoPreAuthFreeze = autoPreAuthFreezes.get(0);
                AutoPreAuthFreezeAliExample autoPreAuthFreezeAliExample = new AutoPreAuthFreezeAliExample();
                autoPreAuthFreezeAliExample.createCriteria().andOutOperationNumEqualTo(alipayFundAuthOperationDetailQueryResponse.getOutRequestNo());
                List<AutoPreAuthFreezeAli> autoPreAuthFreezeAlis = autoPreAuthFreezeAliMapper.selectByExample(autoPreAuthFreezeAliExample);

                if (!CollectionUtils.isEmpty(autoPreAuthFreezeAlis)) {
                    AutoPreAuthFreezeAli autoPreAuthFreezeAli = autoPreAuthFreezeAlis.get(0);
                    // SUCCESS moves the row to SUCCESS unless it is already COMPLETE, so a
                    // completed freeze is never moved back, yet the update call runs in both
                    // cases. Example: local COMPLETE plus Alipay SUCCESS leaves the status at
                    // COMPLETE.
                    if (alipayFundAuthOperationDetailQueryResponse.getStatus().equals("SUCCESS")) {
                        if(!autoPreAuthFreeze.getStatus().equals(FreezeStatus.COMPLETE.value)) {
                            autoPreAuthFreeze.setStatus(FreezeStatus.SUCCESS.value);
                        }
                        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(autoPreAuthFreeze);
                    } else if (alipayFundAuthOperationDetailQueryResponse.getStatus().equals("CLOSED")) {//冻结关闭
                        if(autoPreAuthFreeze.getStatus().equals(FreezeStatus.FREEZING.value)) {
                            autoPreAuthFreeze.setStatus(FreezeStatus.FAILED.value);
                            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(autoPreAuthFreeze);
                        }else{
                            log.warn("异常冻结单，非【支付中】状态的冻结单查询得到【关单】。aliAuthOrderNum={}", autoPreAuthFreeze.getAuthNo());
                        }
                    }else if(alipayFundAuthOperationDetailQueryResponse.getStatus().equals("INIT")){//初始执行撤销
                        // INIT means the freeze never completed, so it is cancelled at Alipay
                        // using the auth number and out request number from the response.
                        log.info("冻结单依然初始状态（支付中），执行撤单。aliAuthOrderNum={}", autoPreAuthFreeze.getAuthNo());

                        AlipayFundAuthOperationCancelResponse cancelResponse = cancel(alipayFundAuthOperationDetailQueryResponse.getAuthNo(), alipayFundAuthOperationDetailQueryResponse.getOutRequestNo(), alipayClient, appAuthToken);
                        // Only an accepted cancel changes rows; a response that is not successful
                        // is just logged.
                        if (cancelResponse!=null && cancelResponse.isSuccess()) {
                            autoPreAuthFreeze.setStatus(FreezeStatus.FAILED.value);
                            autoPreAuthFreeze.setUpdateTime(new Date());
                            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(autoPreAuthFreeze);

                            // The Alipay detail row is written only here, after the freeze row is
                            // set to FAILED. Its own order title is reused as the cancel remark.
                            autoPreAuthFreezeAli.setCancelRemark(autoPreAuthFreezeAli.getOrderTitle());
                            autoPreAuthFreezeAli.setCancelTime(new Date());
                            autoPreAuthFreezeAliMapper.updateByPrimaryKeySelective(autoPreAuthFreezeAli);

                            log.info("预授权冻结单 outOrderNo={} 撤销成功" , autoPreAuthFreeze.getOutAuthNo());
                        }else {
                            log.warn("预授权冻结单 outOrderNo={} 撤销失败" , autoPreAuthFreeze.getOutAuthNo());
                        }
                    }
                }
            }
        }else if("UNFREEZE".equals(alipayFundAuthOperationDetailQueryResponse.getOperationType())) {//查询是解冻单
            // An UNFREEZE operation is matched to the local unfreeze row by the returned out
            // request number alone; with no match nothing is written.
            AutoPreAuthUnfreezeExample autoPreAuthUnfreezeExample = new AutoPreAuthUnfreezeExample();
            autoPreAuthUnfreezeExample.createCriteria()
                    .andOutOperationNumEqualTo(alipayFundAuthOperationDetailQueryResponse.getOutRequestNo());
            List<AutoPreAuthUnfreeze> autoPreAuthUnfreezes = autoPreAuthUnfreezeMapper.selectByExample(autoPreAuthUnfreezeExample);
            if (!CollectionUtils.isEmpty(autoPreAuthUnfreezes)) {
                AutoPreAuthUnfreeze autoPreAuthUnfreeze = autoPreAuthUnfreezes.get(0);
                // SUCCESS sets the status without checking the current one, unlike the freeze
                // branch, which keeps COMPLETE rows.
                if(alipayFundAuthOperationDetailQueryResponse.getStatus().equals("SUCCESS")){
                    autoPreAuthUnfreeze.setStatus(FreezeStatus.SUCCESS.value);
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(autoPreAuthUnfreeze);
                }else if (alipayFundAuthOperationDetailQueryResponse.getStatus().equals("CLOSED")) {//解冻关闭
                    // CLOSED fails the row only while it is UNFREEZING; other statuses are left
                    // unchanged and logged.
                    if(autoPreAuthUnfreeze.getStatus().equals(UnFreezeStatus.UNFREEZING.value)) {
                        autoPreAuthUnfreeze.setStatus(UnFreezeStatus.FAILED.value);
                        autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(autoPreAuthUnfreeze);
                    }else{
                        log.warn("异常解冻单，非【支付中】状态的解冻单查询得到【关单】。OutOperationNum={}", autoPreAuthUnfreeze.getOutOperationNum());
                    }
                } else if (alipayFundAuthOperationDetailQueryResponse.getStatus().equals("INIT")) {//初始执行撤销
                    // This cancel uses the unfreeze row's own aliAuthOrderNum and outOperationNum
                    // rather than the response's values. A successful cancel marks the row FAILED
                    // with a fresh update time.
                    log.info("解冻单依然初始状态（解冻中），执行撤单。OutOperationNum={}", autoPreAuthUnfreeze.getOutOperationNum());
                    AlipayFundAuthOperationCancelResponse cancelResponse = cancel(autoPreAuthUnfreeze.getAliAuthOrderNum(), autoPreAuthUnfreeze.getOutOperationNum(), alipayClient, appAuthToken);
                    if (cancelResponse != null && cancelResponse.isSuccess()) {
                        autoPreAuthUnfreeze.setStatus(UnFreezeStatus.FAILED.value);
                        autoPreAuthUnfreeze.setUpdateTime(new Date());
                        autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(autoPreAuthUnfreeze);

                        log.info("预授权冻结单 outRequestNo={} 撤销成功", autoPreAuthUnfreeze.getOutOperationNum());
                    } else {
                        log.warn("预授权冻结单 outRequestNo={} 撤销失败", autoPreAuthUnfreeze.getOutOperationNum());
                    }
                }
            }
        }
    }

    /**
     * Ties the handler to PreAuthWaitPayAliPayBean, the same type as the class's generic
     * parameter.
     */
    @Override
    protected Class<PreAuthWaitPayAliPayBean> getBeanClazz() {
        return PreAuthWaitPayAliPayBean.class;
    }

    /**
     * Sends a fund-auth operation cancel through the given client on behalf of the token's
     * merchant, with a fixed remark. The outOrderNo argument is sent as the auth number and
     * outRequestNo as the out request number.
     */
    private AlipayFundAuthOperationCancelResponse cancel(String outOrderNo, String outRequestNo, AlipayClient alipayClient,String apptoken) {

        AlipayFundAuthOperationCancelModel alipayFundAuthOperationCancelModel = new AlipayFundAuthOperationCancelModel();
        alipayFundAuthOperationCancelModel.setAuthNo(outOrderNo);
        alipayFundAuthOperationCancelModel.setOutRequestNo(outRequestNo);
        alipayFundAuthOperationCancelModel.setRemark("定时撤单");
        String content = new JSONWriter().write(alipayFundAuthOperationCancelModel, true);

        AlipayFundAuthOperationCancelRequest alipayFundAuthOperationCancelRequest = new AlipayFundAuthOperationCancelRequest();
        alipayFundAuthOperationCancelRequest.setBizContent(content);
        alipayFundAuthOperationCancelRequest.putOtherTextParam("app_auth_token",apptoken);

        try {
            // the request itself carries app_auth_token, so only the biz content is logged
            log.info("支付宝预授权撤销请求参数：{}",content);
            AlipayFundAuthOperationCancelResponse alipayFundAuthOperationCancelResponse = alipayClient.execute(alipayFundAuthOperationCancelRequest);
            log.info("支付宝预授权撤销响应参数：{}",JSON.toJSONString(alipayFundAuthOperationCancelResponse));
            return alipayFundAuthOperationCancelResponse;
        } catch (AlipayApiException e) {
            // Unlike the query in run(), an Alipay failure here is rethrown as PreAuthException
            // carrying Alipay's error message. It propagates out of run() before any row update.
            e.printStackTrace();
            throw new PreAuthException(e.getErrMsg());
        }
    }
}
