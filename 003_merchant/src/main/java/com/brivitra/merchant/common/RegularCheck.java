/*
 * Serializable bean with no fields, so its Lombok-generated methods work over an empty state.
 */
package com.brivitra.merchant.common;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RegularCheck implements Serializable {

    private static final long serialVersionUID = 1L;

}
