// Stand-in for Alipay's open-platform gateway: the API methods this program calls for smile-pay
// initialisation, a payer's and the merchant's authorisation codes, the merchant's shop ids and campaign draws (once a day per campaign and mobile), served by this program at
// /alipay/gateway.do (the setting alipay.gateway.url points there), answered from the request's own
// values and signed with this gateway's key pair (an ISV's Alipay public key must be publicKey()).
package com.brivitra.alipay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AlipayGatewayController {

    private final KeyPair keys;
    /** Campaign draws made today: campaign, mobile and date. */
    private final Set<String> draws = ConcurrentHashMap.newKeySet();

    public AlipayGatewayController() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /** The gateway's public key (X.509, base64), as an ISV configures it. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Written as is: the SDK asks for text/xml or text/javascript, whatever the gateway sends. */
    @RequestMapping("/alipay/gateway.do")
    public void gateway(@RequestParam Map<String, String> p, HttpServletResponse response) throws AlipayApiException, IOException {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(answer(p));
    }

    private String answer(Map<String, String> p) throws AlipayApiException {
        String method = StringUtils.defaultString(p.get("method"));
        String token = p.get("app_auth_token");
        JSONObject biz = JSON.parseObject(StringUtils.defaultIfBlank(p.get("biz_content"), "{}"));
        JSONObject r = new JSONObject(true);
        if ("alipay.open.auth.token.app".equals(method)) {
            String code = biz.getString("code");
            if (!"authorization_code".equals(biz.getString("grant_type")) || StringUtils.isBlank(code)) {
                return answer(p, method, failure(r, "40002", "Invalid Arguments", "isv.code-invalid", "invalid authorization code"));
            }
            String hash = DigestUtils.md5Hex(p.get("app_id") + code);
            r.put("code", "10000");
            r.put("msg", "Success");
            r.put("app_auth_token", "token" + hash);
            r.put("app_refresh_token", "refresh" + hash);
            r.put("auth_app_id", p.get("app_id"));
            r.put("expires_in", "31536000");
            r.put("re_expires_in", "32140800");
            r.put("user_id", String.format("2088%012d", Long.parseLong(hash.substring(0, 12), 16) % 1000000000000L));
        } else if ("alipay.system.oauth.token".equals(method)) {
            String code = p.get("code");
            if (!"authorization_code".equals(p.get("grant_type")) || StringUtils.isBlank(code)) {
                return answer(p, "error", failure(r, "40002", "Invalid Arguments", "isv.code-invalid", "invalid authorization code"));
            }
            String hash = DigestUtils.md5Hex(p.get("app_id") + "/user/" + code);
            r.put("user_id", String.format("2088%012d", Long.parseLong(hash.substring(0, 12), 16) % 1000000000000L));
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
        } else {
            return answer(p, "error", failure(r, "40002", "Invalid Arguments", "isv.invalid-method", "unknown method " + method));
        }
        return answer(p, method, r);
    }

    /** The one shop of the merchant that holds this authorisation token. */
    private static String shopId(String token) {
        return "shop" + DigestUtils.md5Hex(token).substring(0, 16);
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
