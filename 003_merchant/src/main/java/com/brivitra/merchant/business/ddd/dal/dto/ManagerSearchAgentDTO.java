/*
 * Lombok bean for an agent row: id and agentId, company name, contact and phone, level, managerId,
 * integer status and creation date.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ManagerSearchAgentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long agentId;
    private String companyName;
    private String contact;
    private String contactPhone;
    private Integer level;
    private Long managerId;
    private Integer status;
    private Date createTime;
}
