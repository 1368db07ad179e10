/*
 * Query result describing one merchant in full: its identity and merchant number, contact details,
 * province and city as Integers, and the linked agent, manager and customer service ids. It also
 * holds several payment-related strings.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private Long agentId;
    /**
     * Both limit fields are Double, so they hold binary floating-point values, unlike the
     * BigDecimal payProrata in the merchant commands.
     */
    private Double aliProraraLimit;
    private String appAuthToken;
    private String category;
    private String cid;
    private Integer city;
    private String contact;
    private Long customerServiceId;
    private String email;
    private String flagId;
    private String goodsDescription;
    private Long id;
    private String logoUrl;
    private Long managerId;
    private String merchantNo;
    private String mobilePhone;
    private String name;
    private String openid;
    private Long pAgentId;
    private String payAdditional;
    private Double proraraLimit;
    private Integer province;
    private Integer status;
    private String subMchId;
}
