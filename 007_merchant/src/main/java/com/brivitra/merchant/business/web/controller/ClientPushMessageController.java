/*
 * Binds a device token and an xid to the merchant user identified by the request's token. The user
 * id is resolved from the "token" header through BaseController. It is then copied into a binding
 * command together with the request body fields and passed to
 * ClientPushMessageApplication.binding.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.ddd.application.ClientPushMessageApplication;
import com.brivitra.merchant.business.ddd.application.command.ClientPushMessageBindingCommand;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.web.request.ClientPushMessageBindingRequest;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/push-message")
public class ClientPushMessageController extends BaseController {

    /**
     * Injected through the constructor, which lets the field be final.
     */
    private final ClientPushMessageApplication clientPushMessageApplication;

    @Autowired
    public ClientPushMessageController(ClientPushMessageApplication clientPushMessageApplication) {
        this.clientPushMessageApplication = clientPushMessageApplication;
    }

    @Token
    @RequestMapping(value = "binding", produces ="application/json;charset=UTF-8" ,method = RequestMethod.POST)
    public Response clientPushMessageBinding(@RequestBody ClientPushMessageBindingRequest clientPushMessageBindingRequest, HttpServletRequest request) {
        // The user id comes from the header token rather than from the request body.
        MerchantUserId merchantUserId = new MerchantUserId(this.getMerchantUserID(request.getHeader("token")));
        ClientPushMessageBindingCommand command = new ClientPushMessageBindingCommand();
        command.setDeviceToken(clientPushMessageBindingRequest.getDeviceToken());
        command.setXid(clientPushMessageBindingRequest.getXid());
        command.setMerchantUserId(merchantUserId);
        // Success is returned only if the binding call completes without throwing.
        clientPushMessageApplication.binding(command);
        return ResponseUtils.success();
    }
}
