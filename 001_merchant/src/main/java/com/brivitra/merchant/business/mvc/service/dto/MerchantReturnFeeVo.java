/*
 * Lombok @Data value object carrying a merchant's rebate amounts as strings, with an id, a list of
 * ReturnFeePhoneVo entries and an end-date string.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import lombok.Data;

import java.util.List;

/***
 * 商户返佣数据
 */
@Data
public class MerchantReturnFeeVo {
    private Long id;

    private String returnedTotal;//已返佣总额

    private String returnFeeBalance;//返佣可提现余额
    private String returnFeeTotal;// 返佣总额

    private List<ReturnFeePhoneVo> phones;//手机号

    private String endAddPhoneDate;

}
