/*
 * Checks the store's online-ordering switches and how a customer's mini-program login reports
 * them. Before each test the shared WxApi bean is pointed at the /weixin-api path of this same
 * server, so the code exchange in customerLogin is answered locally. After each test it is pointed
 * back at the configured weixin.api.host. TableControllerTest.storeWithMiniProgram supplies the
 * store; its result gives the merchant id at index 0, the store id at index 2 and the mini
 * program's appid at index 5.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The app opens and closes the store and switches automatic acceptance (/orderonline/user); the customer's login shows the store open or closed. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppletUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private WxApi wxApi;
    @LocalServerPort
    private int port;
    /**
     * The configured host is read once so that pointWeixinApiBack can restore it.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    @Before
    public void pointWeixinApiHere() {
        wxApi.setHost("http://127.0.0.1:" + port + "/weixin-api");
    }

    @After
    public void pointWeixinApiBack() {
        wxApi.setHost(weixinApiHost);
    }

    /**
     * Fetches a login code for the mini program from the local /weixin-api path, logs a customer
     * in at the given table with it, and returns the store's businessStatus from the login answer.
     */
    private String customerLogin(Object[] app, long tableId) {
        String code = JSONObject.parseObject(restTemplate.getForObject("/weixin-api/wxa/login?appid=" + app[5], String.class)).getString("code");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String login = restTemplate.postForObject("/orderonline/wxapp/customer/login",
                new HttpEntity<>("{\"tableId\":" + tableId + ",\"code\":\"" + code + "\"}", headers), String.class);
        return JSONObject.parseObject(login).getJSONObject("data").getString("businessStatus");
    }

    @Test
    public void theStoreOpensOnlyWithThePaySwitchOnAndItsCustomersSeeIt() {
        Object[] app = TableControllerTest.storeWithMiniProgram(restTemplate, jdbc);
        Object s = app[2];
        TableControllerTest.post(restTemplate, app, "/orderonline/table/add", "{\"storeId\":" + s + ",\"tableType\":\"2\",\"tableName\":\"A1\",\"peopleCount\":4}");
        // The store has exactly the one table just added; queryForObject fails otherwise.
        long tableId = jdbc.queryForObject("select id from in_order_online_table where store_id = ?", Long.class, s);
        String open = "{\"storeId\":" + s + ",\"businessStatus\":\"1\"}";
        // While the pay switch is off, opening is refused with the error message checked here.
        assertEquals("小程序支付开关已关闭", TableControllerTest.post(restTemplate, app, "/orderonline/user/update-business-status", open).getString("err_msg"));
        // the mini program's pay switch is the platform's: no path of this program sets it
        jdbc.update("update agent_wx_applet_token set pay_switch = 1 where merchant_id = ?", app[0]);
        // With the switch on, the same request opens the store.
        assertEquals("1", TableControllerTest.post(restTemplate, app, "/orderonline/user/update-business-status", open).getJSONObject("data").getString("businessStatus"));
        TableControllerTest.post(restTemplate, app, "/orderonline/user/update-auto-accept", "{\"storeId\":" + s + ",\"autoAcceptAble\":\"1\"}");
        JSONObject config = TableControllerTest.post(restTemplate, app, "/orderonline/user/search-store-configure", "{\"storeId\":" + s + "}").getJSONObject("data");
        // Both switches are read back in one string as businessStatus/autoAcceptAble.
        assertEquals("1/1", config.getString("businessStatus") + "/" + config.getString("autoAcceptAble"));
        assertEquals("1", customerLogin(app, tableId));

        // Closing the store shows up in the next customer login as 0.
        TableControllerTest.post(restTemplate, app, "/orderonline/user/update-business-status", "{\"storeId\":" + s + ",\"businessStatus\":\"0\"}");
        assertEquals("0", customerLogin(app, tableId));
    }
}
