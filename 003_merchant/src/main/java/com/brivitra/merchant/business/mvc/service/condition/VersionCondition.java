/*
 * Serializable lookup bean that carries only an identifier string, with a Lombok getter, setter,
 * equals and hashCode.
 */
package com.brivitra.merchant.business.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class VersionCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identifier;
}
