// Stand-in for the aggregate pay gateway's 2.0 open API (the Changjie channel's server), served by this program under
// /v2/open-transaction, where the setting api.poly.host points: the pre-transaction (an order that waits for the payer,
// opened at the in-process gateway PolyGateway under the caller's order number). Requests are signed by the customer's
// key (poly.pay.customer.appid / .secret); the answer is a Result with the order's payment URL, the payer's step at the
// gateway (/poly-gateway/confirm).
package com.brivitra.polypay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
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
        JSONObject p = JSON.parseObject(body);
        if (!appid.equals(p.getString("appid")) || !SignatureUtils.verifySign(p, secret, p.getString("sign"))) {
            return new Result<>("SIGN_ERROR", "签名错误", null);
        }
        if (PolyGateway.isBlank(p.getString("merchantNo"))) {
            return new Result<>("PARAM_ERROR", "商户号必须传入", null);
        }
        try {
            PolyGateway.Order o = PolyGateway.open(p.getString("outOrderNumber"), p.getBigDecimal("transactionFee"), null);
            String paymentUrl = ServletUriComponentsBuilder.fromCurrentContextPath().path("/poly-gateway/confirm")
                    .queryParam("orderNumber", o.getOrderNumber()).toUriString();
            return new Result<>(Result.SUCCESS_CODE, "OK", PolyGateway.fields("transactionNumber", o.getTradeNo(), "paymentUrl", paymentUrl,
                    "body", p.get("body"), "payEntry", p.get("payEntry"), "outOrderNumber", o.getOrderNumber(),
                    "transactionFee", o.getAmount(), "detail", p.get("detail"), "redirectUrl", p.get("redirectUrl"),
                    "callbackUrl", p.get("callbackUrl")));
        } catch (PolyGateway.Refused e) {
            return new Result<>("FAIL", e.getMessage(), null);
        }
    }
}
