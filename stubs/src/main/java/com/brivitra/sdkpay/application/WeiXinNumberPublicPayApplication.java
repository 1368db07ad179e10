// Stand-in for the maker's sdkpay library: WeChat official-account pay order (waits for the payer).
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.WeiXinNumberPublicPayRequest;
import com.brivitra.sdkpay.response.WeiXinNumberPublicPayResponse;

public class WeiXinNumberPublicPayApplication {

    private static final WeiXinNumberPublicPayApplication INSTANCE = new WeiXinNumberPublicPayApplication();

    public static WeiXinNumberPublicPayApplication getInstance() {
        return INSTANCE;
    }

    public WeiXinNumberPublicPayResponse wxPublicPay(WeiXinNumberPublicPayRequest request) {
        return SdkBank.call(request, WeiXinNumberPublicPayResponse.class, r -> PolyGateway.open(r.getString("out_trade_no"), PolyGateway.ofFen(r.getString("total_fee")), r.getString("sub_openid")));
    }
}
