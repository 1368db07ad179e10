/*
 * Lombok bean pairing manager and agent ids and names with a merchantCount, a nullable Integer
 * that starts null, not zero.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ManagerPieDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long managerId;
    private String managerName;
    private Integer merchantCount;
    private Long agentId;
    private String agentName;
}
