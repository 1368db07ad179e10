/*
 * Lombok bean for a merchant row: id and merchantId, name, contact, phone, agent and manager ids,
 * integer status and creation date.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ManagerSearchMerchantDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long merchantId;
    private String name;
    private String contact;
    private String mobilePhone;
    private Long agentId;
    private Long managerId;
    private Integer status;
    private Date createTime;
}
