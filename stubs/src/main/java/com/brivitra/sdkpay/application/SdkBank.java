// Stand-in for the maker's sdkpay library: the bank's pay gateway run in process on the gateway's
// in-memory orders (amounts in fen); each call checks the merchant's key and answers as the bank would.
package com.brivitra.sdkpay.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.polypay.PolyGateway;

import java.util.Map;
import java.util.function.Function;

final class SdkBank {

    private SdkBank() {
    }

    static <T> T call(Object req, Class<T> type, Function<JSONObject, PolyGateway.Order> action, Object... more) {
        JSONObject r = (JSONObject) JSON.toJSON(req);
        // fastjson names the property of the getter getSECURITY_KEY "sECURITY_KEY"
        String key = r.getString("SECURITY_KEY") != null ? r.getString("SECURITY_KEY") : r.getString("sECURITY_KEY");
        Map<String, Object> answer;
        try {
            if (key == null || r.getString("mch_id") == null) {
                throw new PolyGateway.Refused("mch_id and key are required");
            }
            PolyGateway.Order o = action.apply(r);
            answer = PolyGateway.snake(o);
            answer.put("isSuccess", "T");
            answer.put("mch_id", r.getString("mch_id"));
            answer.put("service", r.getString("service"));
            answer.put("trade_type", r.getString("service"));
            answer.put("uuid", o.getTradeNo());
        } catch (PolyGateway.Refused e) {
            answer = PolyGateway.fields("isSuccess", "F", "errorMsg", e.getMessage(), "status", "0", "result_code", "1", "err_msg", e.getMessage());
        }
        for (int i = 0; i + 1 < more.length; i += 2) {
            answer.put(String.valueOf(more[i]), more[i + 1]);
        }
        answer.put("sign", PolyGateway.sign(answer, key));
        return PolyGateway.answer(type, answer);
    }

    static PolyGateway.Order find(JSONObject r) {
        return PolyGateway.find(r.getString("out_trade_no"), r.getString("transaction_id"));
    }
}
