/*
 * Exercises the merchant's pay code endpoints under /qrcode and the pages a customer sees when
 * scanning a code, over HTTP on a random port. login makes a new merchant user, grants 1103 plus
 * the requested permissions, logs in and creates a store through /store/create, keeping the
 * merchant and store ids in fields that save and the assertions read; each login replaces them.
 * save adds a code for that store and finds it again by name. The scan helpers send GET requests
 * with a phone user agent and no session: scanWithBestpay sends one request, and scanInWeChat
 * sends a chain of three that follows redirects and rewrites each address to the test's port.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.WXPayPublicInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.BrowserException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodeCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The WeChat interface bean; one test reaches its target object to change weixinApiHost for
     * the length of the test.
     */
    @Autowired
    private WXPayPublicInterface weixin;

    /**
     * The server's random port, which scanInWeChat and the WeChat host rewrite point at.
     */
    @LocalServerPort
    private int port;

    private Object[] user;

    private Long storeId;

    /** A merchant user with those permissions and a store that it created in the back office (/store/create); returns its session. */
    private HttpHeaders login(String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        // Granted to every user of this class, before the requested codes and before /store/create
        // is called.
        UserControllerTest.grant(jdbc, user[1], "1103");
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) user[2]);
        // storeNo is Q plus the merchant id, so it differs for each new merchant.
        Map<?, ?> body = post(session, "/store/create", "{\"storeName\":\"Shop Q\",\"storeNo\":\"Q" + user[0] + "\",\"address\":\"1 Main Street\","
                + "\"phone\":\"01012345678\",\"province\":110000,\"city\":110100}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // queryForObject expects exactly one store for the merchant; a second store would make it
        // fail.
        storeId = jdbc.queryForObject("select id from in_store where merchant_id = ?", Long.class, user[0]);
        return session;
    }

    private Map<?, ?> post(HttpHeaders session, String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        // Copying keeps the caller's session headers unchanged while the content type is added;
        // the body may be null for the query-string endpoints.
        headers.putAll(session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(json, headers), Map.class).getBody();
    }

    private Long save(HttpHeaders session, String name) {
        Map<?, ?> body = post(session, "/qrcode/save", "{\"name\":\"" + name + "\",\"amount\":5,\"storeId\":" + storeId + "}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // queryForObject fails if the name matches more than one row, so names must be unique per
        // merchant within a test.
        return jdbc.queryForObject("select id from agent_qrcode where merchant_id = ? and name = ?", Long.class, user[0], name);
    }

    private String scanWithBestpay(String url) {
        HttpHeaders headers = new HttpHeaders();
        // Only the user agent is set; a customer scan carries no session.
        headers.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 Bestpay/7.0");
        return restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
    }

    /** A customer scanning a fixed-amount code with Bestpay gets the pay page of that store and amount. */
    @Test
    public void bestpayScanShowsTheFixedAmountPayPage() {
        Long id = save(login("1307"), "Desk 1");
        String page = scanWithBestpay("/qrcode/commit?id=" + id);
        // The fixed amount 5 from save shows as 5.00 in a form field, next to the store and code
        // names.
        assertTrue(page, page.contains("Shop Q") && page.contains("Desk 1") && page.contains("value=\"5.00\""));
        // The page posts to the Bestpay order endpoint with the code id as a hidden field.
        assertTrue(page, page.contains("/wx-pay/create-bestpay-qrcode-order") && page.contains("name=\"id\" value=\"" + id + "\""));
    }

    /**
     * A payer scans a link handed out to him (the address of the settings) in WeChat: the link sends him to WeChat's login (the
     * WeChat API stand-in), which sends him back to the pay page; each hop is taken at the test's port. Returns the pay page.
     */
    public static ResponseEntity<String> scanInWeChat(TestRestTemplate rest, int port, String link) {
        HttpHeaders wechat = new HttpHeaders();
        wechat.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 (iPhone) MicroMessenger/8.0.40");
        ResponseEntity<String> answer = null;
        // Hop 0 requests the link, and hops 1 and 2 request the Location of the previous answer,
        // so the first two answers must be redirects or getLocation gives null.
        for (int hop = 0; hop < 3; hop++) {
            String url = hop == 0 ? link : answer.getHeaders().getLocation().toString();
            answer = rest.exchange(URI.create(url.replaceFirst("^(https?://[^/:]+)(:\\d+)?", "$1:" + port)), HttpMethod.GET, new HttpEntity<>(wechat), String.class);
        }
        return answer;
    }

    /** The QR code of a store (/store/info's qrcodeURL, after /store/edit gave the store a code) opens its pay page through WeChat's login. */
    @Test
    public void wechatScanOfAStoresCodeOpensThePayPage() {
        HttpHeaders session = login("1307", "1104", "1102");
        // The merchant goes through AppPayControllerTest's payingMerchant and signWx helpers
        // before the code is saved.
        AppPayControllerTest.signWx(jdbc, AppPayControllerTest.payingMerchant(jdbc, user)[0]);
        Long id = save(session, "Desk 1");
        // Edit repeats the store's fields and adds qrcodeId, giving the store this code;
        // /store/info then reports its link as qrcodeURL.
        post(session, "/store/edit", "{\"id\":" + storeId + ",\"storeName\":\"Shop Q\",\"storeNo\":\"Q" + user[0] + "\",\"address\":\"1 Main Street\","
                + "\"phone\":\"01012345678\",\"province\":110000,\"city\":110100,\"enable\":0,\"qrcodeId\":" + id + "}");
        String link = (String) ((Map<?, ?>) UserControllerTest.get(restTemplate, session, "/store/info?id={s}", storeId).get("data")).get("qrcodeURL");
        // The field is changed on the unwrapped target, since the injected bean may be a proxy
        // whose own fields are not the ones the target reads.
        Object target = AopTestUtils.getTargetObject(weixin);
        String host = (String) ReflectionTestUtils.getField(target, "weixinApiHost");
        ReflectionTestUtils.setField(target, "weixinApiHost", host.replaceFirst(":\\d+", ":" + port));
        try {
            String page = scanInWeChat(restTemplate, port, link).getBody();
            // The page reached through WeChat shows the amount as <p>5.00</p> and posts to
            // /wx-pay/create-order, not to the Bestpay endpoint.
            assertTrue(link + ": " + page, page.contains("Desk 1") && page.contains("<p>5.00</p>") && page.contains("action=\"/wx-pay/create-order\""));
            assertTrue(page, page.contains("name=\"id\" value=\"" + id + "\""));
        } finally {
            // Restored even when an assertion fails, so later tests that share the Spring context
            // see the original host.
            ReflectionTestUtils.setField(target, "weixinApiHost", host);
        }
    }

    @Test
    public void bestpayScanWithoutACodeShowsTheErrorPage() {
        // Without an id the request ends on the error page, which shows BrowserException's default
        // message.
        String page = scanWithBestpay("/qrcode/commit");
        assertTrue(page, page.contains("<p>" + new BrowserException().getMessage() + "</p>"));
    }

    @Test
    public void saveAddsACodeThatSearchLists() {
        HttpHeaders session = login("1307", "1306");
        Long id = save(session, "Desk 1");
        // The amount 5 is stored as a number and compared within 0.001.
        assertEquals(5.0, jdbc.queryForObject("select amount from agent_qrcode where id = ?", Double.class, id), 0.001);
        assertEquals(storeId, jdbc.queryForObject("select store_id from agent_qrcode where id = ?", Long.class, id));
        List<?> codes = (List<?>) ((Map<?, ?>) post(session, "/qrcode/search", "{}").get("data")).get("merchantQrcodeCommons");
        assertEquals(codes.toString(), 1, codes.size());
        assertTrue(codes.toString(), ((String) ((Map<?, ?>) codes.get(0)).get("text")).endsWith("id=" + id));
        // The realname is made unique with the merchant user's login string, so the select below
        // finds one row.
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname, enable, create_time) values (?, ?, ?, 1, now())", user[0], storeId, "clerk" + user[2]);
        Long clerk = jdbc.queryForObject("select id from in_store_user where realname = ?", Long.class, "clerk" + user[2]);
        Map<?, ?> body = post(session, "/qrcode/save", "{\"name\":\"Desk 2\",\"amount\":5,\"storeId\":" + storeId + ",\"storeUserId\":" + clerk + "}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // With page size 1 the page holds one code while totalCount still counts both; that code
        // is Desk 2 with the clerk's realname, so the later code comes first here.
        Map<?, ?> page = (Map<?, ?>) post(session, "/qrcode/search", "{\"page\":{\"pageNO\":1,\"everyPageCount\":1}}").get("data");
        codes = (List<?>) page.get("merchantQrcodeCommons");
        assertEquals(page.toString(), 1, codes.size());
        assertEquals(2, ((Map<?, ?>) page.get("page")).get("totalCount"));
        assertEquals("Desk 2/clerk" + user[2], ((Map<?, ?>) codes.get(0)).get("name") + "/" + ((Map<?, ?>) codes.get(0)).get("realname"));
    }

    @Test
    public void saveRefusesANameTheMerchantAlreadyHas() {
        HttpHeaders session = login("1307");
        save(session, "Desk 1");
        // The same name for the same merchant is refused, and the merchant keeps one code.
        Map<?, ?> body = post(session, "/qrcode/save", "{\"name\":\"Desk 1\",\"amount\":5,\"storeId\":" + storeId + "}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from agent_qrcode where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void editRenamesTheCode() {
        HttpHeaders session = login("1307", "1308");
        Long id = save(session, "Desk 1");
        Map<?, ?> body = post(session, "/qrcode/edit", "{\"id\":" + id + ",\"name\":\"Desk 2\",\"amount\":7}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("Desk 2", jdbc.queryForObject("select name from agent_qrcode where id = ?", String.class, id));
    }

    @Test
    public void editRefusesAnotherMerchantsCode() {
        HttpHeaders other = login("1307");
        Long id = save(other, "Desk 1");
        // The second login replaces user and storeId, so the code saved above belongs to another
        // merchant.
        HttpHeaders session = login("1308");
        Map<?, ?> body = post(session, "/qrcode/edit", "{\"id\":" + id + ",\"name\":\"Mine\",\"amount\":7}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals("Desk 1", jdbc.queryForObject("select name from agent_qrcode where id = ?", String.class, id));
    }

    @Test
    public void disableAndEnableSetTheStatus() {
        HttpHeaders session = login("1307", "1311", "1312");
        Long id = save(session, "Desk 1");
        // disable sets status 1 and enable sets 0; the replies are ignored and only the table is
        // checked.
        post(session, "/qrcode/disable?id=" + id, null);
        assertEquals(1, (int) jdbc.queryForObject("select status from agent_qrcode where id = ?", Integer.class, id));
        post(session, "/qrcode/enable?id=" + id, null);
        assertEquals(0, (int) jdbc.queryForObject("select status from agent_qrcode where id = ?", Integer.class, id));
    }

    @Test
    public void downloadAppPageLinksTheAppsNewestVersion() {
        jdbc.update("insert into agent_app_version (version, download_url) values ('9.8.7', 'http://127.0.0.1/app-9.8.7.apk')");
        // The page is fetched with no session.
        String page = restTemplate.getForObject("/qrcode/qrcode-download-app", String.class);
        assertTrue(page, page.contains("<p>" + jdbc.queryForObject("select max(id) from agent_app_version", Long.class) + "</p>"));
        assertTrue(page, page.contains("href=\"http://127.0.0.1:8080/download/ios\"") && page.contains("href=\"http://127.0.0.1:8080/download/class\""));
        assertTrue(page, page.contains("<p>9.8.7</p>") && page.contains("href=\"http://127.0.0.1/app-9.8.7.apk\""));
    }
}
