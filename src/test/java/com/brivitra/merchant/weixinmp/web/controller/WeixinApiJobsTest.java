/*
 * Integration tests for back-office jobs that call the WeChat API, which this same server answers
 * on its own port. Before each test, pointWeixinApiHere points every bean's weixinApiHost, and the
 * WxApi client's host, at that port; after the test they are put back. Most scenarios begin with
 * authorisedAccount. It builds a merchant granted every code in FUNCTIONS, stores its login in
 * session, sends an encrypted ticket push, follows the authorisation redirect out and back, and
 * checks the account row and its jsapi ticket. The helpers form, browse and json read session and
 * merchantId, so merchant must run before them. pointWeixinApi and pointBack are public and static
 * so that other tests can reuse them.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;
import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The back office's jobs that call WeChat's API, answered by its stand-in (weixin.api.host, pointed at the test's port):
 * authorising the public account, its menu, materials, tags and fans, the subscribe reply, and cards from creation to the
 * cancelled code.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WeixinApiJobsTest {

    /**
     * Function codes granted one by one to the merchant's user in merchant().
     */
    private static final String[] FUNCTIONS = {"3001", "3002", "3003", "3004", "3010", "3011", "3012", "3013", "3040", "3041", "3042",
            "3050", "3051", "3052", "3053", "3054", "3055", "3056", "3057", "23001", "23002", "23003", "23004", "23005", "23006", "23008"};

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private ApplicationContext context;
    @LocalServerPort
    private int port;
    @Value("${weixin.api.host}")
    private String weixinApiHost;
    @Value("${wx.public.auth.token}")
    private String token;
    @Value("${wx.public.encoding.aeskey}")
    private String aesKey;
    @Value("${wx.public.appId}")
    private String appId;

    /**
     * Holds field, bean and old value for each changed field. JUnit 4 makes a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<Object[]> pointed = new ArrayList<>();
    private Object merchantId;
    /**
     * Set by merchant(). It is null until then, and the activity test replaces it with a second
     * user's login.
     */
    private HttpHeaders session;

    /** Every weixinApiHost setting the beans read, and the stand-in clients' host, go to this test's port. */
    @Before
    public void pointWeixinApiHere() throws Exception {
        // Only the port of the configured host is changed, to this server's port.
        pointed.addAll(pointWeixinApi(context, UriComponentsBuilder.fromHttpUrl(weixinApiHost).port(port).toUriString()));
    }

    @After
    public void pointWeixinApiBack() throws Exception {
        pointBack(context, pointed, weixinApiHost);
    }

    /** Points every bean's weixinApiHost and WxApi's host at the given host; gives the fields and values to put back. */
    public static List<Object[]> pointWeixinApi(ApplicationContext context, String here) throws Exception {
        List<Object[]> pointed = new ArrayList<>();
        for (String name : context.getBeanDefinitionNames()) {
            // Proxies are unwrapped so that the field is read and set on the bean's real object.
            Object target = AopTestUtils.getUltimateTargetObject(context.getBean(name));
            // findField also searches superclasses, and it returns null when no String field of
            // that name exists.
            Field field = ReflectionUtils.findField(target.getClass(), "weixinApiHost", String.class);
            // Fields declared in classes whose names end in "Test" are skipped, so that test
            // classes keep the configured host they use to build the local address and to restore.
            if (field != null && !field.getDeclaringClass().getName().endsWith("Test")) {
                ReflectionUtils.makeAccessible(field);
                // The old value is saved before it is overwritten, which lets pointBack put it
                // back.
                pointed.add(new Object[] {field, target, field.get(target)});
                field.set(target, here);
            }
        }
        // The WxApi client's host is changed through its setter rather than by reflection, so it
        // is not in the returned list.
        context.getBean(WxApi.class).setHost(here);
        return pointed;
    }

    /**
     * Restores every saved field to its old value, then sets WxApi's host to the host passed in,
     * because that host was never saved.
     */
    public static void pointBack(ApplicationContext context, List<Object[]> pointed, String host) throws Exception {
        for (Object[] p : pointed) {
            ((Field) p[0]).set(p[1], p[2]);
        }
        context.getBean(WxApi.class).setHost(host);
    }

    private void merchant() {
        // Index 0 of the returned array is the merchant id, 1 is the user id that receives the
        // grants and 2 is the login name.
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        merchantId = user[0];
        AppPayControllerTest.payingMerchant(jdbc, user);
        for (String code : FUNCTIONS) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        // session is kept for every later back-office request.
        session = UserControllerTest.login(restTemplate, (String) user[2]);
    }

    private String wxPush(String path, String xml) throws Exception {
        // The XML is encrypted with the configured token, AES key and appId, using a fixed
        // timestamp and nonce.
        String push = new WXBizMsgCrypt(token, aesKey, appId).encryptMsg(xml, "1700000000", "n1");
        // The signature is taken from the encrypted envelope and sent with the same timestamp and
        // nonce. path must end in "?" or "&" because the parameters are appended to it.
        Matcher signature = Pattern.compile("<MsgSignature><!\\[CDATA\\[(\\w+)]]>").matcher(push);
        assertTrue(signature.find());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_XML);
        return restTemplate.postForObject(path + "msg_signature=" + signature.group(1) + "&timestamp=1700000000&nonce=n1",
                new HttpEntity<>(push, headers), String.class);
    }

    private ResponseEntity<String> browse(String url) {
        // URI.create stops RestTemplate from expanding or re-encoding a URL that is already built.
        return restTemplate.exchange(URI.create(url), HttpMethod.GET, new HttpEntity<>(session), String.class);
    }

    private Map<?, ?> form(String url, MultiValueMap<String, Object> form) {
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(form, session), Map.class).getBody();
    }

    private HttpEntity<String> json(String body) {
        HttpHeaders json = new HttpHeaders();
        // Copies session so that adding the JSON content type leaves the shared headers unchanged.
        json.putAll(session);
        json.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, json);
    }

    private String wx(String path, Object body) {
        // Posts straight to the WeChat API on this port rather than through the application.
        return restTemplate.postForObject(UriComponentsBuilder.fromHttpUrl(weixinApiHost).port(port).toUriString() + path, body, String.class);
    }

    /** The ticket push, the merchant's authorisation at WeChat and its return: the account with its token, tickets and refresh token. */
    private Map<String, Object> authorisedAccount() throws Exception {
        merchant();
        // nanoTime gives each authorisation its own appid.
        return authorise("wxa" + System.nanoTime());
    }

    /** The merchant authorises the account of this appid at WeChat (again, if it did before). */
    private Map<String, Object> authorise(String appid) throws Exception {
        String ticket = "ticket@" + System.nanoTime();
        // The component_verify_ticket push must be answered with "success".
        assertEquals("success", wxPush("/wx-public/auth?", "<xml><AppId>" + appId + "</AppId><InfoType>component_verify_ticket</InfoType>"
                + "<ComponentVerifyTicket>" + ticket + "</ComponentVerifyTicket></xml>"));
        Map<?, ?> link = UserControllerTest.get(restTemplate, session, "/wx-public/redirect?url=/home");
        assertEquals(link.toString(), Boolean.TRUE, link.get("success"));
        // Appending authorizer_appid to the authorisation link chooses which account is
        // authorised; WeChat answers with a redirect back to the application.
        ResponseEntity<String> page = browse(link.get("data") + "&authorizer_appid=" + appid);
        assertEquals(HttpStatus.FOUND, page.getStatusCode());
        URI back = page.getHeaders().getLocation();
        ResponseEntity<String> home = browse(back.toString().replace("http://127.0.0.1:8080", "http://127.0.0.1:" + port));
        assertEquals(home.getBody(), HttpStatus.FOUND, home.getStatusCode());
        // The final redirect ends at the front end's #/home route, which is the url passed to
        // /wx-public/redirect.
        assertTrue(home.getHeaders().getLocation().toString(), home.getHeaders().getLocation().toString().endsWith("/#/home"));
        // queryForMap fails unless exactly one row matches, so authorising the same appid again
        // must leave a single account row.
        Map<String, Object> account = jdbc.queryForMap("select * from in_wx_public_user_info where merchant_id = ? and authorizer_appid = ?", merchantId, appid);
        assertEquals("1", String.valueOf(account.get("state")));
        // Exactly one ticket row with a non-empty jsapi_ticket must exist for the account.
        assertEquals(1, jdbc.queryForObject("select count(*) from in_wx_refresh_jsapi_ticket where public_user_id = ? and jsapi_ticket <> ''",
                Integer.class, account.get("id")).intValue());
        return account;
    }

    @Test
    public void authorisedAccountPublishesAndEditsItsMenu() throws Exception {
        Map<String, Object> account = authorisedAccount();
        Object id = account.get("id");
        MultiValueMap<String, Object> menu = new LinkedMultiValueMap<>();
        menu.add("id", id);
        menu.add("buttons", "[{\"name\":\"Shop\",\"type\":\"view\",\"url\":\"http://s/1\"}]");
        form("/wx-public/diy-button", menu);
        // The saved top-level button's id, which the next save sends back.
        Long top = jdbc.queryForObject("select id from in_wx_public_menu where public_user_id = ? and name = 'Shop'", Long.class, id);
        // Sending the button's id makes the second save edit that row instead of adding another.
        menu.set("buttons", "[{\"id\":" + top + ",\"name\":\"Shop2\",\"type\":\"view\",\"url\":\"http://s/2\"}]");
        form("/wx-public/diy-button", menu);
        // The url is stored in the `key` column, which is backquoted because KEY is a reserved
        // word in MySQL.
        assertEquals("Shop2 http://s/2", jdbc.queryForObject("select concat(name, ' ', `key`) from in_wx_public_menu where id = ?", String.class, top));
        Map<?, ?> published = form("/wx-public/button-submit", menu);
        // The success message is compared with the exact text the endpoint returns.
        assertEquals(published.toString(), "发布成功", published.get("err_msg"));
        menu.set("buttons", "[]");
        // Posts twice, once for the failure message and once for the check: with no buttons,
        // publishing must not report success.
        assertTrue(form("/wx-public/button-submit", menu).get("err_msg").toString(), !"发布成功".equals(form("/wx-public/button-submit", menu).get("err_msg")));
    }

    @Test
    public void materialsTagsAndFansComeFromTheAccount() throws Exception {
        Map<String, Object> account = authorisedAccount();
        String accessToken = (String) account.get("authorizer_access_token");
        MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
        // getFilename is overridden because a ByteArrayResource has no filename, and without one
        // the part is not sent as a file.
        upload.add("file", new ByteArrayResource("GIF89a-thumb".getBytes()) {
            @Override
            public String getFilename() {
                return "thumb.gif";
            }
        });
        Map<?, ?> uploaded = form("/wx-public/reply-message/upload", upload);
        String thumb = (String) ((Map<?, ?>) uploaded.get("data")).get("media_id");
        assertNotNull(uploaded.toString(), thumb);
        // The news article is added directly at the WeChat API using the uploaded thumb, and
        // refresh-news then has to bring it in.
        String news = JSON.parseObject(wx("/cgi-bin/material/add_news?access_token=" + accessToken,
                JSON.parseObject("{\"articles\":[{\"title\":\"Spring news\",\"thumb_media_id\":\"" + thumb + "\",\"content\":\"c\"}]}"))).getString("media_id");
        Map<?, ?> refreshed = UserControllerTest.get(restTemplate, session, "/wx-public/refresh-news?id={p}", account.get("id"));
        assertEquals(refreshed.toString(), Boolean.TRUE, refreshed.get("success"));
        assertEquals("Spring news", jdbc.queryForObject("select title from in_wx_public_material_detail where media_id = ?", String.class, news));
        // The copy's thumb address is found by searching /wx-public/news for the title; its path
        // is items[0].content.news_item[0].thumb_url.
        String thumbCopy = JSON.parseObject(restTemplate.postForObject("/wx-public/news", json("{\"id\":" + account.get("id") + ",\"title\":\"Spring news\"}"),
                String.class)).getJSONObject("data").getJSONArray("items").getJSONObject(0).getJSONObject("content").getJSONArray("news_item").getJSONObject(0).getString("thumb_url");
        assertEquals("GIF89a-thumb", browse(thumbCopy.replace("http://127.0.0.1:8080", "http://127.0.0.1:" + port)).getBody());
        // download-url for the thumb's media id gives a link to another copy, which must return
        // the same bytes.
        String copy = (String) UserControllerTest.get(restTemplate, session, "/wx-public/reply-message/download-url?id={p}&mediaId={m}", account.get("id"), thumb).get("data");
        assertEquals("GIF89a-thumb", browse(copy.replace("http://127.0.0.1:8080", "http://127.0.0.1:" + port)).getBody());

        // Copies the account into agent_wx_public_user_info, because the fans endpoints below are
        // called with this row's id.
        jdbc.update("insert into agent_wx_public_user_info (merchant_id, state, user_name, authorizer_appid, authorizer_access_token) values (?, '1', ?, ?, ?)",
                merchantId, account.get("user_name"), account.get("authorizer_appid"), accessToken);
        // max(id) picks the row just inserted, even if an earlier row has the same token.
        Long agentId = jdbc.queryForObject("select max(id) from agent_wx_public_user_info where authorizer_access_token = ?", Long.class, accessToken);
        Map<?, ?> tag = UserControllerTest.get(restTemplate, session, "/wx-public-fans/create-tags?publicUserId={p}&tagName=Gold", agentId);
        assertEquals(tag.toString(), Boolean.TRUE, tag.get("success"));
        // Adds a follower on the WeChat side. synchronize-wx must then copy that follower into
        // agent_wx_public_fans.
        wx("/cgi-bin/user/follow?access_token=" + accessToken + "&openid=oFan1&nickname=Ann", null);
        Map<?, ?> synced = UserControllerTest.get(restTemplate, session, "/wx-public-fans/synchronize-wx?publicUserId={p}", agentId);
        assertEquals(synced.toString(), Boolean.TRUE, synced.get("success"));
        assertEquals("Ann", jdbc.queryForObject("select nickname from agent_wx_public_fans where public_user_id = ? and openid = 'oFan1'", String.class, agentId));
    }

    @Test
    public void newFollowerGetsTheReplyInUse() throws Exception {
        Map<String, Object> account = authorisedAccount();
        MultiValueMap<String, Object> reply = new LinkedMultiValueMap<>();
        reply.add("publicUserId", account.get("id"));
        reply.add("type", "text");
        reply.add("content", "Welcome!");
        form("/wx-public/reply-message/submit", reply);
        BlockingQueue<String> published = new LinkedBlockingQueue<>();
        // A separate connection is used because subscribe blocks its connection and thread until
        // unsubscribe is called.
        RedisConnection connection = redis.getConnectionFactory().getConnection();
        new Thread(() -> connection.subscribe((message, pattern) -> published.add(new String(message.getBody())), "publicPush".getBytes())).start();
        // Redis pub/sub keeps no messages, so the pause lets the subscription register before the
        // push publishes.
        Thread.sleep(500);
        try {
            assertEquals("success", wxPush("/wx-public/callback?appid=/" + account.get("authorizer_appid") + "&",
                    "<xml><ToUserName><![CDATA[" + account.get("user_name") + "]]></ToUserName><FromUserName><![CDATA[oNew1]]></FromUserName>"
                            + "<MsgType><![CDATA[event]]></MsgType><Event><![CDATA[subscribe]]></Event></xml>"));
            // If nothing is published within five seconds, poll gives null and the test fails.
            JSONObject push = JSON.parseObject(published.poll(5, TimeUnit.SECONDS));
            assertEquals("oNew1 text Welcome!", push.getString("openId") + " " + push.getString("type") + " " + push.getString("message"));
        } finally {
            // Unsubscribing ends the blocking subscribe, so the thread can finish before the
            // connection closes.
            connection.getSubscription().unsubscribe();
            connection.close();
        }
    }

    /** A card made in the back office at WeChat, 2.00 off 10.00 and more, five of them: {card id, QR code link}. */
    private String[] wxCard(String title) {
        // Amounts are in fen: 1000 is 10.00 and 200 is 2.00, which twoPayersEachPayWithTheCard
        // checks as the fee less 200.
        return wxCard(title, "\"codeType\":4,\"leastCost\":1000,\"reduceCost\":200");
    }

    /** A card of that kind made in the back office at WeChat, five of them: {card id, QR code link}. */
    private String[] wxCard(String title, String kind) {
        // The response is ignored, and the card is checked through its row instead.
        restTemplate.postForObject("/card/create-submit", json("{" + kind + ",\"quantity\":5,"
                + "\"logoUrl\":\"http://logo/x.png\",\"brandName\":\"Brand\",\"title\":\"" + title + "\",\"color\":\"Color010\",\"notice\":\"Show it\","
                + "\"description\":\"Ten off\",\"dateType\":\"DATE_TYPE_FIX_TIME_RANGE\",\"beginTimestamp\":1767225600,\"endTimestamp\":1830297600,"
                + "\"timeInfoLists\":[],\"businessService\":\"\",\"canUseWithOtherDiscount\":0,\"canShare\":0,\"canGiveFriend\":0}"), Map.class);
        // queryForMap needs the title to be unique for the merchant, which is why callers build
        // titles from nanoTime.
        Map<String, Object> card = jdbc.queryForMap("select discount_number, qrcode_url from in_discount_card where merchant_id = ? and title = ?", merchantId, title);
        assertNotNull(card.get("discount_number"));
        // discount_number holds the card id given at WeChat, which take compares with the card id
        // on the QR page.
        return new String[] {(String) card.get("discount_number"), (String) card.get("qrcode_url")};
    }

    /** A payer takes the card through its QR code link at WeChat: {card id, code, encrypted code}. */
    private String[] take(String qrcode) {
        // The QR page shows three paragraphs in order: the card id, the code in digits and the
        // encrypted code.
        Matcher taken = Pattern.compile("<p>(\\w+)</p><p>(\\d+)</p><p>(\\w+)</p>").matcher(restTemplate.getForObject(URI.create(qrcode), String.class));
        assertTrue(taken.find());
        return new String[] {taken.group(1), taken.group(2), taken.group(3)};
    }

    /**
     * A card created at WeChat gets its card id and QR code; a payer takes it through the QR code and opens the claim page
     * from the card's entry through WeChat's login; after the account is authorised again, the clerk cancels its code once,
     * a second time is refused.
     */
    @Test
    public void cardIsCreatedClaimedAndItsCodeCancelledOnce() throws Exception {
        Map<String, Object> account = authorisedAccount();
        // Taking nanoTime modulo 100000000 leaves at most eight digits after "C".
        String title = "C" + System.nanoTime() % 100000000;
        String[] card = wxCard(title);
        String[] taken = take(card[1]);
        assertEquals(card[0], taken[0]);
        MerchantWXIsvCommon isv = new MerchantWXIsvCommon();
        isv.setAppId("wxcardisv");
        isv.setAppSecret("wxcardsecret");
        // putIfAbsent keeps an entry already registered under that key, and the insert below links
        // the merchant to the same key.
        Dictionary.WXIsv.putIfAbsent(9126L, isv);
        jdbc.update("insert into agent_wx_pay_merchant (merchant_id, wx_isv_id, status) values (?, 9126, 1)", merchantId);
        // The entry answers with a redirect to WeChat's login, so its Location must be present.
        URI login = restTemplate.getForEntity("/card/consumer/entry?merchantId={m}&encrypt_code={e}&card_id={c}", String.class, merchantId, taken[2], card[0])
                .getHeaders().getLocation();
        assertNotNull(login);
        URI back = browse(login.toString()).getHeaders().getLocation();
        String page = browse(back.toString().replace("http://127.0.0.1:8080", "http://127.0.0.1:" + port)).getBody();
        assertTrue(page, page.contains(title));

        // Authorising the same appid again also checks, through authorise's queryForMap, that the
        // account stays a single row.
        authorise((String) account.get("authorizer_appid"));
        String code = taken[1];
        Map<?, ?> cancelled = UserControllerTest.get(restTemplate, session, "/card/cancel-card?code={c}&note=n", code);
        assertEquals(cancelled.toString(), Boolean.TRUE, cancelled.get("success"));
        // The code's row in in_decrypt_discount_card is marked CONSUMED by the first cancel.
        assertEquals("CONSUMED", jdbc.queryForObject("select status from in_decrypt_discount_card where discount_number = ?", String.class, code));
        Map<?, ?> again = UserControllerTest.get(restTemplate, session, "/card/cancel-card?code={c}&note=n", code);
        assertEquals(again.toString(), Boolean.FALSE, again.get("success"));
    }

    /** Two payers take the card at WeChat and each pays with it: an order of the amount less the card's 2.00, the code consumed. */
    @Test
    public void twoPayersEachPayWithTheCard() throws Exception {
        Map<String, Object> account = authorisedAccount();
        AppPayControllerTest.signWx(jdbc, merchantId);
        // The order job reads the account's access token from this Redis key, which is the
        // merchant id plus "_merchant_access_token".
        redis.opsForValue().set(merchantId + "_merchant_access_token", (String) account.get("authorizer_access_token"));
        String[] card = wxCard("P" + System.nanoTime() % 100000000);
        // Each fee takes a new code. The expected orders are 1500 - 200 = 1300 and 2000 - 200 =
        // 1800 fen.
        for (int fee : new int[] {1500, 2000}) {
            String[] taken = take(card[1]);
            JSONObject order = JSON.parseObject(restTemplate.postForObject("/wx-pay/create-wx-card-order", json("{\"merchantId\":" + merchantId
                    + ",\"encryptCode\":\"" + taken[2] + "\",\"totalFee\":" + fee + ",\"openId\":\"o" + StringUtils.leftPad(taken[1], 27, '0') + "\"}"), String.class));
            assertEquals(order.toString(), Boolean.TRUE, order.get("success"));
            String number = order.getJSONObject("data").getString("orderNumber");
            // amount is stored in yuan, so multiplying by 100 gives fen to compare with the fee
            // less 200.
            assertEquals(fee - 200, jdbc.queryForObject("select amount * 100 from agent_order_pay where order_number = ?", Integer.class, number).intValue());
            // Status and order number are joined so that one assertion checks the code is consumed
            // by this order.
            assertEquals("CONSUMED/" + number, jdbc.queryForObject("select concat(status, '/', order_number) from in_decrypt_discount_card where discount_number = ?",
                    String.class, taken[1]));
        }
    }

    /**
     * A card of 30 off, usable with other offers, keeps that when synced; a payer pays 0.45 with it: 0.315 is rounded half up
     * to 0.32.
     */
    @Test
    public void discountCardSyncsAndRoundsAHalfFenUp() throws Exception {
        Map<String, Object> account = authorisedAccount();
        AppPayControllerTest.signWx(jdbc, merchantId);
        redis.opsForValue().set(merchantId + "_merchant_access_token", (String) account.get("authorizer_access_token"));
        String[] card = wxCard("D" + System.nanoTime() % 100000000, "\"codeType\":3,\"discount\":30");
        // refresh-code syncs the merchant's cards from WeChat before the column is read.
        assertEquals(Boolean.TRUE, UserControllerTest.get(restTemplate, session, "/card/refresh-code").get("success"));
        assertEquals(0, jdbc.queryForObject("select can_use_with_other_discount from in_discount_card where discount_number = ?", Integer.class, card[0]).intValue());
        String[] taken = take(card[1]);
        JSONObject order = JSON.parseObject(restTemplate.postForObject("/wx-pay/create-wx-card-order", json("{\"merchantId\":" + merchantId
                + ",\"encryptCode\":\"" + taken[2] + "\",\"totalFee\":45,\"openId\":\"o" + StringUtils.leftPad(taken[1], 27, '0') + "\"}"), String.class));
        assertEquals(order.toString(), 32, jdbc.queryForObject("select amount * 100 from agent_order_pay where order_number = ?", Integer.class,
                order.getJSONObject("data").getString("orderNumber")).intValue());
    }

    /** A code taken at WeChat, of which WeChat pushed nothing, lowers the card's stock here when the merchant syncs the cards. */
    @Test
    public void cardSyncBringsTheStockAtWeChat() throws Exception {
        authorisedAccount();
        String[] card = wxCard("S" + System.nanoTime() % 100000000);
        // Takes one of the five codes at WeChat without any push to the application; only the sync
        // can lower the stock.
        take(card[1]);
        Map<?, ?> synced = UserControllerTest.get(restTemplate, session, "/card/refresh-code");
        assertEquals(synced.toString(), Boolean.TRUE, synced.get("success"));
        assertEquals(4, jdbc.queryForObject("select quantity from in_discount_card where discount_number = ?", Integer.class, card[0]).intValue());
    }

    /** An activity's guest signs in through WeChat's login from the activity's QR link, then sends an image kept at WeChat. */
    @Test
    public void activityGuestSignsInThroughWeChatAndSendsAnImage() throws Exception {
        Map<String, Object> account = authorisedAccount();
        // Copies the account into agent_wx_public_user_info for the activity jobs.
        jdbc.update("insert into agent_wx_public_user_info (merchant_id, state, user_name, authorizer_appid, authorizer_access_token) values (?, '1', ?, ?, ?)",
                merchantId, account.get("user_name"), account.get("authorizer_appid"), account.get("authorizer_access_token"));
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        // A second user is moved into this merchant and granted only "1815". The session is then
        // replaced, so every later request runs as that user.
        jdbc.update("update in_merchant_user set merchant_id = ? where id = ?", merchantId, user[1]);
        UserControllerTest.grant(jdbc, user[1], "1815");
        session = UserControllerTest.login(restTemplate, (String) user[2]);
        String name = "party" + System.nanoTime();
        jdbc.update("insert into agent_activities (activity_name, merchant_id, apply_status, start_time, end_time) "
                + "values (?, ?, 0, now() - interval 1 hour, now() + interval 1 day)", name, merchantId);
        Long activityId = jdbc.queryForObject("select id from agent_activities where activity_name = ?", Long.class, name);
        Map<?, ?> qrcode = UserControllerTest.get(restTemplate, session, "/activity/get-qrcode?activityId={a}", activityId);
        String link = ((String) qrcode.get("data")).replace("http://127.0.0.1:8080", "http://127.0.0.1:" + port);
        // The activity link redirects to WeChat's login, which then redirects back to the
        // application.
        URI login = browse(link).getHeaders().getLocation();
        assertNotNull(link, login);
        URI back = browse(login.toString()).getHeaders().getLocation();
        String page = browse(back.toString().replace("http://127.0.0.1:8080", "http://127.0.0.1:" + port)).getBody();
        assertTrue(page, !page.contains("<title>Error</title>"));
        // queryForMap requires exactly one guest row for the activity.
        Map<String, Object> guest = jdbc.queryForMap("select id, openid, nickname from agent_activity_user where activity_id = ?", activityId);
        assertTrue(guest.toString(), guest.get("openid") != null && guest.get("nickname") != null);

        MultiValueMap<String, Object> media = new LinkedMultiValueMap<>();
        media.add("media", new ByteArrayResource("GIF89a-guest".getBytes()) {
            @Override
            public String getFilename() {
                return "guest.gif";
            }
        });
        // The image is uploaded directly at the WeChat API with the account's token, which gives
        // the media id to send.
        String mediaId = JSON.parseObject(wx("/cgi-bin/media/upload?type=image&access_token=" + account.get("authorizer_access_token"), media)).getString("media_id");
        // Posts with no body; the three values fill the URL's template variables.
        JSONObject sent = JSON.parseObject(restTemplate.postForObject("/activity-msg/img-send?mediaId={m}&activityUserId={u}&activityId={a}", null,
                String.class, mediaId, guest.get("id"), activityId));
        assertEquals(sent.toString(), Boolean.TRUE, sent.get("success"));
        assertNotNull(jdbc.queryForObject("select news_image_url from agent_activity_msg where activity_id = ?", String.class, activityId));
    }
}
