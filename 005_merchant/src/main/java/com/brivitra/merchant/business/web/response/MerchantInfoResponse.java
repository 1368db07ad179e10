/*
 * Merchant profile data returned to clients; Lombok @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class MerchantInfoResponse {
	//商户id
	private Long id;
	//商户联系人姓名
    private String contact;
    //商户经营范围
    private String goodsDescription;
    //商户头像地址
    private String logoUrl;
    //商户绑定手机号
    private String mobilePhone;
}
