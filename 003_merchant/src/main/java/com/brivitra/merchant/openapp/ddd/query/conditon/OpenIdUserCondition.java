/*
 * Serializable condition type that has no fields, so all of its instances compare equal.
 */
package com.brivitra.merchant.openapp.ddd.query.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OpenIdUserCondition implements Serializable {

    private static final long serialVersionUID = 1L;

}
