/*
 * Checks merchant registration through the signed open API. Each test inserts its own open
 * application, posts /merchant-apply through UserApiControllerTest.post with that app id, and
 * reads in_merchant_register to see what was stored. A second apply with the same out_merchant_no
 * is refused and leaves a single row.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantRegisterControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** An organisation's open application; its key is "s-" + appid, as UserApiControllerTest signs. */
    private String newOrgApplication() {
        String appid = "org" + System.nanoTime();
        // app_id and name both reuse the nanoTime-based id, so each test gets its own application
        // and its rows can be told apart.
        jdbc.update("insert into in_open_application (app_id, `key`, name, status, create_time) values (?, ?, ?, 1, now())", appid, "s-" + appid, appid);
        return appid;
    }

    private Map<?, ?> apply(String appid, String outNo) {
        // Fields are passed as alternating name and value arguments after the app id and a null.
        // org_id is derived from the app id.
        return UserApiControllerTest.post(restTemplate, "/merchant-apply", appid, null, "org_id", "o-" + appid, "out_merchant_no", outNo,
                "merchant_name", "Corner Shop", "mobile_phone", "13800000000", "contact_name", "Ann", "email", "ann@example.com",
                "address", "1 Main Street", "return_url", "http://127.0.0.1/back");
    }

    @Test
    public void applyRecordsTheMerchantRegistration() {
        String appid = newOrgApplication();
        String outNo = "out" + System.nanoTime();
        Map<?, ?> body = apply(appid, outNo);
        // Success answers code 0 and echoes out_merchant_no. The row is then looked up by both
        // out_merchant_no and appid.
        assertEquals(body.toString(), "0", body.get("code"));
        assertEquals(outNo, body.get("out_merchant_no"));
        assertEquals("Corner Shop", jdbc.queryForObject("select name from in_merchant_register where out_merchant_no = ? and appid = ?", String.class, outNo, appid));
    }

    @Test
    public void sameOutMerchantNoIsRefused() {
        String appid = newOrgApplication();
        String outNo = "out" + System.nanoTime();
        apply(appid, outNo);
        // The repeat answers code 300, and the count over out_merchant_no alone shows that no
        // second row was added.
        assertEquals("300", apply(appid, outNo).get("code"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_merchant_register where out_merchant_no = ?", Integer.class, outNo));
    }
}
