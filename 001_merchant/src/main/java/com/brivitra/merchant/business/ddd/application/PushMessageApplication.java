/*
 * Declares two POST endpoints under one base path. get-code turns a GetCodeRequest into a String.
 * is-code takes a PushIsCodeRequest and returns nothing, so its outcome reaches callers only
 * through exceptions.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.request.GetCodeRequest;
import com.brivitra.merchant.business.ddd.application.request.PushIsCodeRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-pushmessage-application")
public interface PushMessageApplication {

    @RequestMapping(value = "/get-code",method = RequestMethod.POST)
    String getCode(GetCodeRequest getCodeRequest);

    @RequestMapping(value = "/is-code",method = RequestMethod.POST)
    void isCode(PushIsCodeRequest pushIsCodeRequest);
}
