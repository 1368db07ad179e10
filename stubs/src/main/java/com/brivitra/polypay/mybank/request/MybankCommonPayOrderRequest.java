// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankCommonPayOrderRequest extends GenerateRequest<MybankCommonPayOrderResponse> {
    private String appId;
    private String authCode;
    private String callbackUrl;
    private String currency;
    private String deviceIp;
    private String merchantNum;
    private String nonceStr;
    private String openId;
    private String orderDesc;
    private String outOrderNum;
    private String payChannel;
    private String payType;
    private String settleType;
    private String subAppid;
    private String subPayChannel;
    private String txnAmt;

    @Override
    public MybankCommonPayOrderResponse answer() {
        PolyGateway.Order o;
        if (authCode != null && !authCode.isEmpty()) {
            o = PolyGateway.pay(outOrderNum, PolyGateway.yuan(txnAmt), authCode);
            return PolyGateway.answer(MybankCommonPayOrderResponse.class, PolyGateway.camel(o), "payChlDesc", subPayChannel, "bankType", payChannel, "credit", "N", "mrkInfo", orderDesc, "appId", appId);
        }
        o = PolyGateway.open(outOrderNum, PolyGateway.yuan(txnAmt), openId);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = PolyGateway.md5(o.getTradeNo()).substring(0, 16);
        String packages = "prepay_id=" + o.getTradeNo();
        return PolyGateway.answer(MybankCommonPayOrderResponse.class, PolyGateway.camel(o), "payChlDesc", subPayChannel, "bankType", payChannel, "credit", "N", "mrkInfo", orderDesc, "appId", appId,
                "prePayId", o.getTradeNo(), "timestamp", timestamp, "nonceStr", nonce, "packages", packages, "signType", "MD5",
                "paySign", PolyGateway.sign(PolyGateway.fields("appId", appId, "timeStamp", timestamp, "nonceStr", nonce, "package", packages, "signType", "MD5"), merchantNum));
    }
}
