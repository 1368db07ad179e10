/*
 * Exposes three POST endpoints under one prefix. Each takes no input and returns nothing, so a
 * caller can only trigger the job and gets no result back in the reply.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 定时任务服务
 */
@RequestMapping("/qrcodepay-sample-service")
public interface SampleService {
    @RequestMapping(value = "/update-prorata", method = RequestMethod.POST)
    void updateProRata();

    @RequestMapping(value = "/ali-refresh-err-repair", method = RequestMethod.POST)
    void aliRefreshErrRepair();

    @RequestMapping(value = "/refund-processing-check", method = RequestMethod.POST)
    void refundProcessingCheck();

}
