/*
 * Serves two invoice endpoints under /invoice. qrcode-url is marked @Token: it resolves the
 * caller's merchant from the token header through UserService and asks InvoiceService for that
 * merchant's invoice QR code URL for an order. callBack has no @Token: it checks the posted body's
 * binding result, updates the status keyed by outSerialNo through InvoiceService, and turns any
 * exception into an error response instead of letting it propagate.
 */
package com.brivitra.merchant.invoice.web.controller;

import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.invoice.mvc.service.InvoiceService;
import com.brivitra.merchant.invoice.web.request.InvoiceCallBackRequest;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 开票相关
 */
@Controller
@RequestMapping(value = "/invoice")
public class AppInvoiceController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(AppInvoiceController.class);

    private final InvoiceService invoiceService;

    private final UserService userService;

    /**
     * Constructor injection keeps both services final; Spring supplies them when it creates the
     * controller.
     */
    @Autowired
    public AppInvoiceController(InvoiceService invoiceService, UserService userService) {
        this.invoiceService = invoiceService;
        this.userService = userService;
    }

    /**
     * 获取开票二维码地址
     *
     * @param orderNumber 订单编号
     * @return 开票的url
     */
    @RequestMapping(value = "/qrcode-url", produces = "application/json")
    @ResponseBody
    @Token
    public Response qrCodeUrl(HttpServletRequest request, String orderNumber) throws Exception {
           // Reads the token header, maps it to a merchant user id through the inherited
           // getMerchantUserID, loads that user's info and passes its merchantId along with the
           // order number. Unlike callBack, an exception from any of these steps leaves the method
           // uncaught.
           String invoiceQrCodeUrl = invoiceService.getInvoiceQrCodeUrl(orderNumber, userService.getMyInfo(getMerchantUserID(request.getHeader("token"))).getMerchantId());
           return ResponseUtils.success(invoiceQrCodeUrl);
    }


    /**
     * 开票回验
     *
     * @param invoiceCallBackRequest 开票回调请求
     */
    @RequestMapping(value = "/callBack", produces = "application/json")
    @ResponseBody
    public Response callBack(@RequestBody @Valid InvoiceCallBackRequest invoiceCallBackRequest, BindingResult result) {
        try {
            // Runs before the status update, so whatever releaseError does with validation errors
            // happens before any state changes; an exception it throws is caught below and
            // returned as an error.
            releaseError(result);
            invoiceService.updateStatus(invoiceCallBackRequest.getOutSerialNo());
            // Logged only after updateStatus returns, so a failed update never writes this success
            // line.
            log.info(invoiceCallBackRequest.getOutSerialNo() + "\t\t开票成功！");
            return ResponseUtils.success();
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseUtils.error("", "客户端处理失败。");
        }
    }
}
