// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.WeiXinJsPayResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyWeiXinJsPayRequest extends GenerateRequest<WeiXinJsPayResponse> {
    private String appId;
    private String attach;
    private String body;
    private String callback_url;
    private String device_info;
    private String goods_tag;
    private String is_raw;
    private String limit_credit_pay;
    private String mch_id;
    private String mch_order_number;
    private String notify_url;
    private String sub_openid;
    private String time_expire;
    private String time_start;
    private Integer total_fee;

    @Override
    public WeiXinJsPayResponse answer() {
        PolyGateway.Order o = PolyGateway.open(mch_order_number, PolyGateway.ofFen(total_fee), sub_openid);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = PolyGateway.md5(o.getTradeNo()).substring(0, 16);
        String pkg = "prepay_id=" + o.getTradeNo();
        String paySign = PolyGateway.sign(PolyGateway.fields("appId", appId, "timeStamp", timeStamp, "nonceStr", nonce, "package", pkg, "signType", "MD5"), mch_id);
        return PolyGateway.answer(WeiXinJsPayResponse.class, PolyGateway.snake(o), "pay_info", "{\"appId\":\"" + appId + "\",\"timeStamp\":\"" + timeStamp
                + "\",\"nonceStr\":\"" + nonce + "\",\"package\":\"" + pkg + "\",\"signType\":\"MD5\",\"paySign\":\"" + paySign + "\"}");
    }
}
