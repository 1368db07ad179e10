/*
 * Serializable Lombok filter carrier with a single name field, null until a caller sets it.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SpecCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
}
