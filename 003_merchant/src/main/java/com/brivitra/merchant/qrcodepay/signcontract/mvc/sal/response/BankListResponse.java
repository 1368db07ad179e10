/*
 * Reply carrying a list of banks, each entry giving the bank name, branch name and clearing bank
 * code.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response;

import java.util.List;

import lombok.Data;

@Data
public class BankListResponse {

    /**
     * 银行列表
     */
    private List<BankInfoResponse> items;

    @Data
    public static class BankInfoResponse {
        /** 银行名称 */
        private String bankName;
        /** 支行名称 */
        private String openingBank;
        /** 银行code */
        private String clearingBank;
    }
}
