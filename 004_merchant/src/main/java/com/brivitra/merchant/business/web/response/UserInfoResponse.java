/*
 * Describes a merchant-side admin with both snake_case and camelCase fields. NON_NULL drops unset
 * fields from the JSON, and any property named success is left out when writing and ignored when
 * reading.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties({"success"})
public class UserInfoResponse extends Response {

    private String openid;

    private String username;

    private String realname;

    private String mobile_phone;

    private String sex;

    private String type;

    private String shop_id;

    private String store_code;

    // the back office's /main/myself copies these from MerchantUserInfoDTO (merchantLogoUrl: the user's avatar)
    private Long id;

    private Long merchantId;

    private String merchantName;

    private String merchantLogoUrl;

    private Long storeId;

    private String storeName;

    private Long storeUserId;

    // mobilePhone and mobile_phone are separate properties, so setting one leaves the other null
    // and absent from the JSON.
    private String mobilePhone;
}
