/*
 * Serializable Lombok bean of filter values: merchantId, payEntry, recordType, and a
 * startDate/endDate pair kept as unparsed strings; every field may be null.
 */
package com.brivitra.merchant.gasstation.mvc.dao.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ChangeShiftsRecordExcelCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String endDate;
    private Long merchantId;
    private Long payEntry;
    private String recordType;
    private String startDate;
}
