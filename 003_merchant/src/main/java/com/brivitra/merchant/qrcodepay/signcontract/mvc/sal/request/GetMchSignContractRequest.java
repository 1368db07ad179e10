/*
 * Request for a merchant's sign-contract details, identified by pay channel and outer merchant
 * number, whose reply is read as MchSignContractResponse.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request;

import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common.Constant;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common.PayChannelEnum;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchSignContractResponse;

import lombok.Data;

/**
 * @description 查询签约信息
 */
@Data
public class GetMchSignContractRequest extends AbstractRequest<MchSignContractResponse> {

    /** 渠道类型 */
    private PayChannelEnum payChannel;
    /** 外部商户号 */
    private String outMerchantNo;

    @Override
    public Class<MchSignContractResponse> getResponseClass() {
        // Matches the generic argument on the class declaration, so the declared reply type and
        // this class object name the same response.
        return MchSignContractResponse.class;
    }

    @Override
    public String getServerUrl() {
        return Constant.HOST + "/v2/original-merchant-sign/get-contract";
    }
}
