/*
 * Serializable query bean that pairs a domain string with an integer terminal code; Lombok's @Data
 * generates the accessors, equals and hashCode.
 */
package com.brivitra.merchant.business.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CustomerPropertyCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String domain;
    private Integer terminal;
}
