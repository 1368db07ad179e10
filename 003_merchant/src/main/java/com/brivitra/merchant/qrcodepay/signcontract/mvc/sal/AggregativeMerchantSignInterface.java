package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal;

import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.GetMchAliUserIdRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.GetMchSignContractRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchAliUserResponse;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchSignContractResponse;

/**
 * 聚合商户入驻 （签约相关）
 *
 **/
public interface AggregativeMerchantSignInterface {
    /**
     * 商户签约
     * @param request
     * @return
     */
    MchSignContractResponse getContract(GetMchSignContractRequest request);

    /**
     * 获取支付宝用户id
     * @param request
     * @return
     */
    MchAliUserResponse getAliUser(GetMchAliUserIdRequest request);
}
