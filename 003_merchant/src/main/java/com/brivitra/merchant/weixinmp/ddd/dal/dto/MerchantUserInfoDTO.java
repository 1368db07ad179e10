/*
 * Data-access result carrying an access token, a merchant id, a state string and
 * wXpublicPrimevalId. By default Lombok capitalizes only the first letter, so the getter for that
 * last field is getWXpublicPrimevalId.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantUserInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String authorizerAccessToken;
    private Long merchantId;
    private String state;
    private String wXpublicPrimevalId;
}
