/*
 * Keeps the third-party rebate ratios current through SampleService.updateProRata. A midnight cron
 * job calls it every day. A fixed-delay job runs one second after startup and every 24 hours after
 * that, but calls it only when Dictionary's WXIsv or AliIsv collection is null or empty.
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

    private final static Logger log = LoggerFactory.getLogger(SampleTask.class);

    @Autowired
    private SampleService sampleService;

    /**
     * 每天0时更新第三方返佣比例
     */
    @Scheduled(cron="0 0 0 * * ?")
    public void updateProRata(){
        log.info("Run Task updateProRata!");
        sampleService.updateProRata();
    }

    /**
     * 定时器首次启动，进行返佣比例初始化操作
     */
    @Scheduled(initialDelay = 1000,fixedDelay = 1*24*60*60*1000)
    public void initProRata(){
        // The null checks come before size(), so an unset collection short-circuits without a
        // NullPointerException. The fixedDelay of 1*24*60*60*1000 is 86,400,000 ms, one day
        // counted from the end of the previous run.
        if (Dictionary.WXIsv == null || Dictionary.WXIsv.size() == 0 || Dictionary.AliIsv == null || Dictionary.AliIsv.size() == 0){
            log.info("Run Task initProRata!");
            sampleService.updateProRata();
        }
    }

    /**
     * 消费者数据分析定时器 每天凌晨3点
     */
    @Scheduled(cron="0 0 3 * * ? ")
    public void consumerAnalysis(){
    }

}
