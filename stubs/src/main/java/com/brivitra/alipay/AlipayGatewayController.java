// Stand-in for Alipay's open-platform gateway: the API methods this program calls for smile-pay
// initialisation, a payer's and the merchant's authorisation codes, the merchant's shop ids and campaign draws (once a day per campaign and mobile),
// and the trades (created, paid with the buyer's code, queried, refunded up to what is left, cancelled), kept by ISV app id and out_trade_no, served by this program at
// /alipay/gateway.do (the setting alipay.gateway.url points there), answered from the request's own
// values and signed with this gateway's key pair, read from the settings alipay.gateway.private-key and
// alipay.gateway.public-key (an ISV's Alipay public key is the latter, as the seeded ISV row carries it); and Alipay's
// authorisation pages, which send the user back with a code.
package com.brivitra.alipay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Answers Alipay open-platform calls from two in-memory maps of this bean rather than from
 * Alipay's servers, so trades and draws are lost on restart. The request's sign is never verified,
 * whereas Alipay checks every request's signature before acting on it. Tokens, user ids, shop ids
 * and prize amounts are MD5 hashes of the request's values, so the same input always gives the
 * same answer.
 */
@RestController
public class AlipayGatewayController {

    private final KeyPair keys;
    /** Campaign draws made today: campaign, mobile and date. */
    private final Set<String> draws = ConcurrentHashMap.newKeySet();
    /** Trades by ISV app id and out_trade_no: their number, amount, status, buyer and refunds (out_request_no to amount). */
    private final Map<String, JSONObject> trades = new ConcurrentHashMap<>();

