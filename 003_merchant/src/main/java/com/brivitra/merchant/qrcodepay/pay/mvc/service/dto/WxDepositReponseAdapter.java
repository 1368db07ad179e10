/*
 * Either constructor fills the fields with Spring BeanUtils.copyProperties, which pairs readable
 * source properties with writable target properties of the same name; any field without a match in
 * the source stays null.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import com.brivinia.weixin.pay.protocol.DepositFacepayResp;
import com.brivinia.weixin.pay.protocol.DepositMicropayResp;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * One view of the WeChat deposit answers (face pay and micro pay): the same-named fields are copied.
 */
@Data
@NoArgsConstructor
public class WxDepositReponseAdapter {
    private String return_code;

    private String return_msg;

    private String result_code;

    private String err_code;

    private String err_code_des;

    private String transaction_id;

    private String time_end;

    private String openid;

    private String sub_is_subscribe;

    private String sub_openid;

    private String trade_type;

    private String bank_type;

    private Integer total_fee;

    private String fee_type;

    private String cash_fee_type;

    private Integer cash_fee;

    private Integer settlement_total_fee;

    private Integer coupon_fee;

    private String out_trade_no;

    private String attach;

    public WxDepositReponseAdapter(DepositFacepayResp resp) {
        // Lombok also adds a no-argument constructor beside these two, so an adapter can be built
        // empty and filled through its setters.
        BeanUtils.copyProperties(resp, this);
    }

    /**
     * Same copy as the face-pay constructor; only the source type differs, so both answers end up
     * in one shape.
     */
    public WxDepositReponseAdapter(DepositMicropayResp resp) {
        BeanUtils.copyProperties(resp, this);
    }
}
