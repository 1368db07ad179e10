/*
 * Calls SampleService.updateProRata on two schedules: every midnight with no condition, and from a
 * daily check that calls it only while either ISV collection in Dictionary is null or empty.
 */
package com.brivitra.merchant.base.task;

import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.SampleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SampleTask {

    private static final Logger log = LoggerFactory.getLogger(SampleTask.class);

    @Autowired
    private SampleService sampleService;


    @Scheduled(cron = "0 0 0 * * ?")
    public void updateProRata() {
        log.info("Run Task updateProRata!");
        sampleService.updateProRata();
    }

    /**
     * The first check runs 1000 ms after startup, then 86,400,000 ms (24 h) after each previous
     * run ends, so an empty collection at startup triggers the update without waiting for
     * midnight.
     */
    @Scheduled(initialDelay = 1000, fixedDelay = 24 * 60 * 60 * 1000)
    public void initProRata() {
        if (null == Dictionary.WXIsv || 0 == Dictionary.WXIsv.size() || null == Dictionary.AliIsv || 0 == Dictionary.AliIsv.size()) {
            log.info("Run Task initProRata!");
            sampleService.updateProRata();
        }
    }

}
