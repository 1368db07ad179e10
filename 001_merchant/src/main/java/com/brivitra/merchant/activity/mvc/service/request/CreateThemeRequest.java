/*
 * Links an activity to a chosen theme by their two ids; Lombok generates the accessors and
 * constructors.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class CreateThemeRequest {

    private Long activityId;
    private Long activityThemeId;
}
