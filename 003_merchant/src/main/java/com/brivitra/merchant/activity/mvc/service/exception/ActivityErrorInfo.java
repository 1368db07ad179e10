/*
 * A plain data holder despite its package: an Integer index with percent and times both kept as
 * strings.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivityErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer index;
    private String percent;
    private String times;
}
