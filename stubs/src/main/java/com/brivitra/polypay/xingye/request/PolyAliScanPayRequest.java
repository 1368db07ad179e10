// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.AliScanPayResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyAliScanPayRequest extends GenerateRequest<AliScanPayResponse> {
    private String appId;
    private String attach;
    private String auth_code;
    private String body;
    private String device_info;
    private String goods_tag;
    private String groupno;
    private String mch_create_ip;
    private String mch_id;
    private String mch_order_number;
    private String nonce_str;
    private String op_device_id;
    private String op_shop_id;
    private String op_user_id;
    private String time_expire;
    private String time_start;
    private String total_fee;

    @Override
    public AliScanPayResponse answer() {
        PolyGateway.Order o = PolyGateway.pay(mch_order_number, PolyGateway.ofFen(total_fee), auth_code);
        return PolyGateway.answer(AliScanPayResponse.class, PolyGateway.snake(o), "trade_type", "pay.alipay.micropay", "need_query", "N", "attach", attach);
    }
}
