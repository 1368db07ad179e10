/*
 * Loads all stored error-code translations at startup into a static three-level map, keyed by
 * channel id, then operation type, then code. It also offers static helpers that resolve codes and
 * log errors. Spring calls init after injection; init fills the map, creates the shared pool, and
 * then publishes the bean in errorUtil. getActualErrorMsg uses ErrorCreator to pick a
 * per-operation IErrorMsg and lets it do the lookup. pushErrorsLog inserts a log row on the pool.
 * All of this state is static and JVM-wide, so a call made before init finds an empty map and no
 * executor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils;

import com.brivitra.merchant.errors.mvc.dao.mapper.AutoErrorsLogMapper;
import com.brivitra.merchant.errors.mvc.dao.mapper.AutoErrorsMapper;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsExample;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsLog;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.ErrorCreator;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.IError;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ErrorUtil {
    private static final Logger log = LoggerFactory.getLogger(ErrorUtil.class);

    @Autowired(required = false)
    private AutoErrorsMapper autoErrorsMapper;

    @Autowired(required = false)
    private AutoErrorsLogMapper autoErrorsLogMapper;

    /**
     * Lets static methods such as pushErrorsLog reach the injected log mapper; it is assigned at
     * the end of init.
     */
    private static ErrorUtil errorUtil;

    /**
     * Maps channel id (PayChannel.value) to type (ExeType.value) to code. It is a plain HashMap
     * that init fills and the channel error-message classes read.
     */
    public static Map<Integer,Map<String,Map<String, AutoErrors>>> errors = new HashMap<>();

    /**
     * Shared pool for asynchronous log inserts; initThreadPool creates it only while it is still
     * null.
     */
    public static ThreadPoolExecutor executor;

    @PostConstruct
    private void init() {
        log.info("开始初始化错误码...");
        Long start = System.currentTimeMillis();
        // An example with no criteria selects every row, so the whole table is loaded into memory.
        List<AutoErrors> list = autoErrorsMapper.selectByExample(new AutoErrorsExample());
        if (CollectionUtils.isNotEmpty(list)) {
            list.stream().forEach(error -> {
                // Each row is filed by pay channel, then type, then code, and a later row with the
                // same three keys replaces the earlier one. For example, rows (1, SCAN_PAY, A) and
                // (1, SCAN_PAY, B) share the inner map errors.get(1).get("SCAN_PAY").
                Map<String, Map<String, AutoErrors>> typesMap = errors.get(error.getPayChannel());
                if (typesMap == null) {
                    Map<String, AutoErrors> map = new HashMap<>();
                    map.put(error.getCode(), error);
                    Map<String, Map<String, AutoErrors>> typeMap = new HashMap<>();
                    typeMap.put(error.getType(), map);
                    errors.put(error.getPayChannel(), typeMap);
                } else {
                    Map<String, AutoErrors> typeMap = typesMap.get(error.getType());
                    if (typeMap == null) {
                        Map<String, AutoErrors> map = new HashMap<>();
                        map.put(error.getCode(), error);
                        typesMap.put(error.getType(), map);
                    } else {
                        typeMap.put(error.getCode(), error);
                    }
                }
            });
        }
        Long end = System.currentTimeMillis();
        log.info("结束初始化错误码...耗时{}ms", end - start);
        //初始化线程池
        initThreadPool();
        // Assigned only after the map and the pool exist, so a static caller that sees errorUtil
        // set can use both.
        errorUtil = this;
        errorUtil.autoErrorsLogMapper = autoErrorsLogMapper;
    }

    private void initThreadPool() {
        if (executor == null) {
            //可用处理器个数
            int cpu_size = Runtime.getRuntime().availableProcessors();
            //线程池中核心线程数
            int count = cpu_size * 2;
            //线程池中最大线程数
            int max = Math.max(32, count);

            //线程存活时间
            long alive_time = 10;
            // The queue is unbounded, so the pool never grows past core size and max 32 is not
            // reached. For example, 4 processors give 8 threads. With more than 16 processors,
            // max is raised to the core size.
            executor = new ThreadPoolExecutor(count, max, alive_time, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
            executor.allowCoreThreadTimeOut(false);
        }
    }

    @PreDestroy
    private void destroyThreadPool() {
        // Skipped if init never published a bean. shutdown lets already queued inserts run but
        // rejects new submissions.
        if (errorUtil != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    //获取支付宝的错误对象
    public static BaseErrorMsgDTO getActualErrorMsg(String code){
       // Uses the ALIPAY channel and, through the next overload, the SCAN_PAY operation.
       return getActualErrorMsg(PayChannel.ALIPAY, code);
    }

    public static BaseErrorMsgDTO getActualErrorMsg(PayChannel channel, String code){
        return getActualErrorMsg(channel, ExeType.SCAN_PAY, code);
    }

    //动态的获取真正的错误对象
    public static BaseErrorMsgDTO getActualErrorMsg(PayChannel channel, ExeType exeType, String code){
        // A null channel becomes ALIPAY and a null type becomes SCAN_PAY, so
        // getActualErrorMsg(null, null, code) resolves like the one-argument form.
        if(channel == null){
            channel = PayChannel.ALIPAY; //默认支付宝
        }
        IError errorSolve = ErrorCreator.getErrorSolve(channel);
        if(exeType == null){
            exeType = ExeType.SCAN_PAY; //默认支付
        }
        IErrorMsg solveErrorMsg = errorSolve.getErrorMsg(exeType);
        return solveErrorMsg.getMessage(code);
    }

    /**
     * Builds the row on the calling thread and queues only the database insert. errorMsg, channel
     * and exeType are read here and must be non-null.
     */
    public static void pushErrorsLog(Long orderId, BaseErrorMsgDTO errorMsg, PayChannel channel, ExeType exeType) {
        String code = errorMsg.getCode();
        String message = errorMsg.getMessage();
        AutoErrorsLog errorsLog = new AutoErrorsLog();
        errorsLog.setCode(code);
        errorsLog.setMsg(message);
        errorsLog.setOrderId(orderId);
        errorsLog.setExeInfo(exeType.value);
        errorsLog.setPayChannel(channel.value);

        executor.submit(() -> {
            try {
               errorUtil.autoErrorsLogMapper.insertSelective(errorsLog);
            } catch (Exception e) {
                log.error("插入业务日志错误 {}", e);
            }
        });
    }
}
