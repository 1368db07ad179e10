// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.AliJsPayResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyAliJsPayRequest extends GenerateRequest<AliJsPayResponse> {
    private String appId;
    private String attach;
    private String body;
    private String buyer_id;
    private String buyer_logon_id;
    private String device_info;
    private String goods_tag;
    private String mch_create_ip;
    private String mch_id;
    private String mch_order_number;
    private String nonce_str;
    private String notify_url;
    private String op_device_id;
    private String op_shop_id;
    private String op_user_id;
    private String product_id;
    private String time_expire;
    private String time_start;
    private String total_fee;

    @Override
    public AliJsPayResponse answer() {
        PolyGateway.Order o = PolyGateway.open(mch_order_number, PolyGateway.ofFen(total_fee), buyer_id);
        return PolyGateway.answer(AliJsPayResponse.class, PolyGateway.snake(o), "pay_info", "{\"tradeNO\":\"" + o.getTradeNo() + "\"}");
    }
}
