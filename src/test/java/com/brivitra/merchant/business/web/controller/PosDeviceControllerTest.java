/*
 * Checks the POS device endpoints against a running application. /app/pos/device/version/query
 * offers the version from pos.deviceVersion to an older device, and /app/pos/device/update returns
 * Base64 bytes of the firmware file. The xlf update endpoint compares a version with
 * xlf.dm68.version.num and hands out xlf.dm68.update.file. The firmware test points
 * PosDeviceQuery's deviceFile at this server's random port and restores it afterwards.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.ddd.query.PosDeviceQuery;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/** Firmware updates of the POS devices: /app/pos/device/*, of the firmware file that pos.deviceFile names (served by this program). */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PosDeviceControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private Environment env;
    @Autowired
    private PosDeviceQuery posDeviceQuery;
    @LocalServerPort
    private int port;

    /**
     * Sends a GET with the URI variables filled in and parses the body as JSON.
     */
    private JSONObject get(String url, Object... vars) {
        return JSONObject.parseObject(restTemplate.getForObject(url, String.class, vars));
    }

    /** A device of an older version is offered the configured version and downloads its firmware in parts. */
    @Test
    public void olderDeviceGetsTheFirmware() {
        // Unwraps any proxy so that the field is read from and written to the bean object itself.
        Object target = AopTestUtils.getUltimateTargetObject(posDeviceQuery);
        String file = (String) ReflectionTestUtils.getField(target, "deviceFile");
        // Only the port is replaced, with the one the test server listens on. fromHttpUrl needs
        // the configured value to be an absolute http(s) URL.
        ReflectionTestUtils.setField(target, "deviceFile", UriComponentsBuilder.fromHttpUrl(file).port(port).toUriString());
        try {
            JSONObject version = get("/app/pos/device/version/query?deviceVersion={v}", "0.0.1");
            assertEquals(version.toJSONString(), env.getProperty("pos.deviceVersion"), version.getString("newVersion"));
            assertEquals(4096, version.getIntValue("fileTotal"));
            // Asks for 8 bytes starting at offset 4. The eight ASCII letters of "firmware" are
            // what those bytes must decode to.
            JSONObject part = get("/app/pos/device/update?newVersion={v}&offset=4&length=8", version.getString("newVersion"));
            // The MIME decoder accepts line breaks inside the Base64 text, which the basic decoder
            // would reject.
            assertEquals(part.toJSONString(), "firmware", new String(Base64.getMimeDecoder().decode(part.getString("byteDate")), StandardCharsets.US_ASCII));
        } finally {
            ReflectionTestUtils.setField(target, "deviceFile", file);
        }
    }

    @Test
    public void xlfUpdateOffersTheConfiguredFile() {
        // A nanoTime-based version can never equal the configured one, so an update must be
        // offered.
        JSONObject resp = get("/app/pos/device/xlf/update?version={v}", "old-" + System.nanoTime());
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // With an empty default, a missing property is compared as an empty string rather than as
        // null.
        assertEquals(env.getProperty("xlf.dm68.update.file", ""), resp.getString("data"));
    }

    @Test
    public void xlfUpdateOfTheCurrentVersionIsRefused() {
        // Sending exactly the configured version must not succeed.
        assertFalse(get("/app/pos/device/xlf/update?version={v}", env.getProperty("xlf.dm68.version.num", "")).getBooleanValue("success"));
    }

    @Test
    public void deviceWithTheCurrentVersionGetsNoUpdate() {
        // A device already at pos.deviceVersion must get code 10002 instead of an offer.
        assertEquals("10002", get("/app/pos/device/version/query?deviceVersion={v}", env.getProperty("pos.deviceVersion", "")).getString("code"));
    }

    @Test
    public void updateOfAnUnknownVersionIsRefused() {
        // A version that cannot be configured must get code 10003 and no bytes.
        assertEquals("10003", get("/app/pos/device/update?newVersion={v}&offset=0&length=10", "nope-" + System.nanoTime()).getString("code"));
    }
}
