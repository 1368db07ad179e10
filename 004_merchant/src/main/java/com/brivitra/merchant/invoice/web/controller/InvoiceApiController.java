/*
 * Exposes three JSON endpoints: one creates an invoice link, one looks up an invoice's result and
 * one looks up an existing invoice link. Each handler runs the same steps in order. It passes the
 * BindingResult to releaseError, calls checkRequest, then resolves the caller's open-application
 * identity through ApplicationQuery. It then builds a command or condition from that identity plus
 * request fields. Creation goes to InvoiceApiApplication and the two lookups go to
 * InvoiceApiQuery; each result is copied field by field into a snake_case response whose code is
 * "0".
 */
package com.brivitra.merchant.invoice.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.invoice.ddd.application.InvoiceApiApplication;
import com.brivitra.merchant.invoice.ddd.application.command.CreateInvoiceUrlCommand;
import com.brivitra.merchant.invoice.ddd.application.dto.CreateInvoiceUrlResult;
import com.brivitra.merchant.invoice.ddd.query.InvoiceApiQuery;
import com.brivitra.merchant.invoice.ddd.query.conditon.QueryInvoiceResultCondition;
import com.brivitra.merchant.invoice.ddd.query.conditon.QueryInvoiceUrlCondition;
import com.brivitra.merchant.invoice.ddd.query.dto.QueryInvoiceResultDTO;
import com.brivitra.merchant.invoice.ddd.query.dto.QueryInvoiceUrlDTO;
import com.brivitra.merchant.invoice.web.request.CreateInvoiceUrlRequest;
import com.brivitra.merchant.invoice.web.request.QueryInvoiceResultRequest;
import com.brivitra.merchant.invoice.web.request.QueryInvoiceUrlRequest;
import com.brivitra.merchant.invoice.web.response.CreateInvoiceUrlResponse;
import com.brivitra.merchant.invoice.web.response.InvoiceResultQueryResponse;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 发票相关接口
 */
