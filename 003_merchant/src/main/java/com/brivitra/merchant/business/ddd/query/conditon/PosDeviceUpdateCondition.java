/*
 * Query condition with a newVersion string and offset and length Integers; all three stay null
 * until set.
 */
package com.brivitra.merchant.business.ddd.query.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PosDeviceUpdateCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer length;
    private String newVersion;
    private Integer offset;
}
