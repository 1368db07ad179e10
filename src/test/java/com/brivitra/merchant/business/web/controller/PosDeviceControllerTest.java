package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Firmware updates of the POS devices: /app/pos/device/*. Downloading a firmware file needs the file server
 * named by pos.deviceFile (none here), so only the answers that need no file are tested.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PosDeviceControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private Environment env;

    private JSONObject get(String url, Object... vars) {
        return JSONObject.parseObject(restTemplate.getForObject(url, String.class, vars));
    }

    @Test
    public void xlfUpdateOffersTheConfiguredFile() {
        JSONObject resp = get("/app/pos/device/xlf/update?version={v}", "old-" + System.nanoTime());
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(env.getProperty("xlf.dm68.update.file", ""), resp.getString("data"));
    }

    @Test
    public void xlfUpdateOfTheCurrentVersionIsRefused() {
        assertFalse(get("/app/pos/device/xlf/update?version={v}", env.getProperty("xlf.dm68.version.num", "")).getBooleanValue("success"));
    }

    @Test
    public void deviceWithTheCurrentVersionGetsNoUpdate() {
        assertEquals("10002", get("/app/pos/device/version/query?deviceVersion={v}", env.getProperty("pos.deviceVersion", "")).getString("code"));
    }

    @Test
    public void updateOfAnUnknownVersionIsRefused() {
        assertEquals("10003", get("/app/pos/device/update?newVersion={v}&offset=0&length=10", "nope-" + System.nanoTime()).getString("code"));
    }
}
