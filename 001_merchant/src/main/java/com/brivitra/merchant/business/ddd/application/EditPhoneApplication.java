/*
 * Declares four POST endpoints under one base path, each taking an EditPhoneRequest. Sending a
 * phone code and checking a phone code both return a SignSdkResponse. Updating the phone and
 * checking whether an update is allowed both return a plain boolean.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.commons.response.SignSdkResponse;
import com.brivitra.merchant.business.ddd.application.request.EditPhoneRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-editphone-application")
public interface EditPhoneApplication {

    @RequestMapping(value = "/send-phone-code",method = RequestMethod.POST)
    SignSdkResponse sendPhoneCode(EditPhoneRequest merchantEditPhoneRequest);

    @RequestMapping(value = "/check-phone-code",method = RequestMethod.POST)
    SignSdkResponse checkPhoneCode(EditPhoneRequest merchantEditPhoneRequest);

    @RequestMapping(value = "/update-phone",method = RequestMethod.POST)
    boolean updatePhone(EditPhoneRequest merchantEditPhoneRequest);

    @RequestMapping(value = "/able-update",method = RequestMethod.POST)
    boolean ableUpdate(EditPhoneRequest merchantEditPhoneRequest);
}
