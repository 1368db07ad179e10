/*
 * Serializable type with no fields, so the Lombok-generated equals treats any two instances as
 * equal.
 */
package com.brivitra.merchant.invoice.mvc.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OpenApplyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

}
