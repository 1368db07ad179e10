/*
 * Runs two scheduled jobs that both call SampleService.updateProRata: a refresh every day at
 * midnight and a check shortly after startup. The startup check runs the refresh only while
 * Dictionary.WXIsv or Dictionary.AliIsv is null or empty, so the data is loaded once even before
 * the first midnight run.
 */
package com.brivitra.qrcodepay.task;

import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.SampleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SampleTask {

    private static final Logger Log = LoggerFactory.getLogger(SampleTask.class);

    @Autowired
    private SampleService sampleService;

    /** 定时更新比价 0点开始执行 */
    @Scheduled(cron = "0 0 0 * * ?")
    public void updateProRata(){
        // The cron "0 0 0 * * ?" fires at second 0, minute 0, hour 0 of every day, and the refresh
        // runs whatever the current contents of the collections are.
        Log.info("Run Task updateProRata!");
        sampleService.updateProRata();
    }

    
    /** 初始化比价 */
    @Scheduled(initialDelay = 1000, fixedDelay = 86400000)
    public void initProRata(){
        /*
        * 判断Dictionary.WXIsv 或者 AliIsv是否为空
        * 如果为空就执行一遍 更新任务，一般只在项目启动的时候执行一次
        * */
        if (Dictionary.WXIsv != null
                && Dictionary.WXIsv.size() != 0
                && Dictionary.AliIsv != null
                && Dictionary.AliIsv.size() != 0) {
            // The first run starts 1000 ms after the scheduler starts, and each later run starts
            // 86400000 ms (24 hours) after the previous one ends. The job leaves here with no work
            // once both collections hold at least one entry.
            return;
        }

        Log.info("Run Task initProRata!");
        // This is reached only when either collection is null or has size 0.
        sampleService.updateProRata();
    }
}
