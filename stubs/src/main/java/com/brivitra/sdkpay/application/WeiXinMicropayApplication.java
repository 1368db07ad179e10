// Stand-in for the maker's sdkpay library: WeChat scan pay (auth code).
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.WeiXinMicropayRequest;
import com.brivitra.sdkpay.response.WeiXinMicropayResponse;

public class WeiXinMicropayApplication {

    private static final WeiXinMicropayApplication INSTANCE = new WeiXinMicropayApplication();

    public static WeiXinMicropayApplication getInstance() {
        return INSTANCE;
    }

    public WeiXinMicropayResponse pay(WeiXinMicropayRequest request) {
        return SdkBank.call(request, WeiXinMicropayResponse.class, r -> PolyGateway.pay(r.getString("out_trade_no"), PolyGateway.ofFen(r.getString("total_fee")), r.getString("auth_code")), "need_query", "N");
    }
}
