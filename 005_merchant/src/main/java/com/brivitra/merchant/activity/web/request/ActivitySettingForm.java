/*
 * Binds activity display and apply settings from a request; activityId is the only field marked
 * @NotNull, so the others may be null. toActivitySettingInfo copies all five fields into the
 * service-layer object.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.activity.mvc.service.dto.ActivitySettingInfo;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActivitySettingForm {

    @NotNull(message = "活动Id不能为空")
    private Long activityId;

    private Byte displayStatus;

    private Byte applyStatus;

    private Integer displayTime;

    private Byte loopStatus;

    /**
     * The arguments are passed positionally, so their order must match the ActivitySettingInfo
     * constructor.
     */
    public ActivitySettingInfo toActivitySettingInfo(){
        return new ActivitySettingInfo(activityId, displayStatus, applyStatus, displayTime, loopStatus);
    }
}
