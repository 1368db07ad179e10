/*
 * Input describing a merchant to open, with province and city given as string codes and an outside
 * merchant number next to the org id. All fields are strings.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CreateOpenMerchant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String cityCode;
    private String contactName;
    private String email;
    private String merchantName;
    private String mobilePhone;
    private String orgId;
    private String outMerchantNo;
    private String provinceCode;
}
