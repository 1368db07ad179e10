/*
 * Lombok bean for a merchant with id and merchantId, number, name, contact, phone, email, address,
 * integer province and city, agent, pAgentId, manager and customer service ids, status, logo and
 * dates.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long agentId;
    private String contact;
    private String name;
    /**
     * Lombok capitalizes the first letter, so the accessors are getPAgentId and setPAgentId.
     */
    private Long pAgentId;

    private Long id;
    private Long merchantId;
    private String merchantNo;
    private String mobilePhone;
    private String email;
    private String address;
    private Integer province;
    private Integer city;
    private Long managerId;
    private Long customerServiceId;
    private Integer status;
    private String logoUrl;
    private Date createTime;
    private Date updateTime;
}
