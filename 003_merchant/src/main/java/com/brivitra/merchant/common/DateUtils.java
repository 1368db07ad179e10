package com.brivitra.merchant.common;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DateUtils implements Serializable {

    private static final long serialVersionUID = 1L;

    private String currentMonthEndTimeToString;
    private String currentMonthStartTimeToString;
    private Date yesterday;
}
