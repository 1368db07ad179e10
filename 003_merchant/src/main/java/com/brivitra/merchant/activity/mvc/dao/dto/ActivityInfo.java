/*
 * Holds one activity row as returned by searchActivities: its name, Byte apply, display and loop
 * flags, displayTime, start and end Dates, merchantId and the signInNum count.
 */
package com.brivitra.merchant.activity.mvc.dao.dto;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long activityId;
    private String activityName;
    private Byte applyStatus;
    private Byte displayStatus;
    private Integer displayTime;
    private Byte loopStatus;
    private Long merchantId;
    private Date startTime;
    private Date endTime;
    private Integer signInNum;

}