@RestController
public class InvoiceApiController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiController.class);

    private final InvoiceApiApplication invoiceApiApplication;

    private final InvoiceApiQuery invoiceApiQuery;

    private final ApplicationQuery applicationQuery;

    /**
     * All three collaborators arrive through this constructor and are held in final fields, so the
     * controller keeps no per-request state between calls.
     */
    @Autowired
    public InvoiceApiController(InvoiceApiApplication invoiceApiApplication, InvoiceApiQuery invoiceApiQuery, ApplicationQuery applicationQuery) {
        this.invoiceApiApplication = invoiceApiApplication;
        this.invoiceApiQuery = invoiceApiQuery;
        this.applicationQuery = applicationQuery;
    }

    /**
     * @param httpServletRequest 具体请求
     * @param request 传入请求参数
     * @param result 请求校验
     * @return com.brivitra.merchant.base.web.response.Response
     * @Description 发票接口
     */
    @RequestMapping(value = "/create/invoice-url", produces="application/json")
    @ResponseBody
    public Response createInvoiceUrl(HttpServletRequest httpServletRequest,@Valid CreateInvoiceUrlRequest request,
                               BindingResult result)
            throws Exception {
        // A BindingResult follows the @Valid argument, so Spring records constraint violations
        // here instead of throwing; this call is the only place those violations reach the
        // handler, ahead of any lookup that reads the fields.
        releaseError(result);
        checkRequest(httpServletRequest);

        // Of the three handlers, only this one passes the openid; the others pass null. Merchant
        // number, merchant id, appid and store id are taken from this resolved DTO rather than
        // from the raw request fields.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = this.applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(request.getAppid(), request.getOrg_id(),
                request.getMerchant_no(), request.getOut_merchant_no(),request.getOpenid()));

        // The command combines the resolved identity with order data from the request (amount,
        // order number, serial number, return URL).
        CreateInvoiceUrlCommand command = new CreateInvoiceUrlCommand();
        command.setMerchantNum(openApplicationUserInfoDTO.getMerchantNum());
        command.setMerchantId(openApplicationUserInfoDTO.getMerchantId());
        command.setAppid(openApplicationUserInfoDTO.getAppid());
        command.setStoreId(openApplicationUserInfoDTO.getStoreId());
        command.setAmount(request.getAmount());
        command.setOrderNo(request.getOrder_no());
        // The caller's out_serial_no is stored as the command's serialNo. The response later
        // reports serialNo and outSerialNo as two separate values read from the result.
        command.setSerialNo(request.getOut_serial_no());
        command.setReturnUrl(request.getReturn_url());

        CreateInvoiceUrlResult invoiceUrlResult = invoiceApiApplication.createInvoiceUrl(command);

        CreateInvoiceUrlResponse response = new CreateInvoiceUrlResponse();
        response.setSerial_no(invoiceUrlResult.getSerialNo());
        response.setInvoice_url(invoiceUrlResult.getInvoiceUrl());
        response.setOut_serial_no(invoiceUrlResult.getOutSerialNo());
        // The code is set to "0" without any check on the result, once createInvoiceUrl has
        // returned.
        response.setCode("0");

        return response;
    }

    /**
     *@Description 查询发票结果接口
     * @param httpServletRequest 具体请求
     * @param request 传入请求参数
     * @param result 请求校验
     * @return com.brivitra.merchant.base.web.response.Response
     */
    @RequestMapping(value ="/query/invoice-result",produces="application/json")
    @ResponseBody
    public Response queryInvoiceResult(HttpServletRequest httpServletRequest,
                                       @Valid QueryInvoiceResultRequest request,
                                       BindingResult result)
            throws Exception {
        releaseError(result);
        checkRequest(httpServletRequest);

        // The openid is null here because a result lookup is not tied to an ordering user.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = this.applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(request.getAppid(), request.getOrg_id(),
                request.getMerchant_no(), request.getOut_merchant_no(), null));

        // Despite the variable name, this is a query condition. It is scoped by the resolved
        // appid, and neither serial number is marked required in the request, so either may be
        // null here.
        QueryInvoiceResultCondition command = new QueryInvoiceResultCondition();
        command.setOutSerialNo(request.getOut_serial_no());
        command.setSerialNo(request.getSerial_no());
        command.setAppid(openApplicationUserInfoDTO.getAppid());

        QueryInvoiceResultDTO dto = invoiceApiQuery.queryInvoiceResult(command);

        InvoiceResultQueryResponse response = new InvoiceResultQueryResponse();
        response.setData_file(dto.getDataFile());
        response.setInvoice_code(dto.getInvoiceCode());
        response.setInvoice_no(dto.getInvoiceNo());
        response.setStatus(dto.getStatus());
        response.setInvoice_date(dto.getInvoiceDate());
        response.setSerial_No(dto.getSerialNo());
        response.setOut_serial_no(dto.getOutSerialNo());
        response.setCode("0");

        return response;
    }

    /**
     *@Description 查询开票链接接口
     * @param httpServletRequest 具体请求
     * @param request 传入请求参数
     * @param result 请求校验
     * @return com.brivitra.merchant.base.web.response.Response
     */
    @RequestMapping(value = "/query/invoice-url",produces="application/json")
    @ResponseBody
    public Response queryInvoiceUrl(HttpServletRequest httpServletRequest,
                                    @Valid QueryInvoiceUrlRequest request,
                                    BindingResult result)
            throws Exception {
        releaseError(result);
        checkRequest(httpServletRequest);

        // The identity is resolved the same way as for the result lookup, with no openid.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = this.applicationQuery.fromOpenApplicationUserInfo(
                new OpenApplicationUserInfoCondition(request.getAppid(), request.getOrg_id(),
                request.getMerchant_no(), request.getOut_merchant_no(), null));
        // Only the resolved appid and the caller's out_serial_no key this lookup; no serial_no is
        // accepted.
        QueryInvoiceUrlCondition condition = new QueryInvoiceUrlCondition();
        condition.setAppid(openApplicationUserInfoDTO.getAppid());
        condition.setOutSerialNo(request.getOut_serial_no());

        QueryInvoiceUrlDTO dto = invoiceApiQuery.queryInvoiceUrl(condition);

        // The creation response type is reused, so this endpoint returns the same serial_no,
        // invoice_url and out_serial_no fields as link creation.
        CreateInvoiceUrlResponse response = new CreateInvoiceUrlResponse();
        response.setSerial_no(dto.getSerialNo());
        response.setInvoice_url(dto.getInvoiceUrl());
        response.setOut_serial_no(dto.getOutSerialNo());
        response.setCode("0");

        return response;
    }
}
