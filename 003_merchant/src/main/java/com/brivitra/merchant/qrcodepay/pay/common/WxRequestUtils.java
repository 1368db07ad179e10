package com.brivitra.merchant.qrcodepay.pay.common;

import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.Assert;

/**
 * Caches one WeixinPayService per account (app id, merchant id, API key) and certificate for the
 * life of the JVM.
 */
public class WxRequestUtils {

    private static final Object lock = new Object();
    private static final ConcurrentHashMap<String, WeixinPayService> WEIXIN_PAY_SERVICE_MAP = new ConcurrentHashMap<String, WeixinPayService>(256);

    /** Without a client certificate (calls that need none). */
    public static final WeixinPayService get(Configuration configuration)
        throws UnrecoverableKeyException, IOException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        return get(configuration, null);
    }

    public static final WeixinPayService get(Configuration configuration, byte[] certFile)
        throws UnrecoverableKeyException, IOException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Assert.notNull(configuration, "configuration can not be null");
        // The first read takes no lock. Under the lock the map is read again, so two threads never
        // both build an instance for the same key. The key holds the app id, merchant id, API key
        // and certificate, so a call with another account or cert under that app id gets its own.
        String key = configuration.getAppId() + "|" + configuration.getMchId() + "|" + configuration.getKey() + "|" + (certFile == null ? "" : Arrays.hashCode(certFile));
        WeixinPayService weixinPayService = WEIXIN_PAY_SERVICE_MAP.get(key);
        if (weixinPayService == null) {
            synchronized (lock) {
                weixinPayService = WEIXIN_PAY_SERVICE_MAP.get(key);
                if (weixinPayService == null) {
                    weixinPayService = WeixinPayService.getInstance(configuration, certFile);
                    WEIXIN_PAY_SERVICE_MAP.put(key, weixinPayService);
                }
            }
        }
        return weixinPayService;
    }
}
