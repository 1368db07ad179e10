// Stand-in for WeChat's public API server, served by this program under /weixin-api, where the setting
// weixin.api.host points. It answers from the request and what it keeps in memory, per account (access tokens' appid):
// the open platform's component (token from the pushed ticket, pre-auth code, the authorisation page and
// api_query_auth, authorizer info), jsapi and wx_card tickets, menus, materials and media, tags and followers,
// cards and their codes, the web-page authorisation (login page, code exchange, refresh, user info), and a mini
// program's login, access token (client credential) and mini-program code (a QR code picture of the page path).
// Stand-in only actions: POST /cgi-bin/user/follow (a user follows the account of an access token) and
// GET /card/take (a user takes a card through its QR code link and opens it, as WeChat's app does).
package com.brivitra.weixin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/weixin-api", produces = "application/json;charset=UTF-8")
public class WeixinApiController {

    /** What WeChat keeps for one official account, reached by each access token given for its appid. */
    static class Account {
        String appid;
        JSONArray menu;
        final Map<String, JSONObject> materials = new ConcurrentHashMap<>();
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Map<String, String> tags = new ConcurrentHashMap<>();
        final Map<String, JSONObject> fans = new ConcurrentHashMap<>();
    }

    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000);
    /** Codes already exchanged (web-page authorisation and component authorisation): appid and code. */
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** Component access token and pre-auth code: the component appid each was given to. */
    private final Map<String, String> componentTokens = new ConcurrentHashMap<>();
    private final Map<String, String> preAuthCodes = new ConcurrentHashMap<>();
    /** Authorisation codes given on the authorisation page: the account's appid. */
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Cards by card_id (the card JSON, with the maker's token under "token") and codes by code. */
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    /** Web-page tokens and refresh tokens: the appid and openid each stands for. */
    private final Map<String, String[]> webTokens = new ConcurrentHashMap<>();

    private static JSONObject error(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("errcode", code);
        r.put("errmsg", msg);
        return r;
    }

    private static JSONObject ok() {
        return error(0, "ok");
    }

    private String next(String prefix) {
        return prefix + DigestUtils.md5Hex(prefix + seq.incrementAndGet() + System.nanoTime());
    }

    /** The account of an access token; a blank token has none. */
    private Account account(String token) {
        // Any non-blank token other than "null" gets an account, created empty on first use, so
        // even a token never issued here works. WeChat answers an unknown token with error 40001.
        // Tokens here also never expire, although 7200 is reported as expires_in.
        return StringUtils.isBlank(token) || "null".equals(token) ? null : accounts.computeIfAbsent(token, t -> new Account());
    }

    /**
     * The JSON body, read whatever its content type, as WeChat does: one posted as a form (a client's default type)
     * comes here as Spring writes the form back, URL-encoded, after the query's fields.
     */
    private static JSONObject body(String body) {
        String json = StringUtils.trimToEmpty(body);
        if (!json.startsWith("{") && json.contains("%7B")) {
            try {
                json = URLDecoder.decode(json.substring(json.indexOf("%7B")), StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            json = json.substring(0, json.lastIndexOf('}') + 1);
        }
        JSONObject o = json.isEmpty() ? null : JSON.parseObject(json);
        return o == null ? new JSONObject() : o;
    }

    private static final JSONObject NO_TOKEN = error(40001, "invalid credential, access_token is invalid or not latest");

    // ---- the open platform's component

    @RequestMapping("/cgi-bin/component/api_component_token")
    public JSONObject componentToken(@RequestBody String body) {
        JSONObject b = body(body);
        // Only presence is checked here: the app secret is not compared with anything, and the
        // ticket need not be one that was pushed. WeChat rejects a wrong secret or verify ticket.
        if (StringUtils.isAnyBlank(b.getString("component_appid"), b.getString("component_appsecret"))) {
            return error(41002, "appid missing");
        }
        if (StringUtils.isBlank(b.getString("component_verify_ticket"))) {
            return error(61006, "component ticket is invalid");
        }
        String token = next("ct");
        componentTokens.put(token, b.getString("component_appid"));
        JSONObject r = new JSONObject(true);
        r.put("component_access_token", token);
        r.put("expires_in", 7200);
        return r;
    }

    @RequestMapping("/cgi-bin/component/api_create_preauthcode")
    public JSONObject preAuthCode(@RequestParam("component_access_token") String token, @RequestBody String body) {
        String appid = componentTokens.get(token);
        if (appid == null || !appid.equals(body(body).getString("component_appid"))) {
            return error(40001, "invalid component_access_token");
        }
        String code = next("preauthcode@@@");
        preAuthCodes.put(code, appid);
        JSONObject r = new JSONObject(true);
        r.put("pre_auth_code", code);
        r.put("expires_in", 600);
        return r;
    }

    /**
     * The authorisation page: the account's administrator confirms (the account given as authorizer_appid,
     * else one of its own), and is sent back to redirect_uri with an authorisation code.
     */
    @RequestMapping(value = "/cgi-bin/componentloginpage", produces = MediaType.TEXT_HTML_VALUE)
    public String loginPage(@RequestParam("component_appid") String componentAppid, @RequestParam("pre_auth_code") String preAuthCode,
                            @RequestParam("redirect_uri") String redirectUri,
                            @RequestParam(value = "authorizer_appid", required = false) String authorizerAppid,
                            HttpServletResponse response) throws IOException {
        // The auth code is issued and the browser redirected at once. No administrator scans or
        // confirms anything, unlike on WeChat's authorisation page.
        if (!componentAppid.equals(preAuthCodes.get(preAuthCode))) {
            response.setStatus(400);
            return "<html><body><p>invalid pre_auth_code</p></body></html>";
        }
        String code = next("queryauthcode@@@");
        authCodes.put(code, StringUtils.isBlank(authorizerAppid) ? "wx" + DigestUtils.md5Hex(code).substring(0, 16) : authorizerAppid);
        response.sendRedirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + "auth_code=" + code + "&expires_in=3600");
        return null;
    }

    @RequestMapping("/cgi-bin/component/api_query_auth")
    public JSONObject queryAuth(@RequestParam("component_access_token") String token, @RequestBody String body) {
        JSONObject b = body(body);
        String componentAppid = componentTokens.get(token);
        String code = b.getString("authorization_code");
        if (componentAppid == null) {
            return error(40001, "invalid component_access_token");
        }
        String appid = code == null ? null : authCodes.remove(code);
        if (appid == null) {
            return error(61010, "code is expired or used");
        }
        String accessToken = next("at");
        accounts.put(accessToken, accounts.values().stream().filter(x -> appid.equals(x.appid)).findFirst().orElseGet(Account::new));
        account(accessToken).appid = appid;
        JSONObject info = new JSONObject(true);
        info.put("authorizer_appid", appid);
        info.put("authorizer_access_token", accessToken);
        info.put("expires_in", 7200);
        info.put("authorizer_refresh_token", next("refreshtoken@@@"));
        JSONArray funcInfo = new JSONArray();
        // The granted permission sets are always this fixed list of category ids. WeChat returns
        // the categories the administrator actually granted.
        for (int id : new int[]{1, 2, 3, 4, 6, 7, 11}) {
            funcInfo.add(JSON.parseObject("{\"funcscope_category\":{\"id\":" + id + "}}"));
        }
        info.put("func_info", funcInfo);
        JSONObject r = new JSONObject(true);
        r.put("authorization_info", info);
        return r;
    }

    @RequestMapping("/cgi-bin/component/api_get_authorizer_info")
    public JSONObject authorizerInfo(@RequestParam("component_access_token") String token, @RequestBody String body) {
        String appid = body(body).getString("authorizer_appid");
        // Any component token issued here is accepted for any appid, and the profile below is
        // invented from the appid. WeChat answers only for accounts that authorised the component
        // and returns their real details.
        if (componentTokens.get(token) == null) {
            return error(40001, "invalid component_access_token");
        }
        if (StringUtils.isBlank(appid)) {
            return error(40013, "invalid appid");
        }
        String tail = appid.substring(Math.max(0, appid.length() - 8));
        JSONObject info = new JSONObject(true);
        info.put("nick_name", "Account " + tail);
        info.put("head_img", "http://wx.qlogo.cn/mmopen/" + appid + "/0");
        info.put("service_type_info", JSON.parseObject("{\"id\":2}"));
        info.put("verify_type_info", JSON.parseObject("{\"id\":0}"));
        info.put("user_name", "gh_" + DigestUtils.md5Hex(appid).substring(0, 12));
        info.put("alias", "alias" + tail);
        info.put("business_info", JSON.parseObject("{\"open_store\":0,\"open_scan\":0,\"open_pay\":0,\"open_card\":1,\"open_shake\":0}"));
        info.put("qrcode_url", "http://mmbiz.qpic.cn/mmbiz/" + appid + "/0");
        JSONObject r = new JSONObject(true);
        r.put("authorizer_info", info);
        JSONObject auth = new JSONObject(true);
        auth.put("authorizer_appid", appid);
        r.put("authorization_info", auth);
        return r;
    }

    @RequestMapping("/cgi-bin/ticket/getticket")
    public JSONObject ticket(@RequestParam(value = "access_token", required = false) String token, @RequestParam String type) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        if (!"jsapi".equals(type) && !"wx_card".equals(type)) {
            return error(40097, "invalid args");
        }
        JSONObject r = ok();
        // The ticket is a hash of type and token, so a token always gets the same ticket and it
        // never expires. WeChat's ticket lasts 7200 seconds.
        r.put("ticket", DigestUtils.sha1Hex(type + "/" + token));
        r.put("expires_in", 7200);
        return r;
    }

    // ---- menu

    @RequestMapping("/cgi-bin/menu/create")
    public JSONObject menu(@RequestParam(value = "access_token", required = false) String token, @RequestBody(required = false) String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONArray buttons = body(body).getJSONArray("button");
        // Only the top-level count (1 to 3), the names, and the presence of a type or sub-buttons
        // are checked. WeChat also rejects more than five sub-buttons, and click or view buttons
        // without their key or url.
        if (buttons == null || buttons.isEmpty() || buttons.size() > 3) {
            return error(40016, "invalid button size");
        }
        for (Object o : buttons) {
            JSONObject b = (JSONObject) o;
            JSONArray subs = b.getJSONArray("sub_button");
            if (StringUtils.isBlank(b.getString("name")) || (subs == null || subs.isEmpty()) && StringUtils.isBlank(b.getString("type"))) {
                return error(40017, "invalid button type");
            }
        }
        a.menu = buttons;
        return ok();
    }

    // ---- materials (permanent) and media (temporary)

    @RequestMapping("/cgi-bin/material/add_material")
    public JSONObject addMaterial(@RequestParam(value = "access_token", required = false) String token, @RequestParam String type,
                                  @RequestParam("media") MultipartFile media) throws IOException {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        if (media.isEmpty()) {
            return error(41005, "media data missing");
        }
        String mediaId = next("m");
        a.files.put(mediaId, media.getBytes());
        JSONObject m = new JSONObject(true);
        m.put("media_id", mediaId);
        m.put("name", media.getOriginalFilename());
        m.put("update_time", System.currentTimeMillis() / 1000);
        m.put("url", "http://mmbiz.qpic.cn/mmbiz/" + mediaId + "/0");
        // The type is stored without a check, and a url is returned for every type. WeChat accepts
        // only image, voice, video and thumb, and returns a url only for images.
        m.put("type", type);
        a.materials.put(mediaId, m);
        JSONObject r = new JSONObject(true);
        r.put("media_id", mediaId);
        r.put("url", m.getString("url"));
        return r;
    }

    @RequestMapping("/cgi-bin/material/add_news")
    public JSONObject addNews(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONArray articles = body(body).getJSONArray("articles");
        if (articles == null || articles.isEmpty()) {
            return error(44003, "empty news data");
        }
        for (Object o : articles) {
            JSONObject article = (JSONObject) o;
            JSONObject thumb = a.materials.get(String.valueOf(article.getString("thumb_media_id")));
            if (thumb == null) {
                return error(40007, "invalid media_id");
            }
            article.put("thumb_url", thumb.getString("url"));
            article.put("url", "http://mp.weixin.qq.com/s/" + DigestUtils.md5Hex(article.toJSONString()).substring(0, 16));
        }
        String mediaId = next("n");
        long now = System.currentTimeMillis() / 1000;
        JSONObject content = new JSONObject(true);
        content.put("news_item", articles);
        content.put("create_time", now);
        content.put("update_time", now);
        JSONObject m = new JSONObject(true);
        m.put("media_id", mediaId);
        m.put("content", content);
        m.put("update_time", now);
        m.put("type", "news");
        a.materials.put(mediaId, m);
        JSONObject r = new JSONObject(true);
        r.put("media_id", mediaId);
        return r;
    }

    private List<JSONObject> materials(Account a, String type) {
        List<JSONObject> list = new ArrayList<>();
        a.materials.values().stream().filter(m -> type.equals(m.getString("type")))
                .sorted((x, y) -> x.getString("media_id").compareTo(y.getString("media_id"))).forEach(list::add);
        return list;
    }

    @RequestMapping("/cgi-bin/material/get_materialcount")
    public JSONObject materialCount(@RequestParam(value = "access_token", required = false) String token) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject r = new JSONObject(true);
        for (String type : new String[]{"voice", "video", "image", "news"}) {
            r.put(type + "_count", materials(a, type).size());
        }
        return r;
    }

    @RequestMapping("/cgi-bin/material/batchget_material")
    public JSONObject batchgetMaterial(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject b = body(body);
        int offset = b.getIntValue("offset");
        int count = b.getIntValue("count");
        if (StringUtils.isBlank(b.getString("type")) || count < 1 || count > 20) {
            return error(40007, "invalid args");
        }
        List<JSONObject> all = materials(a, b.getString("type"));
        JSONArray items = new JSONArray();
        for (JSONObject m : all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size()))) {
            JSONObject item = m.clone();
            item.remove("type");
            items.add(item);
        }
        JSONObject r = new JSONObject(true);
        r.put("total_count", all.size());
        r.put("item_count", items.size());
        r.put("item", items);
        return r;
    }

    @RequestMapping("/cgi-bin/material/get_material")
    public void getMaterial(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body,
                            HttpServletResponse response) throws IOException {
        Account a = account(token);
        String mediaId = body(body).getString("media_id");
        JSONObject m = a == null || mediaId == null ? null : a.materials.get(mediaId);
        if (m == null) {
            write(response, a == null ? NO_TOKEN : error(40007, "invalid media_id"));
        } else if ("news".equals(m.getString("type"))) {
            write(response, new JSONObject().fluentPut("news_item", m.getJSONObject("content").get("news_item")));
        } else {
            // Every non-news material, a video too, is sent back as its raw bytes. WeChat answers
            // a video material with JSON holding its title, description and download link.
            write(response, MediaType.APPLICATION_OCTET_STREAM_VALUE, a.files.get(mediaId));
        }
    }

    @RequestMapping("/cgi-bin/media/upload")
    public JSONObject uploadMedia(@RequestParam(value = "access_token", required = false) String token, @RequestParam String type,
                                  @RequestParam("media") MultipartFile media) throws IOException {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        if (media.isEmpty()) {
            return error(41005, "media data missing");
        }
        // Temporary media here are kept as long as the program runs. WeChat deletes them after
        // three days.
        String mediaId = next("t");
        a.files.put(mediaId, media.getBytes());
        JSONObject r = new JSONObject(true);
        r.put("type", type);
        r.put("media_id", mediaId);
        r.put("created_at", System.currentTimeMillis() / 1000);
        return r;
    }

    /** A temporary media's bytes; an unknown one is answered, as WeChat does, with status 200 and an error. */
    @RequestMapping("/cgi-bin/media/get")
    public void getMedia(@RequestParam(value = "access_token", required = false) String token, @RequestParam("media_id") String mediaId,
                         HttpServletResponse response) throws IOException {
        Account a = account(token);
        byte[] bytes = a == null || a.materials.containsKey(mediaId) ? null : a.files.get(mediaId);
        if (bytes == null) {
            write(response, a == null ? NO_TOKEN : error(40007, "invalid media_id"));
        } else {
            // Every temporary media is sent as image/jpeg, whatever type it was uploaded as.
            // WeChat gives its real content type.
            write(response, MediaType.IMAGE_JPEG_VALUE, bytes);
        }
    }

    private static void write(HttpServletResponse response, JSONObject answer) throws IOException {
        write(response, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpServletResponse response, String type, byte[] bytes) throws IOException {
        response.setContentType(type);
        response.setContentLength(bytes.length);
        response.getOutputStream().write(bytes);
    }

    // ---- tags and followers

    @RequestMapping("/cgi-bin/tags/create")
    public JSONObject createTag(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject tag = body(body).getJSONObject("tag");
        String name = tag == null ? null : tag.getString("name");
        if (StringUtils.isBlank(name) || name.length() > 30) {
            return error(45158, "tag name too long");
        }
        // There is no cap on the number of tags here. WeChat allows an account at most 100 tags.
        if (a.tags.containsValue(name)) {
            return error(45157, "invalid tag name");
        }
        String id = String.valueOf(100 + a.tags.size() + seq.incrementAndGet() % 1000 * 1000);
        a.tags.put(id, name);
        JSONObject r = new JSONObject(true);
        r.put("tag", new JSONObject().fluentPut("id", Long.valueOf(id)).fluentPut("name", name));
        return r;
    }

    @RequestMapping("/cgi-bin/tags/update")
    public JSONObject updateTag(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject tag = body(body).getJSONObject("tag");
        if (tag == null || !a.tags.containsKey(String.valueOf(tag.getString("id")))) {
            return error(45058, "can't modify the tag");
        }
        if (StringUtils.isBlank(tag.getString("name"))) {
            return error(45158, "tag name too long");
        }
        a.tags.put(tag.getString("id"), tag.getString("name"));
        return ok();
    }

    @RequestMapping("/cgi-bin/tags/delete")
    public JSONObject deleteTag(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject tag = body(body).getJSONObject("tag");
        if (tag == null || a.tags.remove(String.valueOf(tag.getString("id"))) == null) {
            return error(45058, "can't modify the tag");
        }
        a.fans.values().forEach(f -> f.getJSONArray("tagid_list").remove(tag.getString("id")));
        return ok();
    }

    @RequestMapping("/cgi-bin/tags/get")
    public JSONObject getTags(@RequestParam(value = "access_token", required = false) String token) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONArray tags = new JSONArray();
        a.tags.forEach((id, name) -> tags.add(new JSONObject().fluentPut("id", Long.valueOf(id)).fluentPut("name", name)
                .fluentPut("count", a.fans.values().stream().filter(f -> f.getJSONArray("tagid_list").contains(id)).count())));
        return new JSONObject().fluentPut("tags", tags);
    }

    @RequestMapping({"/cgi-bin/tags/members/batchtagging", "/cgi-bin/tags/members/batchuntagging"})
    public JSONObject tagMembers(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body,
                                 HttpServletRequest request) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject b = body(body);
        String tagId = b.getString("tagid");
        JSONArray openids = b.getJSONArray("openid_list");
        if (tagId == null || !a.tags.containsKey(tagId)) {
            return error(45059, "tag not exist");
        }
        if (openids == null || openids.isEmpty() || openids.stream().anyMatch(o -> !a.fans.containsKey(String.valueOf(o)))) {
            return error(40003, "invalid openid");
        }
        boolean tagging = request.getRequestURI().endsWith("/batchtagging");
        for (Object o : openids) {
            JSONArray list = a.fans.get(String.valueOf(o)).getJSONArray("tagid_list");
            if (tagging && !list.contains(tagId) && list.size() >= 3) {
                return error(45059, "has too many tags");
            }
        }
        for (Object o : openids) {
            JSONArray list = a.fans.get(String.valueOf(o)).getJSONArray("tagid_list");
            list.remove(tagId);
            if (tagging) {
                list.add(tagId);
            }
        }
        return ok();
    }

    /** Stand-in only: a WeChat user follows the account of this access token. */
    @RequestMapping("/cgi-bin/user/follow")
    public JSONObject follow(@RequestParam(value = "access_token", required = false) String token, @RequestParam String openid,
                             @RequestParam(required = false) String nickname, @RequestParam(defaultValue = "0") int sex) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONObject fan = new JSONObject(true);
        fan.put("subscribe", 1);
        fan.put("openid", openid);
        fan.put("nickname", StringUtils.defaultIfBlank(nickname, openid));
        fan.put("sex", sex);
        fan.put("city", "");
        fan.put("province", "");
        fan.put("country", "");
        fan.put("headimgurl", "http://thirdwx.qlogo.cn/mmopen/" + openid + "/132");
        fan.put("subscribe_time", System.currentTimeMillis() / 1000);
        fan.put("remark", "");
        fan.put("tagid_list", new JSONArray());
        a.fans.putIfAbsent(openid, fan);
        return ok();
    }

    @RequestMapping("/cgi-bin/user/get")
    public JSONObject followers(@RequestParam(value = "access_token", required = false) String token,
                                @RequestParam(value = "next_openid", required = false) String nextOpenid) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        List<String> all = new ArrayList<>(a.fans.keySet());
        all.sort(String::compareTo);
        int from = StringUtils.isBlank(nextOpenid) ? 0 : all.indexOf(nextOpenid) + 1;
        List<String> page = all.subList(Math.min(from, all.size()), Math.min(from + 10000, all.size()));
        JSONObject r = new JSONObject(true);
        r.put("total", all.size());
        r.put("count", page.size());
        r.put("data", new JSONObject().fluentPut("openid", page));
        r.put("next_openid", page.isEmpty() ? "" : page.get(page.size() - 1));
        return r;
    }

    @RequestMapping("/cgi-bin/user/info/batchget")
    public JSONObject followerInfo(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        Account a = account(token);
        if (a == null) {
            return NO_TOKEN;
        }
        JSONArray users = body(body).getJSONArray("user_list");
        if (users == null || users.isEmpty() || users.size() > 100) {
            return error(40003, "invalid openid");
        }
        JSONArray infos = new JSONArray();
        for (Object o : users) {
            String openid = ((JSONObject) o).getString("openid");
            JSONObject fan = a.fans.get(String.valueOf(openid));
            infos.add(fan != null ? fan : new JSONObject().fluentPut("subscribe", 0).fluentPut("openid", openid));
        }
        return new JSONObject().fluentPut("user_info_list", infos);
    }

    // ---- cards and codes

    private JSONObject card(String token, String body) {
        JSONObject c = cards.get(String.valueOf(body(body).getString("card_id")));
        return owns(token, c) ? c : null;
    }

    /** Whether a card or code, kept with the token it was made with, is of the account of this token. */
    private boolean owns(String token, JSONObject row) {
        return row != null && account(row.getString("token")) == account(token);
    }

    private static JSONObject baseInfo(JSONObject card) {
        JSONObject typed = card.getJSONObject(card.getString("card_type").toLowerCase());
        return typed == null ? null : typed.getJSONObject("base_info");
    }

    @RequestMapping("/card/create")
    public JSONObject createCard(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject card = body(body).getJSONObject("card");
        String type = card == null ? null : card.getString("card_type");
        JSONObject base = type == null ? null : card.getJSONObject(type.toLowerCase()) == null ? null : baseInfo(card);
        if (base == null) {
            return error(40053, "invalid card type");
        }
        for (String field : new String[]{"logo_url", "brand_name", "title", "color", "notice", "description"}) {
            if (StringUtils.isBlank(base.getString(field))) {
                return error(47001, "data format error: " + field + " missing");
            }
        }
        if (base.getJSONObject("sku") == null || base.getJSONObject("date_info") == null) {
            return error(47001, "data format error: sku or date_info missing");
        }
        String cardId = "p" + DigestUtils.md5Hex(body + seq.incrementAndGet()).substring(0, 27);
        base.put("id", cardId);
        // A new card is approved at once. On WeChat it starts as CARD_STATUS_NOT_VERIFY until it
        // has been reviewed.
        base.put("status", "CARD_STATUS_VERIFY_OK");
        card.put("token", token);
        cards.put(cardId, card);
        JSONObject r = ok();
        r.put("card_id", cardId);
        return r;
    }

    @RequestMapping("/card/qrcode/create")
    public JSONObject cardQrcode(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body,
                                 HttpServletRequest request) {
        JSONObject info = body(body).getJSONObject("action_info");
        JSONObject c = info == null || info.getJSONObject("card") == null ? null : card(token, info.getJSONObject("card").toJSONString());
        if (account(token) == null) {
            return NO_TOKEN;
        }
        if (c == null) {
            return error(40073, "invalid card id");
        }
        String ticket = next("gQ");
        c.put("ticket", ticket);
        String here = request.getRequestURL().toString();
        String root = here.substring(0, here.indexOf("/weixin-api/") + "/weixin-api".length());
        JSONObject r = ok();
        r.put("ticket", ticket);
        // Always 1800, whatever expire_seconds the request asked for, and never enforced. WeChat
        // uses the requested lifetime.
        r.put("expire_seconds", 1800);
        // Both links lead back to this program's /card/take, which a client can open to take the
        // card. WeChat's show_qrcode_url is a QR code picture on its own server.
        r.put("url", root + "/card/take?ticket=" + ticket);
        r.put("show_qrcode_url", root + "/card/take?ticket=" + ticket);
        return r;
    }

    @RequestMapping("/card/modifystock")
    public JSONObject modifyStock(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject b = body(body);
        JSONObject c = card(token, body);
        if (c == null) {
            return error(40073, "invalid card id");
        }
        JSONObject sku = baseInfo(c).getJSONObject("sku");
        int quantity = sku.getIntValue("quantity") + b.getIntValue("increase_stock_value") - b.getIntValue("reduce_stock_value");
        if (quantity < 0) {
            return error(40078, "invalid card status");
        }
        sku.put("quantity", quantity);
        return ok();
    }

    @RequestMapping("/card/update")
    public JSONObject updateCard(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject b = body(body);
        JSONObject c = card(token, body);
        if (c == null) {
            return error(40073, "invalid card id");
        }
        JSONObject typed = b.getJSONObject(c.getString("card_type").toLowerCase());
        if (typed == null) {
            return error(40053, "invalid card type");
        }
        JSONObject stored = c.getJSONObject(c.getString("card_type").toLowerCase());
        for (Map.Entry<String, Object> e : typed.entrySet()) {
            if ("base_info".equals(e.getKey()) && e.getValue() instanceof JSONObject) {
                stored.getJSONObject("base_info").putAll((JSONObject) e.getValue());
            } else {
                stored.put(e.getKey(), e.getValue());
            }
        }
        JSONObject r = ok();
        // Always false here, as nothing is reviewed. WeChat returns true when the changed fields
        // send the card back for review.
        r.put("send_check", false);
        return r;
    }

    @RequestMapping("/card/delete")
    public JSONObject deleteCard(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject c = card(token, body);
        if (c == null) {
            return error(40073, "invalid card id");
        }
        cards.remove(baseInfo(c).getString("id"));
        return ok();
    }

    @RequestMapping("/card/batchget")
    public JSONObject batchgetCards(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject b = body(body);
        int offset = b.getIntValue("offset");
        int count = b.getIntValue("count");
        if (count < 1 || count > 50) {
            return error(40097, "invalid args");
        }
        JSONArray statuses = b.getJSONArray("status_list");
        List<String> ids = new ArrayList<>();
        cards.forEach((id, c) -> {
            if (owns(token, c) && (statuses == null || statuses.isEmpty() || statuses.contains(baseInfo(c).getString("status")))) {
                ids.add(id);
            }
        });
        ids.sort(String::compareTo);
        JSONObject r = ok();
        r.put("card_id_list", ids.subList(Math.min(offset, ids.size()), Math.min(offset + count, ids.size())));
        r.put("total_num", ids.size());
        return r;
    }

    @RequestMapping("/card/get")
    public JSONObject getCard(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject c = card(token, body);
        if (c == null) {
            return error(40073, "invalid card id");
        }
        JSONObject card = c.clone();
        card.remove("token");
        card.remove("ticket");
        JSONObject r = ok();
        r.put("card", card);
        return r;
    }

    /**
     * Stand-in only: a WeChat user takes the card of this QR code ticket and opens it, as WeChat's app does: a
     * code is given, the stock goes down by one, and the user is sent to the card's center_url with the card id
     * and the encrypted code (a card without one shows its id, the code and the encrypted code).
     */
    @RequestMapping(value = "/card/take", produces = MediaType.TEXT_HTML_VALUE)
    public String takeCard(@RequestParam String ticket, @RequestParam(required = false) String openid, HttpServletResponse response) throws IOException {
        JSONObject c = cards.values().stream().filter(x -> ticket.equals(x.getString("ticket"))).findFirst().orElse(null);
        JSONObject sku = c == null ? null : baseInfo(c).getJSONObject("sku");
        if (c == null || sku.getIntValue("quantity") < 1) {
            response.setStatus(c == null ? 404 : 409);
            return "<html><body><p>" + (c == null ? "invalid ticket" : "card out of stock") + "</p></body></html>";
        }
        sku.put("quantity", sku.getIntValue("quantity") - 1);
        String cardId = baseInfo(c).getString("id");
        String code = String.valueOf(100000000000L + Math.abs(DigestUtils.md5Hex(ticket + seq.incrementAndGet()).hashCode()));
        JSONObject codeRow = new JSONObject(true);
        codeRow.put("card_id", cardId);
        codeRow.put("openid", StringUtils.defaultIfBlank(openid, "o" + DigestUtils.md5Hex(ticket + "/user/" + code).substring(0, 27)));
        codeRow.put("user_card_status", "NORMAL");
        codeRow.put("encrypt_code", DigestUtils.sha1Hex("encrypt/" + code));
        codeRow.put("token", c.getString("token"));
        codes.put(code, codeRow);
        String center = baseInfo(c).getString("center_url");
        if (StringUtils.isBlank(center)) {
            return "<html><body><p>" + cardId + "</p><p>" + code + "</p><p>" + codeRow.getString("encrypt_code") + "</p></body></html>";
        }
        response.sendRedirect(center + (center.contains("?") ? "&" : "?") + "card_id=" + cardId + "&encrypt_code="
                + URLEncoder.encode(codeRow.getString("encrypt_code"), StandardCharsets.UTF_8.name()) + "&openid=" + codeRow.getString("openid"));
        return null;
    }

    private JSONObject code(String token, String code) {
        JSONObject row = code == null ? null : codes.get(code);
        return owns(token, row) ? row : null;
    }

    @RequestMapping("/card/code/get")
    public JSONObject getCode(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject row = code(token, body(body).getString("code"));
        if (row == null) {
            return error(40056, "invalid serial code");
        }
        JSONObject c = cards.get(row.getString("card_id"));
        JSONObject dates = c == null ? new JSONObject() : baseInfo(c).getJSONObject("date_info");
        JSONObject r = ok();
        r.put("card", new JSONObject().fluentPut("card_id", row.getString("card_id"))
                .fluentPut("begin_time", dates.getLongValue("begin_timestamp")).fluentPut("end_time", dates.getLongValue("end_timestamp")));
        r.put("openid", row.getString("openid"));
        r.put("can_consume", "NORMAL".equals(row.getString("user_card_status")));
        r.put("user_card_status", row.getString("user_card_status"));
        return r;
    }

    @RequestMapping("/card/code/decrypt")
    public JSONObject decryptCode(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        String encrypted = body(body).getString("encrypt_code");
        // The encrypted code is matched against stored hashes rather than decrypted, so only codes
        // taken through /card/take here can be turned back. WeChat decrypts any encrypt_code of
        // the account's cards.
        for (Map.Entry<String, JSONObject> e : codes.entrySet()) {
            if (e.getValue().getString("encrypt_code").equals(encrypted) && owns(token, e.getValue())) {
                return ok().fluentPut("code", e.getKey());
            }
        }
        return error(40056, "invalid serial code");
    }

    @RequestMapping("/card/code/consume")
    public JSONObject consumeCode(@RequestParam(value = "access_token", required = false) String token, @RequestBody String body) {
        if (account(token) == null) {
            return NO_TOKEN;
        }
        JSONObject row = code(token, body(body).getString("code"));
        if (row == null) {
            return error(40056, "invalid serial code");
        }
        synchronized (row) {
            if (!"NORMAL".equals(row.getString("user_card_status"))) {
                return error(40099, "invalid code, this code has consumed.");
            }
            row.put("user_card_status", "CONSUMED");
        }
        JSONObject r = ok();
        r.put("card", new JSONObject().fluentPut("card_id", row.getString("card_id")));
        r.put("openid", row.getString("openid"));
        return r;
    }

    // ---- web-page authorisation

    /**
     * The login page of web-page authorisation: the user agrees and is sent back to redirect_uri with a code
     * (and, for an open platform component, the account's appid).
     */
    @RequestMapping(value = "/connect/oauth2/authorize", produces = MediaType.TEXT_HTML_VALUE)
    public String authorize(@RequestParam String appid, @RequestParam("redirect_uri") String redirectUri,
                            @RequestParam(required = false) String state, @RequestParam(value = "component_appid", required = false) String componentAppid,
                            HttpServletResponse response) throws IOException {
        if (StringUtils.isBlank(appid) || !redirectUri.startsWith("http")) {
            response.setStatus(400);
            return "<html><body><p>invalid redirect_uri</p></body></html>";
        }
        String code = next("code");
        // The user is redirected at once, with no consent page. The scope is ignored, and the
        // appid is not checked against any registered account, unlike WeChat.
        response.sendRedirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code + "&state=" + StringUtils.defaultString(state)
                + (StringUtils.isBlank(componentAppid) ? "" : "&appid=" + appid));
        return null;
    }

    private JSONObject webToken(String appid, String code) {
        String hash = DigestUtils.md5Hex(appid + "/" + code);
        String openid = "o" + DigestUtils.md5Hex(appid + "/user/" + code).substring(0, 27);
        JSONObject r = new JSONObject(true);
        r.put("access_token", "web" + hash);
        r.put("expires_in", 7200);
        r.put("refresh_token", "refresh" + hash);
        r.put("openid", openid);
        r.put("scope", "snsapi_userinfo");
        webTokens.put("web" + hash, new String[]{appid, openid});
        webTokens.put("refresh" + hash, new String[]{appid, openid});
        return r;
    }

    @RequestMapping("/sns/oauth2/access_token")
    public JSONObject accessToken(@RequestParam String appid, @RequestParam String secret, @RequestParam String code,
                                  @RequestParam("grant_type") String grantType) {
        if (StringUtils.isAnyBlank(appid, secret) || !"authorization_code".equals(grantType)) {
            return error(40013, "invalid appid");
        }
        // Neither the secret nor the code is checked against what was issued, so any code string
        // works once per appid. WeChat accepts only a code it issued for that appid, within five
        // minutes.
        if (!usedCodes.add(appid + "/" + code)) {
            return error(40163, "code been used");
        }
        // The scope reported here is always snsapi_base. WeChat reports the scope the user
        // actually granted.
        return webToken(appid, code).fluentPut("scope", "snsapi_base");
    }

    @RequestMapping("/sns/oauth2/component/access_token")
    public JSONObject componentWebToken(@RequestParam String appid, @RequestParam String code, @RequestParam("grant_type") String grantType,
                                        @RequestParam("component_appid") String componentAppid,
                                        @RequestParam("component_access_token") String componentToken) {
        // The component token only has to be non-blank; it is not matched against those from
        // api_component_token, as WeChat would require.
        if (StringUtils.isAnyBlank(appid, componentAppid, componentToken) || "null".equals(componentToken)) {
            return error(40001, "invalid component_access_token");
        }
        if (!"authorization_code".equals(grantType)) {
            return error(40013, "invalid grant_type");
        }
        if (!usedCodes.add(appid + "/" + code)) {
            return error(40163, "code been used");
        }
        return webToken(appid, code);
    }

    @RequestMapping("/sns/oauth2/component/refresh_token")
    public JSONObject refreshWebToken(@RequestParam String appid, @RequestParam("refresh_token") String refreshToken,
                                      @RequestParam("component_access_token") String componentToken) {
        String[] user = webTokens.get(refreshToken);
        if (user == null || !user[0].equals(appid) || !refreshToken.startsWith("refresh")) {
            return error(40030, "invalid refresh_token");
        }
        // The component token is ignored and never validated here. WeChat rejects a refresh made
        // with an invalid component token.
        String token = next("web");
        webTokens.put(token, user);
        JSONObject r = new JSONObject(true);
        r.put("access_token", token);
        r.put("expires_in", 7200);
        r.put("refresh_token", refreshToken);
        r.put("openid", user[1]);
        r.put("scope", "snsapi_userinfo");
        return r;
    }

    @RequestMapping("/sns/userinfo")
    public JSONObject userInfo(@RequestParam("access_token") String token, @RequestParam String openid) {
        String[] user = webTokens.get(token);
        if (user == null || !token.startsWith("web") || !user[1].equals(openid)) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject r = new JSONObject(true);
        r.put("openid", openid);
        // Nickname and sex are derived from the openid, as no profile is kept. WeChat returns the
        // user's real profile.
        r.put("nickname", "User " + openid.substring(openid.length() - 6));
        r.put("sex", String.valueOf(Math.abs(openid.hashCode()) % 3));
        r.put("province", "");
        r.put("city", "");
        r.put("country", "");
        r.put("headimgurl", "http://thirdwx.qlogo.cn/mmopen/" + openid + "/132");
        r.put("privilege", new JSONArray());
        return r;
    }

    // ---- the mini program's login

    /** Codes that wx.login gave in a mini program: the mini program's appid. */
    private final Map<String, String> jsCodes = new ConcurrentHashMap<>();

    /** Stand-in only: wx.login in the mini program of appid, a code that jscode2session takes once. */
    @RequestMapping("/wxa/login")
    public JSONObject miniProgramLogin(@RequestParam String appid) {
        String code = next("jscode");
        jsCodes.put(code, appid);
        return ok().fluentPut("code", code);
    }

    @RequestMapping("/sns/jscode2session")
    public JSONObject jscode2session(@RequestParam String appid, @RequestParam String secret, @RequestParam("js_code") String code,
                                     @RequestParam("grant_type") String grantType) {
        // The secret is not compared with anything. WeChat rejects a secret that does not belong
        // to the appid.
        if (StringUtils.isAnyBlank(appid, secret) || !"authorization_code".equals(grantType)) {
            return error(40013, "invalid appid");
        }
        if (!appid.equals(jsCodes.get(code))) {
            return error(40029, "invalid code");
        }
        if (!usedCodes.add(appid + "/" + code)) {
            return error(40163, "code been used");
        }
        JSONObject r = new JSONObject(true);
        r.put("openid", "o" + DigestUtils.md5Hex(appid + "/user/" + code).substring(0, 27));
        r.put("session_key", DigestUtils.md5Hex(next("session")).substring(0, 24));
        return r;
    }

    /** An account's access token by its appid and secret (client credential), as a mini program's server asks for it. */
    @RequestMapping("/cgi-bin/token")
    public JSONObject clientToken(@RequestParam("grant_type") String grantType, @RequestParam(required = false) String appid,
                                  @RequestParam(required = false) String secret) {
        if (!"client_credential".equals(grantType)) {
            return error(40002, "invalid grant_type");
        }
        if (StringUtils.isAnyBlank(appid, secret)) {
            return error(40013, "invalid appid");
        }
        String token = next("at");
        // Earlier tokens of the same appid keep working beside the new one, and the secret is not
        // checked. WeChat invalidates an earlier client-credential token shortly after issuing a
        // new one.
        accounts.put(token, accounts.values().stream().filter(x -> appid.equals(x.appid)).findFirst().orElseGet(Account::new));
        account(token).appid = appid;
        JSONObject r = new JSONObject(true);
        r.put("access_token", token);
        r.put("expires_in", 7200);
        return r;
    }

    /** The mini-program code of a page: a JPEG of width x width pixels, a QR code of the path in line_color. */
    @RequestMapping("/wxa/getwxacode")
    public void wxaCode(@RequestParam(value = "access_token", required = false) String token, @RequestBody(required = false) String body,
                        HttpServletResponse response) throws IOException {
        JSONObject b = body(body);
        String path = b.getString("path");
        JSONObject r = account(token) == null ? NO_TOKEN : StringUtils.isBlank(path) || path.length() > 128
                ? error(40159, "invalid length for path, or the data is not json string") : null;
        if (r != null) {
            response.setContentType("application/json;charset=UTF-8");
            response.getOutputStream().write(r.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        int width = b.containsKey("width") ? Math.max(280, Math.min(1280, b.getIntValue("width"))) : 430;
        JSONObject c = b.getBooleanValue("auto_color") ? null : b.getJSONObject("line_color");
        int color = c == null ? 0 : (c.getIntValue("r") << 16) | (c.getIntValue("g") << 8) | c.getIntValue("b");
        Map<EncodeHintType, Object> hints = new ConcurrentHashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            // WeChat's getwxacode returns a round mini-program code that only WeChat can scan.
            // This writes a plain QR code of the path instead, and options such as is_hyaline are
            // ignored.
            matrix = new QRCodeWriter().encode(path, BarcodeFormat.QR_CODE, width, width, hints);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < width; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? color : 0xFFFFFF);
            }
        }
        response.setContentType(MediaType.IMAGE_JPEG_VALUE);
        ImageIO.write(image, "jpg", response.getOutputStream());
    }
}
