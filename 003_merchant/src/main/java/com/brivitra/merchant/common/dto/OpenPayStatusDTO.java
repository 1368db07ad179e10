/*
 * Serializable result bean with no fields; Lombok methods operate on an empty state.
 */
package com.brivitra.merchant.common.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OpenPayStatusDTO implements Serializable {

    private static final long serialVersionUID = 1L;

}
