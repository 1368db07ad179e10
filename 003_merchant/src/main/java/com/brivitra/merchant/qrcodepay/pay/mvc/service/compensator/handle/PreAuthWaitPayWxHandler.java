/*
 * Reconciles one WeChat deposit freeze (a pre-authorization) with WeChat's record of it, then
 * updates the local freeze row and its latest non-failed unfreeze row to match. run() loads the
 * freeze and the merchant's WeChat records, builds a Configuration from the ISV dictionary, and
 * queries the deposit order by its out-auth number. WeChat's trade_state then decides the status
 * writes. Unpaid, failed and still-paying deposits are also reversed at WeChat. Nothing is written
 * unless the query succeeds and both return_code and result_code are SUCCESS.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.handle;

import com.alibaba.fastjson.JSON;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.common.compensator.handler.AbstractCompensatorHandler;
import com.brivitra.merchant.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.common.WxRequestUtils;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthUnfreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.UnFreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean.PreAuthWaitPayWxBean;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InWXPayMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InWXPayMerchant;
import com.brivitra.partner.platform.model.InWXPayMerchantExample;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.protocol.DepositOrderqueryReq;
import com.brivinia.weixin.pay.protocol.DepositOrderqueryResp;
import com.brivinia.weixin.pay.protocol.DepositReverseReq;
import com.brivinia.weixin.pay.protocol.DepositReverseResp;

import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * The bean supplied through getBean() carries the freeze id and merchant id that drive each run.
 */
public class PreAuthWaitPayWxHandler extends AbstractCompensatorHandler<PreAuthWaitPayWxBean> {

    private static final Logger log = LoggerFactory.getLogger(PreAuthWaitPayWxHandler.class);

