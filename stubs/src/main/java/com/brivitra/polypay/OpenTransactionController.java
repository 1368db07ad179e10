// Stand-in for the aggregate pay gateway's 2.0 open API (the Changjie channel's server), served by this program under
// /v2/open-transaction, where the setting api.poly.host points, on the orders of the in-process gateway PolyGateway kept
// under the caller's order number: the pre-transaction (an order that waits for the payer, whose payment URL is the
// payer's step at the gateway, /poly-gateway/confirm, which then posts the pay notice as JSON to the order's
// callbackUrl), the micropay (the payer's code pays at once), the refresh (the order), the refund, the refund-refresh
// (a refund of the order) and the reverse (the order closed or reversed). Requests are signed by the customer's key
// (poly.pay.customer.appid / .secret); the answer is a Result whose data names the order's fields as the channel does:
// status 1 waiting, 3 paid, 5 reversed, 6 closed (a refund's 3 refunded), amounts in yuan, times yyyy-MM-dd HH:mm:ss.
package com.brivitra.polypay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@RestController
@RequestMapping("/v2/open-transaction")
public class OpenTransactionController {

    @Value("${poly.pay.customer.appid:}")
    private String appid;
    @Value("${poly.pay.customer.secret:}")
    private String secret;

    @PostMapping("/pre-transaction")
    public Result<Map<String, Object>> preTransaction(@RequestBody String body) {
        return answer(body, "FAIL", p -> {
            PolyGateway.Order o = PolyGateway.open(p.getString("outOrderNumber"), p.getBigDecimal("transactionFee"), null);
            String callbackUrl = p.getString("callbackUrl");
            if (!PolyGateway.isBlank(callbackUrl)) {
                o.setNotice(paid -> notice(callbackUrl, paid, p.get("payEntry")));
            }
            String paymentUrl = ServletUriComponentsBuilder.fromCurrentContextPath().path("/poly-gateway/confirm")
                    .queryParam("orderNumber", o.getOrderNumber()).toUriString();
            return PolyGateway.fields("transactionNumber", o.getTradeNo(), "paymentUrl", paymentUrl,
                    "body", p.get("body"), "payEntry", p.get("payEntry"), "outOrderNumber", o.getOrderNumber(),
                    "transactionFee", o.getAmount(), "detail", p.get("detail"), "redirectUrl", p.get("redirectUrl"),
                    "callbackUrl", callbackUrl);
        });
    }

    @PostMapping("/micropay")
    public Result<Map<String, Object>> micropay(@RequestBody String body) {
        return answer(body, "1005", p -> order(PolyGateway.pay(p.getString("outOrderNumber"), p.getBigDecimal("transactionFee"), p.getString("authCode"))));
    }

    @PostMapping("/refresh")
    public Result<Map<String, Object>> refresh(@RequestBody String body) {
        return answer(body, "2007", p -> order(PolyGateway.find(p.getString("outOrderNumber"), p.getString("transactionNumber"))));
    }

    @PostMapping("/refund")
    public Result<Map<String, Object>> refund(@RequestBody String body) {
        return answer(body, "3005", p -> {
            PolyGateway.Order o = PolyGateway.find(p.getString("outOrderNumber"), p.getString("transactionNumber"));
            String refundNo = p.getString("outRefundNumber");
            PolyGateway.refund(o.getOrderNumber(), refundNo, p.getBigDecimal("refundFee"));
            Map<String, Object> refund = refund(o, refundNo);
            refund.put("transactionFee", o.getAmount());
            refund.put("refundDesc", p.get("refundDesc"));
            return refund;
        });
    }

    @PostMapping("/refund-refresh")
    public Result<Map<String, Object>> refundRefresh(@RequestBody String body) {
        return answer(body, "4007", p -> {
            PolyGateway.Order o = PolyGateway.byRefund(p.getString("outRefundNumber"));
            if (!o.getOrderNumber().equals(p.getString("outOrderNumber"))) {
                throw new PolyGateway.Refused("refund " + p.getString("outRefundNumber") + " is not of order " + p.getString("outOrderNumber"));
            }
            return refund(o, p.getString("outRefundNumber"));
        });
    }

    @PostMapping("/reverse")
    public Result<Map<String, Object>> reverse(@RequestBody String body) {
        return answer(body, "5005", p -> {
            PolyGateway.Order o = PolyGateway.find(p.getString("outOrderNumber"), p.getString("transactionNumber"));
            return order(PolyGateway.close(o.getOrderNumber()));
        });
    }

    /**
     * The answer to a call: refused when not signed by the customer's key or naming no merchant; else the call's data, or
     * the gateway's refusal under the call's own error code.
     */
    private Result<Map<String, Object>> answer(String body, String refusedCode, Function<JSONObject, Map<String, Object>> call) {
        JSONObject p = JSON.parseObject(body);
        if (!appid.equals(p.getString("appid")) || !SignatureUtils.verifySign(p, secret, p.getString("sign"))) {
            return new Result<>("SIGN_ERROR", "签名错误", null);
        }
        if (PolyGateway.isBlank(p.getString("merchantNo"))) {
            return new Result<>("PARAM_ERROR", "商户号必须传入", null);
        }
        try {
            return new Result<>(Result.SUCCESS_CODE, "OK", call.apply(p));
        } catch (PolyGateway.Refused e) {
            return new Result<>(refusedCode, e.getMessage(), null);
        }
    }

    /** The order's fields: all of it paid in, no discount. */
    private static Map<String, Object> order(PolyGateway.Order o) {
        String status = o.isPaid() ? "3" : "NOTPAY".equals(o.getState()) ? "1" : "REVOKED".equals(o.getState()) ? "5" : "6";
        return PolyGateway.fields("status", status, "outOrderNumber", o.getOrderNumber(), "transactionNumber", o.getTradeNo(),
                "transactionFee", o.getAmount(), "discountFee", BigDecimal.ZERO, "realPayFee", o.getAmount(), "paidInFee", o.getAmount(),
                "payTime", PolyGateway.time(o.getPayTime(), "yyyy-MM-dd HH:mm:ss"), "payerId", o.getPayer());
    }

    /** A refund's fields: refunded at once, all of it from what was paid in. */
    private static Map<String, Object> refund(PolyGateway.Order o, String refundNo) {
        BigDecimal fee = o.getRefunds().get(refundNo);
        return PolyGateway.fields("status", "3", "outOrderNumber", o.getOrderNumber(), "transactionNumber", o.getTradeNo(),
                "outRefundNumber", refundNo, "refundTransactionNumber", o.refundId(refundNo), "refundFee", fee,
                "refundDiscountFee", BigDecimal.ZERO, "refundRealPayFee", fee, "refundPaidInFee", fee);
    }

    /** Posts the pay notice of a paid order to its callbackUrl: the order's fields and its pay entry, as JSON; answers the reply. */
    private static String notice(String callbackUrl, PolyGateway.Order o, Object payEntry) {
        Map<String, Object> notice = order(o);
        notice.put("payEntry", payEntry);
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        try {
            return new RestTemplate().postForObject(callbackUrl, new HttpEntity<>(notice, json), String.class);
        } catch (RestClientException e) {
            return "notice to " + callbackUrl + " failed: " + e.getMessage();
        }
    }
}
