/*
 * Declares one POST endpoint that takes a clicked application's id and merchant user id and
 * returns a code paired with a first URL.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.merchant.openapp.ddd.application.command.ClickApplicationCommand;
import com.brivitra.merchant.openapp.ddd.application.command.CodeCommand;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-extend-application")
public interface ExtendAppApplication {

    /**
     * The full path is /business-extend-application/send-codeand-url.
     */
    @RequestMapping(value = "/send-codeand-url", method = RequestMethod.POST)
    CodeCommand sendCodeAndUrl(ClickApplicationCommand command);

}
