/*
 * Answers merchant invoice queries by calling an external invoice service at the configured
 * invoiceApi base URL, combined with local merchant and audit records. Each public method
 * validates that base URL, POSTs to one service path, parses the reply with fastjson, and takes
 * its "data" field only when "success" is true; otherwise it returns null without raising an
 * error. Any exception thrown inside the request block is printed and replaced by a BaseException
 * with code 500001 and a generic message, so the original cause never reaches the caller.
 * invoiceMerchantInfo also overlays the local audit status and message onto the service's result.
 */
package com.brivitra.merchant.invoice.ddd.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.HttpUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAudit;
import com.brivitra.merchant.business.ddd.domain.model.ProductAuditId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAuditMsg;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.ProductAuditMsgRepository;
import com.brivitra.merchant.business.ddd.domain.repository.ProductAuditRepository;
import com.brivitra.merchant.common.StartConfigUtils;
import com.brivitra.merchant.common.VlidateDomainUtils;
import com.brivitra.merchant.invoice.ddd.query.conditon.InvoiceListCondition;
import com.brivitra.merchant.invoice.ddd.query.dto.InvoiceMerchantApplyInfoDTO;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发票系统查询
 *
 */
@Service
public class InvoiceQuery {

    private static final Logger log = LoggerFactory.getLogger(InvoiceQuery.class);
    private final ProductAuditRepository productAuditRepository;
    private final ProductAuditMsgRepository productAuditMsgRepository;
    private final MerchantRepository merchantRepository;
    /**
     * Supplies the invoiceApi base URL that every request path is appended to.
     */
    private final StartConfigUtils startConfigUtils;

    @Autowired
    public InvoiceQuery(ProductAuditRepository productAuditRepository, ProductAuditMsgRepository productAuditMsgRepository, MerchantRepository merchantRepository, StartConfigUtils startConfigUtils) {
        this.productAuditRepository = productAuditRepository;
        this.productAuditMsgRepository = productAuditMsgRepository;
        this.merchantRepository = merchantRepository;
        this.startConfigUtils = startConfigUtils;
    }

    /**
     * Posts an empty body to the form list endpoint and returns the raw JSON text of "data".
     */
    public String getList() throws Exception {
        // This check sits outside the try block, so its exceptions reach the caller as they are,
        // not converted to code 500001.
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        String data = null;
        try {
            JSONObject jsonobject = JSONObject.parseObject(HttpUtils.post(startConfigUtils.invoiceApi + "/api/form/list", ""));
            if (jsonobject.getBoolean("success")) {
                data = jsonobject.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the stack trace is printed; the thrown exception does not carry the original
            // cause.
            throw new BaseException("500001","发票服务运行异常,请稍后再试");
        }
        return data;
    }

    /**
     * Returns null both when the service reports no success and when its "data" is absent.
     */
    public InvoiceMerchantApplyInfoDTO invoiceMerchantInfo(Long merchantId) throws Exception {
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        InvoiceMerchantApplyInfoDTO dto = null;
        try {
            //获取商户信息
            Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
            // The service identifies the merchant by its flagId, sent as the merchantNum query
            // parameter, not by the numeric id.
            JSONObject jsonobject = JSONObject.parseObject(HttpUtils.post(startConfigUtils.invoiceApi + "/api/invoice-apply/info?merchantNum=" + merchant.getFlagId(), ""));
            //判断是否可以发票申请
            if (jsonobject.getBoolean("success")) {
                dto = JSONObject.parseObject(jsonobject.getString("data"), InvoiceMerchantApplyInfoDTO.class);
                if (Objects.nonNull(dto)) {
                    //获取审核状态信息
                    ProductAudit productAudit = productAuditRepository.fromMerchantIdAndProductId(merchant.getId().getId(), Long.valueOf("15"));
                    if (Objects.nonNull(productAudit)) {
                        // The message is keyed by the audit's own id and the merchant id stored on
                        // that audit.
                        ProductAuditMsg productAuditMsg = productAuditMsgRepository.fromProductAuditIdAndMerchantId(productAudit.getId().getId(), productAudit.getMerchantId().getId());
                        dto.setStatus(productAudit.getStatus().value);
                        // A missing message record sets the message to null, even if the service
                        // had supplied one.
                        dto.setMessage(productAuditMsg == null ? null : productAuditMsg.getAuditMsg());
                    }
                }
            }
         } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException("500001","发票服务运行异常,请稍后再试");
        }
        return dto;
    }

    /**
     * Same flow as the merchant info lookup, but returns the settings "data" as raw JSON text.
     */
    public String queryInvoiceSetting(Long merchantId) throws Exception {
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        String data = null;
        try {
            Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
            JSONObject jsonobject = JSONObject.parseObject(HttpUtils.post(startConfigUtils.invoiceApi + "/api/invoice-setting-query?merchantNum=" + merchant.getFlagId(), ""));
            if (jsonobject.getBoolean("success")) {
                data = jsonobject.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException("500001","发票服务运行异常,请稍后再试");
        }
        return data;

    }

    /**
     * Mutates the caller's condition by setting merchantNum, then sends the whole condition as the
     * JSON request body.
     */
    public String invoiceList(InvoiceListCondition condition) throws Exception {
        String data = null;
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        try {
            Merchant merchant = merchantRepository.fromId(new MerchantId(condition.getMerchantId()));
            // Has to happen before the condition is serialized below; otherwise the body would
            // reach the service without the merchant's flagId.
            condition.setMerchantNum(merchant.getFlagId());
            StringBuilder sb = new StringBuilder();
            sb.append("invoiceTitle=" + condition.getInvoiceTitle());
            sb.append("&phone=" + condition.getPhone());
            sb.append("&invoiceNo=" + condition.getInvoiceNo());
            sb.append("&status=" + condition.getStatus());
            sb.append("&startDate=" + condition.getStartDate());
            sb.append("&endDate=" + condition.getEndDate());
            sb.append("&storeId=" + condition.getStoreId());
            sb.append("&merchantNum=" + merchant.getFlagId());
            sb.append("&pageNO=" + condition.getPageNumber());
            sb.append("&everyPageCount=" + condition.getPageSize());
            // The request body is the serialized condition, so every condition field, including
            // paging and date filters, reaches the service under its property name.
            JSONObject jsonobject = JSONObject.parseObject(HttpUtils.post(startConfigUtils.invoiceApi + "/api/invoice-query/list", JSON.toJSONString(condition)));
            if (jsonobject.getBoolean("success")) {
                data = jsonobject.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException("500001","发票服务运行异常,请稍后再试");
        }
        return data;
    }
}
