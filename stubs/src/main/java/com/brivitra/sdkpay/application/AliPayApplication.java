// Stand-in for the maker's sdkpay library: Alipay scan pay (auth code).
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.AlipayRequest;
import com.brivitra.sdkpay.response.AlipayResponse;

public class AliPayApplication {

    private static final AliPayApplication INSTANCE = new AliPayApplication();

    public static AliPayApplication getInstance() {
        return INSTANCE;
    }

    public AlipayResponse pay(AlipayRequest request) {
        return SdkBank.call(request, AlipayResponse.class, r -> PolyGateway.pay(r.getString("out_trade_no"), PolyGateway.ofFen(r.getString("total_fee")), r.getString("auth_code")), "pay_result", "0", "need_query", "N");
    }
}
