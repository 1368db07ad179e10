/*
 * Request for a merchant's Alipay user id, keyed by outer merchant number; Lombok's @Data supplies
 * its accessors.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request;

import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common.Constant;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchAliUserResponse;

import lombok.Data;

/**
 * @description 查询商户支付宝账号/UserId
 */
@Data
public class GetMchAliUserIdRequest extends AbstractRequest<MchAliUserResponse> {

    /** 外部商户号 */
    private String outMerchantNo;

    @Override
    public Class<MchAliUserResponse> getResponseClass() {
        return MchAliUserResponse.class;
    }

    @Override
    public String getServerUrl() {
        // The full address is the shared host constant followed by this fixed path.
        return Constant.HOST + "/v2/open-transaction/iot/get-ali-user";
    }
}
