// Stand-in for Bestpay's 2.0 web gateway (the pay page's order, the barcode pay, the order query, the refund and the
// reversal), served by this program under /bestpay-gateway, where the setting bestpay.api.host points. Its orders are
// the in-process gateway's (PolyGateway) under our order number (ORDERSEQ/orderNo); amounts come in fen.
package com.brivitra.bestpay;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.polypay.PolyGateway;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bestpay-gateway")
public class BestpayGatewayController {

    /** The pay page's order: opened for the payer, answered "00&ORDERSEQ" or an error code and message. */
    @RequestMapping("/order.action")
    public String order(@RequestParam Map<String, String> p) {
        try {
            PolyGateway.Order o = PolyGateway.open(p.get("ORDERSEQ"), PolyGateway.ofFen(p.get("ORDERAMT")), null);
            return "00&" + o.getOrderNumber();
        } catch (PolyGateway.Refused | NumberFormatException e) {
            return "01&" + e.getMessage();
        }
    }

    /** A payment by the payer's barcode, taken at once. */
    @RequestMapping("/barcode/placeOrder")
    public String placeOrder(@RequestParam Map<String, String> p) {
        try {
            return success(result(PolyGateway.pay(p.get("orderNo"), PolyGateway.ofFen(p.get("orderAmt")), p.get("barcode"))));
        } catch (PolyGateway.Refused | NumberFormatException e) {
            return failure(e.getMessage());
        }
    }

    /** An order's state (orderNo), or the state of the order that holds a refund (oldOrderNo). */
    @RequestMapping("/query/queryOrder")
    public String query(@RequestParam Map<String, String> p) {
        try {
            return success(result(PolyGateway.find(p.get("orderNo") != null ? p.get("orderNo") : p.get("oldOrderNo"))));
        } catch (PolyGateway.Refused e) {
            return failure(e.getMessage());
        }
    }

    /** Refunds transAmt (fen) of a paid order under the refund number refundReqNo. */
    @RequestMapping("/refund/commonRefund")
    public String refund(@RequestParam Map<String, String> p) {
        try {
            PolyGateway.Order o = PolyGateway.refund(p.get("oldOrderNo"), p.get("refundReqNo"), PolyGateway.ofFen(p.get("transAmt")));
            JSONObject result = result(o);
            result.put("refundReqNo", p.get("refundReqNo"));
            result.put("oldOrderNo", o.getOrderNumber());
            return success(result);
        } catch (PolyGateway.Refused | NumberFormatException e) {
            return failure(e.getMessage());
        }
    }

    /** Closes an unpaid order or reverses a paid one. */
    @RequestMapping("/reverse/reverse")
    public String reverse(@RequestParam Map<String, String> p) {
        try {
            return success(result(PolyGateway.close(p.get("oldOrderNo"))));
        } catch (PolyGateway.Refused e) {
            return failure(e.getMessage());
        }
    }

    /** transStatus A waiting, B paid, G reversed, C closed; refundFlag 1 refunded in full, 2 in part, 3 reversed. */
    private static JSONObject result(PolyGateway.Order o) {
        JSONObject r = new JSONObject(true);
        String state = o.getState();
        r.put("orderNo", o.getOrderNumber());
        r.put("ourTransNo", o.getTradeNo());
        r.put("transAmt", String.valueOf(PolyGateway.fen(o.getAmount())));
        r.put("transStatus", "NOTPAY".equals(state) ? "A" : o.isPaid() ? "B" : "REVOKED".equals(state) ? "G" : "C");
        r.put("refundFlag", "REFUND".equals(state) ? (o.getRefunded().compareTo(o.getAmount()) < 0 ? "2" : "1") : "REVOKED".equals(state) ? "3" : "0");
        r.put("orderDate", PolyGateway.time(o.getPayTime() != null ? o.getPayTime() : o.getCreateTime(), "yyyyMMddHHmmss"));
        r.put("customerId", o.getPayer());
        r.put("encodeType", "1");
        return r;
    }

    private static String success(JSONObject result) {
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("result", result);
        return r.toJSONString();
    }

    private static String failure(String message) {
        JSONObject r = new JSONObject(true);
        r.put("success", false);
        r.put("errorCode", "BE110062");
        r.put("errorMsg", message);
        return r.toJSONString();
    }
}
