/*
 * Turns a ClientPushMessageBindingCommand into a domain Binding and hands it to
 * ClientPushMessageDomainService.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.ClientPushMessageBindingCommand;
import com.brivitra.merchant.business.ddd.domain.service.ClientPushMessageDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.Binding;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClientPushMessageApplication {

    private final ClientPushMessageDomainService clientPushMessageDomainService;

    @Autowired
    public ClientPushMessageApplication(ClientPushMessageDomainService clientPushMessageDomainService) {
        this.clientPushMessageDomainService = clientPushMessageDomainService;
    }

    /**
     * 推送Client 绑定
     * @param command
     */
    public void binding(ClientPushMessageBindingCommand command){
        Binding binding = new Binding();
        // Copies each property with a matching name and compatible type from the command; Binding
        // properties without a counterpart keep their defaults.
        BeanUtils.copyProperties(command,binding);
        clientPushMessageDomainService.binding(binding);
    }
}