    /** The key pair of the settings: PKCS#8 private key and X.509 public key, base64. */
    public AlipayGatewayController(@Value("${alipay.gateway.private-key}") String privateKey,
            @Value("${alipay.gateway.public-key}") String publicKey) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        keys = new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey.trim()))),
                factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.trim()))));
    }

    /** Written as is: the SDK asks for text/xml or text/javascript, whatever the gateway sends. */
    @RequestMapping("/alipay/gateway.do")
    public void gateway(@RequestParam Map<String, String> p, HttpServletResponse response) throws AlipayApiException, IOException {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(answer(p));
    }

    /**
     * Alipay's authorisation pages (alipay.frontUrl, alipay.openauth.T): the user agrees and is sent back to redirect_uri with a
     * new code for the app, the payer's auth_code (exchanged by alipay.system.oauth.token) or the merchant's app_auth_code
     * (exchanged by alipay.open.auth.token.app).
     */
    @RequestMapping("/alipay/oauth2/publicAppAuthorize.htm")
    public void payerAuthorises(@RequestParam("app_id") String appId, @RequestParam String scope, @RequestParam("redirect_uri") String redirectUri,
            HttpServletResponse response) throws IOException {
        response.sendRedirect(UriComponentsBuilder.fromUriString(redirectUri).queryParam("app_id", appId).queryParam("scope", scope)
                .queryParam("auth_code", "ac" + Long.toHexString(ThreadLocalRandom.current().nextLong())).build().toUriString());
    }

    /** The link's other parameters (the program's `times` and `state`) come back on the redirect beside app_id. */
    @RequestMapping("/alipay/oauth2/appToAuth.htm")
    public void merchantAuthorises(@RequestParam("redirect_uri") String redirectUri, @RequestParam Map<String, String> p,
            HttpServletResponse response) throws IOException {
        UriComponentsBuilder back = UriComponentsBuilder.fromUriString(redirectUri);
        p.forEach((k, v) -> { if (!"redirect_uri".equals(k)) back.queryParam(k, v); });
        response.sendRedirect(back.queryParam("app_auth_code", "aac" + Long.toHexString(ThreadLocalRandom.current().nextLong())).build().toUriString());
    }

    private String answer(Map<String, String> p) throws AlipayApiException {
        String method = StringUtils.defaultString(p.get("method"));
        String token = p.get("app_auth_token");
        JSONObject biz = JSON.parseObject(StringUtils.defaultIfBlank(p.get("biz_content"), "{}"));
        JSONObject r = new JSONObject(true);
        String tradeKey = p.get("app_id") + "/" + biz.getString("out_trade_no");
        JSONObject trade = trades.get(tradeKey);
        if ("alipay.open.auth.token.app".equals(method)) {
            String code = biz.getString("code");
            if (!"authorization_code".equals(biz.getString("grant_type")) || StringUtils.isBlank(code)) {
                return answer(p, method, failure(r, "40002", "Invalid Arguments", "isv.code-invalid", "invalid authorization code"));
            }
            // Any non-blank code yields a token hashed from app id and code, so a code is never
            // refused as unknown or already used. Alipay accepts only an app_auth_code it issued,
            // and only once.
            String hash = DigestUtils.md5Hex(p.get("app_id") + code);
            r.put("code", "10000");
            r.put("msg", "Success");
            r.put("app_auth_token", "token" + hash);
            r.put("app_refresh_token", "refresh" + hash);
            r.put("auth_app_id", p.get("app_id"));
            r.put("expires_in", "31536000");
            r.put("re_expires_in", "32140800");
            r.put("user_id", alipayUserId(hash));
        } else if ("alipay.system.oauth.token".equals(method)) {
            String code = p.get("code");
            if (!"authorization_code".equals(p.get("grant_type")) || StringUtils.isBlank(code)) {
                return answer(p, "error", failure(r, "40002", "Invalid Arguments", "isv.code-invalid", "invalid authorization code"));
            }
            // Any non-blank code passes, and sending it again gives the same token and user id.
            // Alipay accepts only an auth_code it issued, and only once.
            String hash = DigestUtils.md5Hex(p.get("app_id") + "/user/" + code);
            r.put("user_id", alipayUserId(hash));
            r.put("access_token", "user" + hash);
            r.put("expires_in", "3600");
            r.put("refresh_token", "refresh" + hash);
            r.put("re_expires_in", "86400");
        } else if (StringUtils.isBlank(token) && method.matches("zoloz\\.authentication\\.customer\\.smilepay\\.initialize|alipay\\.offline\\.market\\.shop\\..*")) {
            failure(r, "20001", "Insufficient Token Permissions", "aop.invalid-app-auth-token", "invalid app auth token");
        } else if ("zoloz.authentication.customer.smilepay.initialize".equals(method)) {
            JSONObject result = new JSONObject(true);
            result.put("zimId", DigestUtils.md5Hex(p.get("app_id") + token + p.get("timestamp") + biz));
            JSONObject client = new JSONObject(true);
            client.put("merchantInfo", biz.get("merchantInfo"));
            client.put("extInfo", biz.get("extInfo"));
            result.put("zimInitClientData", client.toJSONString());
            r.put("code", "10000");
            r.put("msg", "Success");
            r.put("result", result.toJSONString());
        } else if ("alipay.offline.market.shop.batchquery".equals(method)) {
            r.put("code", "10000");
            r.put("msg", "Success");
            // Each token has exactly one shop, derived from the token's hash. Alipay lists the
            // shops the merchant actually holds, across as many pages as needed.
            r.put("shop_ids", Collections.singletonList(shopId(token)));
            r.put("total_page_no", "1");
            r.put("current_page_no", StringUtils.defaultIfBlank(biz.getString("page_no"), "1"));
        } else if ("alipay.offline.market.shop.querydetail".equals(method) && shopId(token).equals(biz.getString("shop_id"))) {
            r.put("code", "10000");
            r.put("msg", "Success");
            r.put("shop_id", biz.getString("shop_id"));
            r.put("audit_status", "AUDIT_SUCCESS");
        } else if ("alipay.offline.market.shop.querydetail".equals(method)) {
            failure(r, "40004", "Business Failed", "INVALID_SHOP_ID", "shop not found");
        } else if ("alipay.marketing.campaign.drawcamp.trigger".equals(method)) {
            String mobile = StringUtils.defaultString(biz.getString("bind_mobile"));
            boolean first = draws.add(biz.getString("camp_id") + "/" + mobile + "/" + java.time.LocalDate.now());
            JSONObject extend = new JSONObject(true);
            if (first) {
                extend.put("prize_amount", String.format("0.%02d", Integer.parseInt(DigestUtils.md5Hex(biz.getString("camp_id") + mobile).substring(0, 4), 16) % 99 + 1));
            } else {
                extend.put("errorMsgType", "FREQ_OR_COUNT_LIMIT");
                extend.put("errorMsg", "drawn today");
            }
            r.put("code", "10000");
            r.put("msg", "Success");
            r.put("trigger_result", first);
            r.put("camp_id", biz.getString("camp_id"));
            r.put("display_name", mobile.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2"));
            r.put("extend_field", extend.toJSONString());
        } else if ("alipay.trade.pay".equals(method) && !StringUtils.defaultString(biz.getString("auth_code")).matches("(2[5-9]|30)\\d{14,22}")) {
            failure(r, "40004", "Business Failed", "ACQ.PAYMENT_AUTH_CODE_INVALID", "invalid buyer's payment code");
        } else if (method.matches("alipay\\.trade\\.(create|pay)") && trade != null && !"WAIT_BUYER_PAY".equals(trade.getString("trade_status"))) {
            failure(r, "40004", "Business Failed", "TRADE_SUCCESS".equals(trade.getString("trade_status")) ? "ACQ.TRADE_HAS_SUCCESS" : "ACQ.TRADE_HAS_CLOSE", "trade is no longer payable");
        } else if ("alipay.trade.create".equals(method)) {
            trade(r, trades.computeIfAbsent(tradeKey, k -> newTrade(biz, "WAIT_BUYER_PAY", biz.getString("buyer_id"))), "trade_no", "out_trade_no");
        } else if ("alipay.trade.pay".equals(method)) {
            String hash = DigestUtils.md5Hex(biz.getString("auth_code"));
            trade = newTrade(biz, "TRADE_SUCCESS", alipayUserId(hash));
            trades.put(tradeKey, trade);
            trade(r, trade, "trade_no", "out_trade_no", "buyer_user_id", "total_amount", "receipt_amount", "buyer_pay_amount", "invoice_amount", "gmt_payment", "fund_bill_list");
        } else if (method.matches("alipay\\.trade\\.(query|refund|fastpay\\.refund\\.query|cancel)") && trade == null) {
            failure(r, "40004", "Business Failed", "ACQ.TRADE_NOT_EXIST", "trade not exist");
        } else if ("alipay.trade.query".equals(method)) {
            trade(r, trade, "trade_no", "out_trade_no", "buyer_user_id", "trade_status", "total_amount", "receipt_amount", "buyer_pay_amount", "invoice_amount", "send_pay_date", "fund_bill_list");
        } else if ("alipay.trade.refund".equals(method)) {
            synchronized (trade) {
                String no = StringUtils.defaultIfBlank(biz.getString("out_request_no"), trade.getString("out_trade_no"));
                BigDecimal amount = new BigDecimal(biz.getString("refund_amount"));
                BigDecimal refunded = trade.getBigDecimal("refund_fee");
                BigDecimal done = trade.getJSONObject("refunds").getBigDecimal(no);
                if (done == null && !"TRADE_SUCCESS".equals(trade.getString("trade_status"))) {
                    failure(r, "40004", "Business Failed", "TRADE_CLOSED".equals(trade.getString("trade_status")) ? "ACQ.TRADE_HAS_CLOSE" : "ACQ.TRADE_STATUS_ERROR", "trade is not refundable");
                } else if (done == null && amount.add(refunded).compareTo(trade.getBigDecimal("total_amount")) > 0) {
                    failure(r, "40004", "Business Failed", "ACQ.REFUND_AMT_NOT_EQUAL_TOTAL", "refund amount exceeds what is left");
                } else {
                    if (done == null) {
                        done = amount.setScale(2, java.math.RoundingMode.HALF_UP);
                        trade.getJSONObject("refunds").put(no, done);
                        trade.put("refund_fee", refunded.add(done));
                        trade.put("trade_status", trade.getBigDecimal("refund_fee").compareTo(trade.getBigDecimal("total_amount")) == 0 ? "TRADE_CLOSED" : "TRADE_SUCCESS");
                    }
                    trade(r, trade, "trade_no", "out_trade_no", "buyer_user_id", "refund_fee");
                    r.put("fund_change", trade.getBigDecimal("refund_fee").equals(refunded) ? "N" : "Y");
                    r.put("send_back_fee", done.toPlainString());
                    r.put("gmt_refund_pay", now());
                }
            }
        } else if ("alipay.trade.fastpay.refund.query".equals(method)) {
            String no = StringUtils.defaultIfBlank(biz.getString("out_request_no"), trade.getString("out_trade_no"));
            BigDecimal done = trade.getJSONObject("refunds").getBigDecimal(no);
            trade(r, trade, "trade_no", "out_trade_no");
            if (done != null) {
                r.put("out_request_no", no);
                r.put("total_amount", trade.getString("total_amount"));
                r.put("refund_amount", done.toPlainString());
                r.put("send_back_fee", done.toPlainString());
                r.put("refund_status", "REFUND_SUCCESS");
            }
        } else if ("alipay.trade.cancel".equals(method)) {
            synchronized (trade) {
                boolean paid = "TRADE_SUCCESS".equals(trade.getString("trade_status"));
                if (paid) {
                    trade.getJSONObject("refunds").put("cancel", trade.getBigDecimal("total_amount").subtract(trade.getBigDecimal("refund_fee")));
                    trade.put("refund_fee", trade.getBigDecimal("total_amount"));
                }
                trade.put("trade_status", "TRADE_CLOSED");
                trade(r, trade, "trade_no", "out_trade_no");
                r.put("retry_flag", "N");
                r.put("action", paid ? "refund" : "close");
            }
        } else {
            return answer(p, "error", failure(r, "40002", "Invalid Arguments", "isv.invalid-method", "unknown method " + method));
        }
        return answer(p, method, r);
    }

    /** The buyer pays a waiting trade in Alipay's app, in full: what Alipay's notice to the merchant then reports. */
    @RequestMapping(value = "/alipay/gateway/buyer-pays", method = RequestMethod.POST)
    public void buyerPays(@RequestParam("app_id") String appId, @RequestParam("out_trade_no") String outTradeNo) {
        JSONObject trade = trades.get(appId + "/" + outTradeNo);
        // Only the stored trade changes here. No asynchronous notice is posted to the trade's
        // notify_url, as Alipay does once a trade is paid.
        if (trade != null && "WAIT_BUYER_PAY".equals(trade.getString("trade_status"))) {
            JSONObject paid = newTrade(trade, "TRADE_SUCCESS", trade.getString("buyer_user_id"));
            paid.put("trade_no", trade.getString("trade_no"));
            trades.put(appId + "/" + outTradeNo, paid);
        }
    }

    /** An Alipay user id (2088 and 12 digits) drawn from this hash. */
    private static String alipayUserId(String hash) {
        return String.format("2088%012d", Long.parseLong(hash.substring(0, 12), 16) % 1000000000000L);
    }

    /** The one shop of the merchant that holds this authorisation token. */
    private static String shopId(String token) {
        return "shop" + DigestUtils.md5Hex(token).substring(0, 16);
    }

    /** A new trade of the request's out_trade_no and amount, WAIT_BUYER_PAY or TRADE_SUCCESS (paid now, in full). */
    private static JSONObject newTrade(JSONObject biz, String status, String buyer) {
        JSONObject trade = new JSONObject(true);
        String amount = new BigDecimal(biz.getString("total_amount")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        trade.put("trade_no", java.time.LocalDate.now().toString().replace("-", "") + "2200" + String.format("%014d", ThreadLocalRandom.current().nextLong(100000000000000L)));
        trade.put("out_trade_no", biz.getString("out_trade_no"));
        trade.put("buyer_user_id", buyer);
        trade.put("trade_status", status);
        trade.put("total_amount", amount);
        trade.put("refund_fee", BigDecimal.ZERO);
        trade.put("refunds", new JSONObject());
        if ("TRADE_SUCCESS".equals(status)) {
            trade.put("receipt_amount", amount);
            trade.put("buyer_pay_amount", amount);
            trade.put("invoice_amount", amount);
            trade.put("gmt_payment", now());
            trade.put("send_pay_date", now());
            JSONObject bill = new JSONObject(true);
            bill.put("fund_channel", "ALIPAYACCOUNT");
            bill.put("amount", amount);
            trade.put("fund_bill_list", Collections.singletonList(bill));
        }
        return trade;
    }

    /** A success answer with these fields of the trade. */
    private static void trade(JSONObject r, JSONObject trade, String... fields) {
        r.put("code", "10000");
        r.put("msg", "Success");
        for (String field : fields) {
            if (trade.get(field) != null) {
                r.put(field, trade.get(field) instanceof BigDecimal ? trade.getBigDecimal(field).setScale(2).toPlainString() : trade.get(field));
            }
        }
    }

    /** The time as Alipay writes its times (gmt_payment, send_pay_date, gmt_refund_pay): in GMT+8, as its SDK reads them. */
    private static String now() {
        return java.time.LocalDateTime.now(java.time.ZoneId.of("GMT+8")).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JSONObject failure(JSONObject r, String code, String msg, String subCode, String subMsg) {
        r.put("code", code);
        r.put("msg", msg);
        r.put("sub_code", subCode);
        r.put("sub_msg", subMsg);
        return r;
    }

    /** {"<method>_response":{...},"sign":"..."}: the response object's text signed with the request's sign type. */
    private String answer(Map<String, String> p, String method, JSONObject r) throws AlipayApiException {
        String content = r.toJSONString();
        String sign = AlipaySignature.rsaSign(content, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()),
                "UTF-8", StringUtils.defaultIfBlank(p.get("sign_type"), "RSA"));
        return "{\"" + method.replace('.', '_') + "_response\":" + content + ",\"sign\":\"" + sign + "\"}";
    }
}
