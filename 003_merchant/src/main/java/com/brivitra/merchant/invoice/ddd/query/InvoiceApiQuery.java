/*
 * Queries the remote invoice service for an invoice's issue result or its QR code URL, starting
 * from a local OrderInvoiceThird record. Each query first checks the configured invoice host
 * through SystemConfigParam. It then validates the condition and looks up the local record scoped
 * to the condition's appid. Next it builds an SDK request carrying the record's system serial
 * number, the configured app id and a 32-digit random nonce, and sends it through a DefaultClient
 * made from the host and secret. A successful reply fills a DTO with both serial numbers, and a
 * failed one becomes a BaseException with code 320.
 */
package com.brivitra.merchant.invoice.ddd.query;

import com.alibaba.fastjson.JSON;
import com.beust.jcommander.ParameterException;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.invoice.ddd.config.SystemConfigParam;
import com.brivitra.merchant.invoice.ddd.domain.model.OrderInvoiceThird;
import com.brivitra.merchant.invoice.ddd.domain.repository.OrderInvoiceThirdRepository;
import com.brivitra.merchant.invoice.ddd.exception.InvoiceOrderException;
import com.brivitra.merchant.invoice.ddd.query.conditon.QueryInvoiceResultCondition;
import com.brivitra.merchant.invoice.ddd.query.conditon.QueryInvoiceUrlCondition;
import com.brivitra.merchant.invoice.ddd.query.dto.QueryInvoiceResultDTO;
import com.brivitra.merchant.invoice.ddd.query.dto.QueryInvoiceUrlDTO;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.request.invoice.InvoiceResultQueryRequest;
import com.brivitra.signsdk.request.invoice.InvoiceUrlQueryRequest;
import com.brivitra.signsdk.response.invoice.InvoiceResultQueryResponse;
import com.brivitra.signsdk.response.invoice.InvoiceUrlQueryResponse;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceApiQuery {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiQuery.class);

    private final OrderInvoiceThirdRepository orderInvoiceThirdRepository;

    private final SystemConfigParam systemConfigParam;

    @Autowired
    public InvoiceApiQuery(OrderInvoiceThirdRepository orderInvoiceThirdRepository, SystemConfigParam systemConfigParam) {
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam = systemConfigParam;
    }

    /**
     * 查询发票结果
     */
    public QueryInvoiceResultDTO queryInvoiceResult(QueryInvoiceResultCondition condition) throws Exception{
        // The host check runs before parameter validation, so a down service is reported even when
        // the condition is also invalid.
        systemConfigParam.vliDateDomain(systemConfigParam.invoiceApi);
        // Either serial number is enough. When both are given, trans uses the system serial
        // number.
        if (StringUtils.isBlank(condition.getOutSerialNo()) && StringUtils.isBlank(condition.getSerialNo())){
            throw new ParameterException("系统开票流水号或外部开票流水号必须传一个");
        }
        QueryInvoiceResultDTO dto = new QueryInvoiceResultDTO();
        OrderInvoiceThird orderInvoiceThird = trans(condition);
        // Null means no record matches that serial number under the condition's appid.
        if (Objects.isNull(orderInvoiceThird)){
            throw new InvoiceOrderException("系统开票流水号或外部开票流水号不正确");
        }
        InvoiceResultQueryRequest request = new InvoiceResultQueryRequest();
        // The remote outSerialNo field is filled with the local system serial number, not the
        // caller's external one.
        request.setOutSerialNo(orderInvoiceThird.getSerialNo());
        request.setAppid(systemConfigParam.polyAppId);
        request.setNonceStr(RandomDigital.randomOnlyNumber(32));
        log.info("查询开票结果---->请求参数:" + JSON.toJSONString(request));
        // A new client is built on every call from the current config values.
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
        InvoiceResultQueryResponse invoiceResultQueryResponse;
        // Any failure from execute is rethrown as a plain Exception that keeps the original
        // message and cause.
        try {
            invoiceResultQueryResponse = (InvoiceResultQueryResponse) (Object) defaultClient.execute((GenerateRequest) request);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage(), e);
        }
        log.info("查询开票结果<----返回结果:" + JSON.toJSONString(invoiceResultQueryResponse));
        if (invoiceResultQueryResponse.getSuccess()){
            // Serial numbers are set after the bean copy, so they override any copied fields of
            // the same name.
            BeanUtils.convertBean(invoiceResultQueryResponse,dto);
            dto.setSerialNo(orderInvoiceThird.getSerialNo());
            dto.setOutSerialNo(orderInvoiceThird.getOutSerialNo());
            return dto;
        }else {
            throw new BaseException("320",invoiceResultQueryResponse.getErrMsg());
        }
    }

    /**
     * Chooses the lookup key. For serialNo "" and outSerialNo "X", it calls
     * fromOutSerialNoAndAppId("X", appid). A non-blank serialNo wins, and the external number is
     * then ignored.
     */
    public OrderInvoiceThird trans(QueryInvoiceResultCondition condition){
        if (StringUtils.isNotBlank(condition.getSerialNo())){
            return orderInvoiceThirdRepository.fromSerialNoAndAppId(condition.getSerialNo(),condition.getAppid());
        }
        return orderInvoiceThirdRepository.fromOutSerialNoAndAppId(condition.getOutSerialNo(),condition.getAppid());
    }

    /**
     * 查询开票二维码
     */
    public QueryInvoiceUrlDTO queryInvoiceUrl(QueryInvoiceUrlCondition condition) throws Exception {
        systemConfigParam.vliDateDomain(systemConfigParam.invoiceApi);
        // Unlike the result query, only the external serial number is accepted here.
        if (StringUtils.isBlank(condition.getOutSerialNo())){
            throw new ParameterException("外部开票流水号不能为空");
        }
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNoAndAppId(condition.getOutSerialNo(),condition.getAppid());
        if (Objects.isNull(orderInvoiceThird)){
            throw new InvoiceOrderException("外部开票流水号不正确");
        }
        InvoiceUrlQueryRequest request = new InvoiceUrlQueryRequest();
        request.setOutSerialNo(orderInvoiceThird.getSerialNo());
        request.setAppid(systemConfigParam.polyAppId);
        request.setNonceStr(RandomDigital.randomOnlyNumber(32));
        log.info("查询开票结果---->请求参数:" + JSON.toJSONString(request));
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
        // Exceptions from execute propagate unwrapped here.
        InvoiceUrlQueryResponse response = (InvoiceUrlQueryResponse) (Object) defaultClient.execute((GenerateRequest) request);
        log.info("查询开票结果<----返回结果:" + JSON.toJSONString(response));
        QueryInvoiceUrlDTO dto = new QueryInvoiceUrlDTO();
        // A null response is treated as failure, and the exception message is then null.
        if (Objects.nonNull(response) && response.getSuccess()){
            dto.setInvoiceUrl(response.getQrcodeUrl());
            dto.setSerialNo(orderInvoiceThird.getSerialNo());
            dto.setOutSerialNo(orderInvoiceThird.getOutSerialNo());
            return dto;
        }
        throw new BaseException("320",Objects.isNull(response) ? null : response.getErrMsg());
    }
}
