package com.brivitra.merchant.business.ddd.dal.dto;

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
    private Long pAgentId;
}
