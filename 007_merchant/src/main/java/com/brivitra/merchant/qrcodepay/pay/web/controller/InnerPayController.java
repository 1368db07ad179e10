/*
 * Internal POST endpoints under /inner/pay for customer-to-business payments, without the @Token
 * annotation used by the app controllers. Each handler logs the request as JSON and copies the
 * validated body into a service command. It converts the nested wx part into a micro-pay command
 * separately, calls InnerPayService, and copies the result into a response wrapped in a
 * CamelResponse. The two /tp routes accept the same request and command type but call different
 * service methods and return different response shapes.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.JacksonUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.response.CamelResponse;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.InnerPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.InnerPayCTBCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.InnerPayTpPreCTBCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InnerPayCTBResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InnerPayTpPreCTBResult;
import com.brivitra.merchant.qrcodepay.pay.web.request.InnerCTBRequest;
import com.brivitra.merchant.qrcodepay.pay.web.request.InnerPayTpPreCTBRequest;
import com.brivitra.merchant.qrcodepay.pay.web.response.InnerPayCTBResponse;
import com.brivitra.merchant.qrcodepay.pay.web.response.InnerPayTpPreCTBResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/inner/pay")
public class InnerPayController {
    private static final Logger log = LoggerFactory.getLogger(InnerPayController.class);

    @Autowired
    private PayApplication payApplication;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private InnerPayService innerPayService;

    @RequestMapping(value = "/ctob", method = RequestMethod.POST)
    public CamelResponse<InnerPayCTBResponse> ctob(@RequestBody @Validated InnerCTBRequest request) {
        // The whole request body is serialised with the injected ObjectMapper for the log, so
        // every field sent appears in the log line.
        log.info("接口:/inner/pay/ctob,请求参数{}", JacksonUtils.toJson(objectMapper, request));

        Long merchantUserId = request.getMerchantUserId();
        Long qrcodeId = request.getQrcodeId();
        Long orderId = request.getOrderId();

        // Rejects the request only when all three ids are null. One present id is enough: for
        // example, a request carrying only orderId passes this check.
        if (null == merchantUserId && null == qrcodeId && null == orderId) {
            throw new BaseException("", "参数校验不通过");
        }

        InnerPayCTBCommand command = new InnerPayCTBCommand();
        BeanUtils.copyProperties(request, command);
        // The request's wx field and the command's wxMicroPayCommand have different names and
        // types, so copyProperties leaves it unset and it has to be converted here.
        command.setWxMicroPayCommand(request.getWx().toCommand());
        // Fields reach the response only where InnerPayCTBResult and InnerPayCTBResponse share
        // property names.
        InnerPayCTBResult result = innerPayService.ctb(command);
        InnerPayCTBResponse res = new InnerPayCTBResponse();
        BeanUtils.copyProperties(result, res);

        return ResponseUtils.successCamel(res);
    }

    @RequestMapping(value = "/tp/ctob-unified-order", method = RequestMethod.POST)
    public CamelResponse<InnerPayTpPreCTBResponse> tpPreCTB(@RequestBody @Validated InnerPayTpPreCTBRequest request) {
        log.info("接口:/inner/pay/tp/ctob-unified-order,请求参数{}", JacksonUtils.toJson(objectMapper, request));
        // The unified-order route builds the same command type as /tp/ctob but calls tpPreCTB and
        // returns the pre-order result shape.
        InnerPayTpPreCTBCommand command = new InnerPayTpPreCTBCommand();
        BeanUtils.copyProperties(request, command);
        // Here wx is optional: an absent wx leaves the command's micro-pay command null instead of
        // being converted.
        command.setWxMicroPayCommand(null == request.getWx() ? null : request.getWx().toCommand());
        InnerPayTpPreCTBResult result = innerPayService.tpPreCTB(command);
        InnerPayTpPreCTBResponse res = new InnerPayTpPreCTBResponse();
        BeanUtils.copyProperties(result, res);
        return ResponseUtils.successCamel(res);
    }

    @RequestMapping(value = "/tp/ctob", method = RequestMethod.POST)
    public CamelResponse<InnerPayCTBResponse> thirdPartyCToB(@RequestBody @Validated InnerPayTpPreCTBRequest request) {
        log.info("接口:/inner/pay/tp/ctob,请求参数{}", JacksonUtils.toJson(objectMapper, request));
        InnerPayTpPreCTBCommand command = new InnerPayTpPreCTBCommand();
        BeanUtils.copyProperties(request, command);
        command.setWxMicroPayCommand(null == request.getWx() ? null : request.getWx().toCommand());
        // This route calls tpCTB and answers with the same InnerPayCTBResponse shape as /ctob,
        // though its input is the third-party request type.
        InnerPayCTBResult result = innerPayService.tpCTB(command);
        InnerPayCTBResponse res = new InnerPayCTBResponse();
        BeanUtils.copyProperties(result, res);
        return ResponseUtils.successCamel(res);
    }
}
