/*
 * Subclass that declares no fields and so carries only the appId and key inherited from its parent
 * condition.
 */
package com.brivitra.merchant.openapp.ddd.query.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OpenApplicationCondition extends com.brivitra.merchant.openapp.ddd.dal.conditon.OpenApplicationCondition {

    private static final long serialVersionUID = 1L;

}
