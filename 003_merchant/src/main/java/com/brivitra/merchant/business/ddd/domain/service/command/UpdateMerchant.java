/*
 * Update input for a merchant: every CreateMerchant field plus the id of the merchant to change.
 * payProrata is again an exact BigDecimal, and the regions are Integers.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UpdateMerchant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String category;
    private Integer city;
    private String contact;
    private String email;
    private Long id;
    private Long managerId;
    private String mobilePhone;
    private String name;
    private BigDecimal payProrata;
    private Integer province;
}