    @Override
    public void run() {
        // Mappers are looked up by bean name on every run, and each cast assumes that name
        // resolves to the matching mapper type.
        AutoPreAuthFreezeMapper autoPreAuthFreezeMapper = (AutoPreAuthFreezeMapper) SpringDomainRegistry.getBean("autoPreAuthFreezeMapper");
        InWXPayMerchantMapper inWXPayMerchantMapper = (InWXPayMerchantMapper) SpringDomainRegistry.getBean("inWXPayMerchantMapper");
        AutoPreAuthUnfreezeMapper autoPreAuthUnfreezeMapper = (AutoPreAuthUnfreezeMapper) SpringDomainRegistry.getBean("autoPreAuthUnfreezeMapper");
        InMerchantMapper inMerchantMapper = (InMerchantMapper) SpringDomainRegistry.getBean("inMerchantMapper");
        // A missing freeze is only logged; the run ends with no query and no writes.
        AutoPreAuthFreeze freeze = autoPreAuthFreezeMapper.selectByPrimaryKey(this.getBean().getFreezeId());
        if(freeze == null){
            log.warn("微信冻结单未找到:{}", this.getBean());
            return;
        }
        InWXPayMerchantExample example = new InWXPayMerchantExample();
        example.createCriteria().andMerchantIdEqualTo(this.getBean().getMerchantId());
        List<InWXPayMerchant> merchants = inWXPayMerchantMapper.selectByExample(example);
        if(CollectionUtils.isEmpty(merchants)){
            log.warn("微信进件商户找不到，merchantId={}", this.getBean().getMerchantId());
            return;
        }
        // If several WeChat merchant rows share the merchant id, only the first one returned is
        // used.
        InWXPayMerchant autoWxPayMerchant = merchants.get(0);

        AutoPreAuthUnfreeze unfreeze = null;
        AutoPreAuthUnfreezeExample unfreezeExample = new AutoPreAuthUnfreezeExample();
        // Pending and successful unfreezes are loaded; failed ones are left out.
        unfreezeExample.createCriteria().andFreezeIdEqualTo(freeze.getId()).andStatusNotEqualTo(UnFreezeStatus.FAILED.value);
        List<AutoPreAuthUnfreeze> unfreezes = autoPreAuthUnfreezeMapper.selectByExample(unfreezeExample);
        if(!CollectionUtils.isEmpty(unfreezes)){
            // When several such unfreezes exist, the last row the query returns is used.
            unfreeze = unfreezes.get(unfreezes.size()-1);
        }

        log.info("拿取微信配置...Key：" + autoWxPayMerchant.getWxIsvId());
        // Unlike the missing-row cases above, which log and return, a missing ISV entry throws
        // WXIsvNotExistsException out of run().
        MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(autoWxPayMerchant.getWxIsvId());
        if (merchantWXIsvCommon == null ){
            throw new WXIsvNotExistsException();
        }

        // The certificate file is not part of this Configuration; it is passed separately to
        // WxRequestUtils.get for each request.
        Configuration configuration = new Configuration(merchantWXIsvCommon.getAppId(), merchantWXIsvCommon.getMchId(),  merchantWXIsvCommon.getAppKey(), null, merchantWXIsvCommon.getCertPassword());
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(autoWxPayMerchant.getMerchantId());

        DepositOrderqueryResp resp;
        DepositOrderqueryReq req =  new DepositOrderqueryReq();
        req.setAppid(configuration.getAppId());
        req.setMch_id(configuration.getMchId());
        req.setSub_mch_id(merchant.getSubMchId());
        // The nonce is 32 random decimal digits, regenerated for each request.
        req.setNonce_str(RandomStringUtils.randomNumeric(32));
        // The query is keyed by the merchant-side out-auth number, while the later reversal uses
        // the WeChat transaction id held in authNo.
        req.setOut_trade_no(freeze.getOutAuthNo());
        req.setSign_type("HMAC-SHA256");
        try {
            log.info("请求参数depositOrderQueryCommand：{}",req);
            resp = WxRequestUtils.get(configuration,merchantWXIsvCommon.getCertFile()).depositOrderquery(req);
            log.info("响应参数depositOrderQueryResp：{}",JSON.toJSONString(resp));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if(resp == null){
            log.warn("微信冻结单刷新未返回结果");
            return;
        }
        // return_code reports whether the call itself went through; result_code, checked next,
        // reports the business outcome. Both must be SUCCESS before trade_state is trusted.
        if (!"SUCCESS".equals(resp.getReturn_code())) {
            log.warn("微信冻结单刷新报错：return_code={},return_msg={}", resp.getReturn_code(),resp.getReturn_msg());
            return;
        }
        if (!"SUCCESS".equals(resp.getResult_code())) {
            log.warn("微信冻结单刷新报错：result_code={},err_code_des={}", resp.getResult_code(),resp.getErr_code_des());
            return;
        }

        //未支付、支付失败或用户支付中：标记失败并撤销
        if(("NOTPAY".equals(resp.getTrade_state()) || "PAYERROR".equals(resp.getTrade_state()) || "USERPAYING".equals(resp.getTrade_state()))){
            // The freeze is set to FAILED before the reversal is sent, so it stays FAILED even if
            // the reversal throws or is refused.
            freeze.setStatus(FreezeStatus.FAILED.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            DepositReverseReq depositReverseReq = new DepositReverseReq();
            depositReverseReq.setAppid(configuration.getAppId());
            depositReverseReq.setMch_id(configuration.getMchId());
            depositReverseReq.setSub_mch_id(merchant.getSubMchId());
            depositReverseReq.setNonce_str(RandomStringUtils.randomNumeric(32));
            depositReverseReq.setTransaction_id(freeze.getAuthNo());
            depositReverseReq.setSign_type("HMAC-SHA256");
            DepositReverseResp depositReverseResp;
            try {
                log.info("请求参数depositOrderQueryCommand：{}",depositReverseReq);
                depositReverseResp = WxRequestUtils.get(configuration,merchantWXIsvCommon.getCertFile()).depositReverse(depositReverseReq);
                log.info("响应参数depositOrderQueryResp：{}",JSON.toJSONString(depositReverseResp));
            } catch (Exception e) {
                e.printStackTrace();
                // A reversal error propagates out of run() as a RuntimeException, after the freeze
                // row has already been written.
                throw new RuntimeException(e);
            }

            if(depositReverseResp == null){
                log.warn("微信冻结单 freezeId={} 撤销失败", freeze.getId());
                return;
            }
            // The reversal result is only logged; no further status is written in either branch.
            if ("SUCCESS".equals(depositReverseResp.getResult_code()) && "SUCCESS".equals(depositReverseResp.getReturn_code())) {
                log.warn("微信冻结单 freezeId={} 撤销成功", freeze.getId());
            } else {
                log.warn("微信冻结单 freezeId={} 撤销失败", freeze.getId());
            }
        } else if("SUCCESS".equals(resp.getTrade_state())){//支付成功
            // A COMPLETE freeze is left alone, so a late SUCCESS answer cannot move it back from
            // COMPLETE to SUCCESS.
            if(!FreezeStatus.COMPLETE.value.equals(freeze.getStatus())){
                freeze.setStatus(FreezeStatus.SUCCESS.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            }
        } else if("REVOKED".equals(resp.getTrade_state())){//已撤销
            // These two checks run in order. A FREEZING freeze becomes FAILED, which does not
            // match the second check. A SUCCESS freeze becomes COMPLETE and its unfreeze becomes
            // SUCCESS. Any other status is left unchanged.
            if(FreezeStatus.FREEZING.value.equals(freeze.getStatus())){
                freeze.setStatus(FreezeStatus.FAILED.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            }
            if(FreezeStatus.SUCCESS.value.equals(freeze.getStatus())){
                freeze.setStatus(FreezeStatus.COMPLETE.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                if(unfreeze != null){
                    unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
                }
            }
        } else if("SETTLING".equals(resp.getTrade_state())){//结算中
            // SETTLING counts as a finished unfreeze: unless the freeze is already COMPLETE, the
            // freeze becomes SUCCESS and the unfreeze becomes SUCCESS.
            if(!FreezeStatus.COMPLETE.value.equals(freeze.getStatus())){
                freeze.setStatus(FreezeStatus.SUCCESS.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                if(unfreeze != null){
                    unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
                }
            }
        } else if("SETTLEMENTFAIL".equals(resp.getTrade_state())){//结算失败
            // On SETTLEMENTFAIL the freeze stays at or returns to SUCCESS, and the unfreeze is
            // marked FAILED. That unfreeze is then excluded by the status filter above on the next
            // run.
            if(!FreezeStatus.COMPLETE.value.equals(freeze.getStatus())){
                log.error("冻结单transaction_id={}解冻失败", freeze.getAuthNo());
                freeze.setStatus(FreezeStatus.SUCCESS.value);
                autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
                if(unfreeze != null){
                    unfreeze.setStatus(UnFreezeStatus.FAILED.value);
                    autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
                }
            }
        } else if("CONSUMED".equals(resp.getTrade_state())){//已核销
            // CONSUMED sets COMPLETE whatever the current status is. A trade_state not named in
            // this chain causes no writes at all.
            freeze.setStatus(FreezeStatus.COMPLETE.value);
            autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
            if(unfreeze != null){
                unfreeze.setStatus(UnFreezeStatus.SUCCESS.value);
                autoPreAuthUnfreezeMapper.updateByPrimaryKeySelective(unfreeze);
            }
        }
    }

    @Override
    protected Class getBeanClazz() {
        return null;
    }
}
