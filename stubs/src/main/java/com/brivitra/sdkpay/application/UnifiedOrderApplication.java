// Stand-in for the maker's sdkpay library: Alipay JS pay order (waits for the payer).
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.UnifiedOrderRequest;
import com.brivitra.sdkpay.response.UnifiedOrderResponse;

public class UnifiedOrderApplication {

    private static final UnifiedOrderApplication INSTANCE = new UnifiedOrderApplication();

    public static UnifiedOrderApplication getInstance() {
        return INSTANCE;
    }

    public UnifiedOrderResponse pay(UnifiedOrderRequest request) {
        return SdkBank.call(request, UnifiedOrderResponse.class, r -> PolyGateway.open(r.getString("out_trade_no"), PolyGateway.ofFen(r.getString("total_fee")), r.getString("buyer_id")),
                "pay_info", "{\"tradeNO\":\"" + request.getOut_trade_no() + "\"}");
    }
}
