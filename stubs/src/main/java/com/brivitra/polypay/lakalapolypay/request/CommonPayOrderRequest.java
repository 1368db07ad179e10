// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakalapolypay.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.lakalapolypay.response.CommonPayOrderResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CommonPayOrderRequest extends GenerateRequest<CommonPayOrderResponse> {
    private String appId;
    private String authCode;
    private String callbackUrl;
    private String merchantNum;
    private String nonceStr;
    private String openId;
    private String orderDesc;
    private String outOrderNum;
    private String payChannel;
    private String payType;
    private String subPayChannel;
    private String tradeType;
    private String txnAmt;

    @Override
    public CommonPayOrderResponse answer() {
        PolyGateway.Order o;
        if (authCode != null && !authCode.isEmpty()) {
            o = PolyGateway.pay(outOrderNum, PolyGateway.yuan(txnAmt), authCode);
            return PolyGateway.answer(CommonPayOrderResponse.class, PolyGateway.camel(o), "payChlDesc", subPayChannel, "mrkInfo", orderDesc, "appId", appId);
        }
        o = PolyGateway.open(outOrderNum, PolyGateway.yuan(txnAmt), openId);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = PolyGateway.md5(o.getTradeNo()).substring(0, 16);
        String packages = "prepay_id=" + o.getTradeNo();
        return PolyGateway.answer(CommonPayOrderResponse.class, PolyGateway.camel(o), "payChlDesc", subPayChannel, "mrkInfo", orderDesc, "appId", appId,
                "prePayId", o.getTradeNo(), "timestamp", timestamp, "nonceStr", nonce, "packages", packages, "signType", "MD5",
                "paySign", PolyGateway.sign(PolyGateway.fields("appId", appId, "timeStamp", timestamp, "nonceStr", nonce, "package", packages, "signType", "MD5"), merchantNum));
    }
}
