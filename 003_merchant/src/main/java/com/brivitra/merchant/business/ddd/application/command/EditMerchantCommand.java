/*
 * Holds the fields for editing merchant details for merchantUserId: name, merchantNo, contact,
 * mobilePhone, logoUrl, goodsDescription and payAdditional, all as strings.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EditMerchantCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contact;
    private String goodsDescription;
    private String logoUrl;
    private String merchantNo;
    private Long merchantUserId;
    private String mobilePhone;
    private String name;
    private String payAdditional;
}
