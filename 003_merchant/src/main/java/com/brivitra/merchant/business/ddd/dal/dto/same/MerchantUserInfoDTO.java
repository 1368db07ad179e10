/*
 * Lombok bean for a merchant user: ids for record, merchant user, merchant, store and store user,
 * username and realname, phone, sex byte, integer type, merchant and store names, portrait and two
 * logo URLs.
 */
package com.brivitra.merchant.business.ddd.dal.dto.same;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantUserInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String logoUrl;
    private String merchantLogoUrl;
    private Long merchantId;
    private String portrait;
    private Long storeId;
    private Long storeUserId;
    private String username;
    private String realname;
    private Long id;
    private Long merchantUserId;
    private String mobilePhone;
    private Byte sex;
    private Integer type;
    private String merchantName;
    private String storeName;
}
