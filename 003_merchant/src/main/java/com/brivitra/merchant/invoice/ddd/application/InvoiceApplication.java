/*
 * Submits a merchant's electronic-invoice application and invoice settings to the remote invoice
 * API through the signing SDK client. Both public methods first validate the configured API
 * domain, load the merchant by id, copy the command onto a request, and fill in the merchant
 * number, a 32-digit nonce and the configured appid. Each throws BaseException when the response
 * is missing or unsuccessful. After an accepted application, productAudit inserts or updates the
 * merchant's product audit record so it ends as submitted and not enabled; invoiceSet changes no
 * local state.
 */
package com.brivitra.merchant.invoice.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAudit;
import com.brivitra.merchant.business.ddd.domain.model.ProductId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.ProductAuditRepository;
import com.brivitra.merchant.common.StartConfigUtils;
import com.brivitra.merchant.common.VlidateDomainUtils;
import com.brivitra.merchant.invoice.ddd.application.command.InvoiceAddCommand;
import com.brivitra.merchant.invoice.ddd.application.command.InvoiceSetCommand;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.request.invoice.InvoiceSettingRequest;
import com.brivitra.signsdk.request.invoice.MerchantApplyRequest;
import com.brivitra.signsdk.response.GenerateResponse;

import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceApplication {
    private static final Logger log = LoggerFactory.getLogger(InvoiceApplication.class);

    private final ProductAuditRepository productAuditRepository;

    private final MerchantRepository merchantRepository;

    private final StartConfigUtils startConfigUtils;

    @Autowired
    public InvoiceApplication(ProductAuditRepository productAuditRepository, MerchantRepository merchantRepository,StartConfigUtils startConfigUtils){
        this.productAuditRepository = productAuditRepository;
        this.merchantRepository = merchantRepository;
        this.startConfigUtils = startConfigUtils;
    }

    /**
     * 电子发票申请
     * @param command
     */
    public void commitInfo(InvoiceAddCommand command) throws Exception {
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        MerchantApplyRequest merchantApplyRequest = new MerchantApplyRequest();
        Merchant merchant = merchantRepository.fromId(new MerchantId(command.getMerchantId()));
        // Properties are copied before the explicit setters below, so those setters win over any
        // same-named command fields.
        BeanUtils.convertBean(command,merchantApplyRequest);
        // The merchant number sent to the platform is the merchant's flag id, not its database id.
        merchantApplyRequest.setMerchantNum(merchant.getFlagId());
        merchantApplyRequest.setMerchantName(merchant.getName());
        merchantApplyRequest.setContact(merchant.getContact().getName());
        merchantApplyRequest.setMerchantPhone(merchant.getContact().getMobilePhone());
        merchantApplyRequest.setNonceStr(RandomDigital.randomOnlyNumber(32));
        // Null codes are sent as empty strings rather than left out.
        merchantApplyRequest.setDepositType(command.getDepositType()==null?"":command.getDepositType().toString());
        merchantApplyRequest.setDeviceType(command.getDeviceType()==null?"":command.getDeviceType().toString());
        merchantApplyRequest.setTaxpayerTypeNumber(command.getTaxpayerTypeNumber()==null?"":command.getTaxpayerTypeNumber().toString());
        merchantApplyRequest.setAppid(startConfigUtils.appId);
        log.info("电子发票申请信息----->请求参数："+ JSON.toJSONString(merchantApplyRequest));

        DefaultClient defaultClient = new DefaultClient(startConfigUtils.invoiceApi,startConfigUtils.appSecret);
        GenerateResponse generateResponse = defaultClient.execute(merchantApplyRequest);
        log.info("电子发票申请信息<-----响应结果："+ JSON.toJSONString(generateResponse));
        // The audit record is touched only after the platform accepts; a rejection throws 888888
        // and leaves the record unchanged.
        if(Objects.nonNull(generateResponse)&&generateResponse.getSuccess()){
            //开通产品之后更新产品审核状态
            productAudit(merchant.getId().getId(),command.getProductId());
        }else{
            throw new BaseException("888888",generateResponse==null?null:generateResponse.getErrMsg());
        }
    }

    /**
     * 发票设置
     * @param command
     */
    public void invoiceSet(InvoiceSetCommand command) throws Exception {
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        // Both limits arrive as strings; a missing or non-numeric value fails here, before any
        // range check.
        double minNum = Double.parseDouble(command.getMinNum());
        double maxNum = Double.parseDouble(command.getMaxNum());
        if(minNum<0){
            throw new BaseException("500002","最小值设置不能小于0");
        }
        if(minNum>100000){
            throw new BaseException("500003","最小值设置不能大于10万");
        }
        if(maxNum<0){
            throw new BaseException("500004","最大值设置不能小于0");
        }
        if(maxNum>100000){
            throw new BaseException("500005","最大值设置不能大于10万");
        }
        // A maximum of 0 skips the order check: min 500 with max 0 passes, while min 500 with max
        // 200 fails with 500006.
        if(maxNum>0&&maxNum<minNum){
            throw new BaseException("500006","最小值不能大于最大值");
        }
        // Validation runs before the merchant is loaded, so out-of-range limits never reach the
        // repository or the remote API.
        Merchant merchant = merchantRepository.fromId(new MerchantId(command.getMerchantId()));

        InvoiceSettingRequest invoiceSettingRequest = new InvoiceSettingRequest();
        BeanUtils.convertBean(command,invoiceSettingRequest);
        invoiceSettingRequest.setMerchantNum(merchant.getFlagId());
        invoiceSettingRequest.setNonceStr(RandomDigital.randomOnlyNumber(32));
        invoiceSettingRequest.setAppid(startConfigUtils.appId);
        log.info("设置发票----->请求参数："+ JSON.toJSONString(invoiceSettingRequest));
        DefaultClient defaultClient = new DefaultClient(startConfigUtils.invoiceApi,startConfigUtils.appSecret);
        GenerateResponse generateResponse = defaultClient.execute(invoiceSettingRequest);
        log.info("设置发票<-----响应结果请求参数："+ JSON.toJSONString(generateResponse));
        // A missing or unsuccessful response becomes BaseException 500001, carrying the platform's
        // message, or null when there is no response.
        if(Objects.isNull(generateResponse)||!generateResponse.getSuccess()){
            throw new BaseException("500001",generateResponse==null?null:generateResponse.getErrMsg());
        }
    }

    /**
     * Upserts by merchant id and product id: a missing record is created with both timestamps set
     * to now, and an existing one is reset through update; either way it ends as submitted and not
     * enabled.
     */
    private void productAudit(Long merchantId,Long productId){
        ProductAudit productAudit = productAuditRepository.fromMerchantIdAndProductId(merchantId,productId);
        if (Objects.isNull(productAudit)){
            productAudit = new ProductAudit(new MerchantId(merchantId),new ProductId(productId),ProductAudit.Status.SUBMIT,ProductAudit.Enable.NOTENABLED, new Date(),new Date() );
            productAuditRepository.save(productAudit);
        }else {
            productAudit.update(ProductAudit.Enable.NOTENABLED,ProductAudit.Status.SUBMIT);
            productAuditRepository.update(productAudit);
        }
    }
}
