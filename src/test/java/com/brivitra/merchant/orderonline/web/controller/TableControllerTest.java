/*
 * Drives the ordering app's table endpoints over HTTP against the application on a random port.
 * Before each test the shared WxApi bean is pointed at /weixin-api on this same server, and
 * afterwards it is set back to the configured host. storeWithMiniProgram builds a logged-in
 * merchant with a store and an authorised mini program, and post sends JSON with that login's
 * headers. Both are static so WXAppOrderControllerTest can reuse them. The single test adds,
 * lists, renames and removes tables in one sequence, because each step relies on the state left by
 * the one before.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AbandonedUserControllerTest;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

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

/** A store's tables on the app (/orderonline/table/*), each with its mini-program code from the WeChat API stand-in, labelled with its name. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class TableControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private WxApi wxApi;
    @LocalServerPort
    private int port;
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    @Before
    public void pointWeixinApiHere() {
        // The random port is only known once the server is up, so the host is set per test rather
        // than in configuration.
        wxApi.setHost("http://127.0.0.1:" + port + "/weixin-api");
    }

    @After
    public void pointWeixinApiBack() {
        wxApi.setHost(weixinApiHost);
    }

    /**
     * A merchant with a store and an app login (AppWithStoreUserControllerTest.appLogin) whose ordering mini program
     * (product 11) is authorised on WeChat's callback and given its secret on the app; the app's array, appid last.
     */
    static Object[] storeWithMiniProgram(TestRestTemplate rest, JdbcTemplate jdbc) {
        Object[] app = AppWithStoreUserControllerTest.appLogin(rest, jdbc);
        // The appid is derived from the merchant id, so merchant 42 gets "wxa42" and parallel
        // merchants never share one; it is returned as element 5 for later login-code requests.
        String appid = "wxa" + app[0];
        rest.getForEntity("/wx-applet/orderonline/auth-callback?merchantId={m}&authorizer_appid={a}&authorizer_refresh_token=rt&appletProductId=11",
                String.class, app[0], appid);
        // The secret is posted with a session from AbandonedUserControllerTest.appSession, not
        // with the token headers in app[4].
        HttpHeaders session = AbandonedUserControllerTest.appSession(rest, new Object[] {app[0], app[1], "app" + app[0]});
        session.setContentType(MediaType.APPLICATION_JSON);
        rest.postForObject("/wx-applet/orderonline/set-appsecrect", new HttpEntity<>("{\"productId\":11,\"authorizerSecret\":\"sec\"}", session), String.class);
        // Index 2 is the store id and index 4 the token headers used by post; indices 0 to 4 are
        // copied from appLogin and the appid is appended as index 5.
        return new Object[] {app[0], app[1], app[2], app[3], app[4], appid};
    }

    static JSONObject post(TestRestTemplate rest, Object[] app, String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        // The headers are copied into a fresh object so setting the content type never changes the
        // HttpHeaders shared through app[4].
        headers.putAll((HttpHeaders) app[4]);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(rest.postForObject(url, new HttpEntity<>(json, headers), String.class));
    }

    private long table(Object storeId, String name) {
        // queryForObject throws when no row or more than one matches, so a name must be unique
        // within the store.
        return jdbc.queryForObject("select id from in_order_online_table where store_id = ? and table_name = ?", Long.class, storeId, name);
    }

    @Test
    public void theAppKeepsTablesWithTheirLabelledCodes() throws Exception {
        Object[] app = storeWithMiniProgram(restTemplate, jdbc);
        Object s = app[2];
        // Three tables, one per type, named T0, T1 and T2.
        for (String type : new String[] {"0", "1", "2"}) {
            JSONObject r = post(restTemplate, app, "/orderonline/table/add", "{\"storeId\":" + s + ",\"tableType\":\"" + type + "\",\"tableName\":\"T" + type + "\",\"peopleCount\":4}");
            assertTrue(r.toJSONString(), r.getBooleanValue("success"));
        }
        // T1 already exists, so adding it again is refused even with a different type and people
        // count; the check is on the name within the store.
        assertEquals("桌位已存在", post(restTemplate, app, "/orderonline/table/add",
                "{\"storeId\":" + s + ",\"tableType\":\"2\",\"tableName\":\"T1\",\"peopleCount\":2}").getString("err_msg"));
        assertEquals(3, post(restTemplate, app, "/orderonline/table/search-all", "{\"storeId\":" + s + "}").getJSONObject("data").getJSONArray("tableList").size());
        // Filtering by tableType "1" matches only T1, so the page reports a totalCount of 1.
        JSONObject page = post(restTemplate, app, "/orderonline/table/search", "{\"storeId\":" + s + ",\"tableType\":\"1\"}").getJSONObject("data");
        assertEquals("T1", page.getJSONArray("tableList").getJSONObject(0).getString("tableName"));
        assertEquals(1, page.getJSONObject("page").getIntValue("totalCount"));

        long id = table(s, "T2");
        // T2 is renamed B8, and the picture's file name below follows the new name.
        assertTrue(post(restTemplate, app, "/orderonline/table/modify", "{\"id\":" + id + ",\"tableType\":\"2\",\"tableName\":\"B8\",\"peopleCount\":8}")
                .getBooleanValue("success"));
        JSONObject pic = post(restTemplate, app, "/orderonline/table/download-qrcode-pic", "{\"id\":" + id + "}").getJSONObject("data");
        assertEquals("B8.jpg", pic.getString("fileName"));
        // The file comes back Base64-encoded; the decoded image is 430 wide and must be taller
        // than it is wide.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(pic.getString("file"))));
        assertEquals(430, image.getWidth());
        assertTrue(image.getHeight() > 430);
        // ZXing reads the code back; for table id 57 the path must start with
        // "pages/index/index?scene=57a" and end with "&tableId=57".
        String path = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
        assertTrue(path, path.startsWith("pages/index/index?scene=" + id + "a") && path.endsWith("&tableId=" + id));

        // The first switch turns the free table to status "1", and while it is in that state
        // remove is refused with an err_msg.
        assertEquals("1", post(restTemplate, app, "/orderonline/table/switch-status", "{\"id\":" + id + "}").getJSONObject("data").getString("tableStatus"));
        assertEquals("桌位正在被使用", post(restTemplate, app, "/orderonline/table/remove", "{\"id\":" + id + "}").getString("err_msg"));
        // A second switch is needed to leave that state; otherwise the next remove would be
        // refused again.
        post(restTemplate, app, "/orderonline/table/switch-status", "{\"id\":" + id + "}");
        assertTrue(post(restTemplate, app, "/orderonline/table/remove", "{\"id\":" + id + "}").getBooleanValue("success"));
        // Remove keeps the row and sets table_status to "3" instead of deleting it.
        assertEquals("3", jdbc.queryForObject("select table_status from in_order_online_table where id = ?", String.class, id));
    }
}
