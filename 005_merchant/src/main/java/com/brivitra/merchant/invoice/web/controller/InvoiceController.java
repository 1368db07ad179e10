/*
 * Exposes invoice endpoints under /invoices, each marked @Login, for the merchant platform. Write
 * handlers copy the request body into a command with BeanUtils.convertBean, stamp it with the
 * merchant id read from the HTTP session, and pass it to InvoiceApplication. Read handlers call
 * InvoiceQuery, and the QR code link comes from InvoiceService. Every handler wraps its result, or
 * nothing, in ResponseUtils.success, and any exception leaves the method through its throws
 * clause.
 */
package com.brivitra.merchant.invoice.web.controller;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.invoice.ddd.application.InvoiceApplication;
import com.brivitra.merchant.invoice.ddd.application.command.InvoiceAddCommand;
import com.brivitra.merchant.invoice.ddd.application.command.InvoiceSetCommand;
import com.brivitra.merchant.invoice.ddd.query.InvoiceQuery;
import com.brivitra.merchant.invoice.mvc.service.InvoiceService;
import com.brivitra.merchant.invoice.web.request.InvoiceCommitRequest;
import com.brivitra.merchant.invoice.web.request.InvoiceSettingRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/invoices")
@Api(value = "商户平台web-发票接口", tags = "发票接口")
public class InvoiceController extends BaseController {

    /**
     * Receives the write commands: the merchant's application data and the invoice settings.
     */
    private final InvoiceApplication invoiceApplication;

    /**
     * Serves the read endpoints; its results go into the success response as they are returned.
     */
    private final InvoiceQuery invoiceQuery;

    private final InvoiceService invoiceService;

    /**
     * The dependencies are injected through the constructor, so the final fields are set once and
     * never reassigned.
     */
    @Autowired
    public InvoiceController(InvoiceApplication invoiceApplication, InvoiceQuery invoiceQuery, InvoiceService invoiceService) {
        this.invoiceApplication = invoiceApplication;
        this.invoiceQuery = invoiceQuery;
        this.invoiceService = invoiceService;
    }

    @RequestMapping(value = "/select-array",produces = {"application/json"})
    @ResponseBody
    @ApiOperation(value = "查询所属省市，所属行业，商品名称，纳税规模")
    @Login
    public Response selectArray() throws Exception {
        return ResponseUtils.success(invoiceQuery.getList());
    }

    @RequestMapping(value = "/commit",produces = {"application/json"})
    @ResponseBody
    @ApiOperation(value = "保存商户申请信息")
    @Login
    public Response commit(@Validated @RequestBody InvoiceCommitRequest invoiceCommitRequest, BindingResult bindingResult, HttpSession httpSession) throws Exception {
        // The validation outcome goes to the inherited releaseError before the command is built,
        // so that check runs ahead of any copying or application call.
        releaseError(bindingResult);
        InvoiceAddCommand command = new InvoiceAddCommand();
        BeanUtils.convertBean(invoiceCommitRequest,command);
        // Setting the merchant id after the bean copy means the command carries the session value,
        // whatever the copy put there.
        command.setMerchantId(getMerchantId(httpSession));
        invoiceApplication.commitInfo(command);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/apply-info",produces = {"application/json"})
    @ResponseBody
    @ApiOperation(value = "查询商户的申请信息详情")
    @Login
    public Response applyInfo(HttpSession httpSession) throws Exception {
        // The merchant id comes from the session, not from any request parameter.
        return ResponseUtils.success(invoiceQuery.invoiceMerchantInfo(getMerchantId(httpSession)));
    }

    @RequestMapping(value = "/invoice-set",produces = {"application/json"})
    @ResponseBody
    @ApiOperation(value = "发票设置")
    @Login
    public Response invoiceSet(@Validated @RequestBody InvoiceSettingRequest invoiceSettingRequest, HttpSession httpSession) throws Exception {
        InvoiceSetCommand command = new InvoiceSetCommand();
        BeanUtils.convertBean(invoiceSettingRequest,command);
        // As in commit, the id is set after the copy, so the session value takes precedence.
        command.setMerchantId(getMerchantId(httpSession));
        invoiceApplication.invoiceSet(command);
        return ResponseUtils.success();
    }
    @RequestMapping(value = "/query-invoice-set",produces = {"application/json"})
    @ResponseBody
    @ApiOperation(value = "发票设置-查询")
    @Login
    public Response queryInvoiceSetting(HttpSession httpSession) throws Exception {
        return ResponseUtils.success(invoiceQuery.queryInvoiceSetting(getMerchantId(httpSession)));
    }

    @RequestMapping(value = "/qrcode-url",produces = {"application/json"})
    @ResponseBody
    @ApiOperation(value = "发票二维码链接")
    @Login
    public Response qrCodeUrl(String orderNumber, HttpSession httpSession) throws Exception {
        // orderNumber has no annotation, so Spring binds it from the request parameter of the same
        // name, and it is null when that parameter is absent.
        String invoiceQrCodeUrl = invoiceService.getInvoiceQrCodeUrl(orderNumber, getMerchantId(httpSession));
      return ResponseUtils.success(invoiceQrCodeUrl);
    }

}
