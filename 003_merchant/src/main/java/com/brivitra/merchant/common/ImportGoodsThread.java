/*
 * Runs goods imports on a shared background pool. doExecute lazily creates the pool, then hands
 * the command to the service that Spring injected into a static field, so doExecute works only
 * after this bean has been created.
 */
package com.brivitra.merchant.common;

import com.brivitra.merchant.goods.mvc.service.ImportFaceGoodsThreadService;
import com.brivitra.merchant.goods.mvc.service.command.ImportFaceGoodsThreadCommand;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商品导入（异步线程处理）
 *
 */
@Component
public class ImportGoodsThread {

    private static Object lock = new Object();

    /**
     * Volatile so the double-checked creation in init publishes a fully built pool to other
     * threads.
     */
    private static volatile ThreadPoolExecutor fixedThreadPool;

    private static ImportFaceGoodsThreadService importFaceGoodsThreadService;

    @Autowired
    public void setImportFaceGoodsThreadInnerService(ImportFaceGoodsThreadService importFaceGoodsThreadService){
        ImportGoodsThread.importFaceGoodsThreadService = importFaceGoodsThreadService;
    }

    private static void init(){
        if(null == fixedThreadPool){
            synchronized (lock){
                if(null == fixedThreadPool){
                    // Uses five daemon threads and a queue of 256. With all five busy and the
                    // queue full, the next submit throws RejectedExecutionException to the
                    // doExecute caller. Daemon threads do not keep the JVM alive, so queued
                    // imports can be lost at exit.
                    fixedThreadPool = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(256),
                            new BasicThreadFactory.Builder().daemon(true).namingPattern("import-face-goods-%d").build(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
    }

    /**
     * 异步导入
     * @param command {@link ImportFaceGoodsThreadCommand}
     */
    public static void doExecute(ImportFaceGoodsThreadCommand command){
        init();
        // The returned Future is discarded and exceptions are only printed, so the caller learns
        // nothing about how the import ended.
        fixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    importFaceGoodsThreadService.doExecuteImport(command);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
