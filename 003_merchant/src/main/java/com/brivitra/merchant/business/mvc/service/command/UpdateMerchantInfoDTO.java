/*
 * Merchant info update input: the merchant id plus contact, name, phone, logo URL and goods
 * description, which is fewer fields than UpdateMerchant has.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UpdateMerchantInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contact;
    private String goodsDescription;
    private Long id;
    private String logoUrl;
    private String mobilePhone;
    private String name;
}
