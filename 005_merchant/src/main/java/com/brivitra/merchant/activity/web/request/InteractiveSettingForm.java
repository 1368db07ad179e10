/*
 * Pairs an activity and an interactive id with their nested settings object, and is serializable.
 */
package com.brivitra.merchant.activity.web.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class InteractiveSettingForm implements Serializable {

    private Long activityId;

    private Long interactiveId;

    private InteractiveSettingInfo interactiveSettingInfo;

}
