/*
 * Serializable condition with two string fields, appId and key, and Lombok accessors.
 */
package com.brivitra.merchant.openapp.ddd.dal.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OpenApplicationCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String key;
}
