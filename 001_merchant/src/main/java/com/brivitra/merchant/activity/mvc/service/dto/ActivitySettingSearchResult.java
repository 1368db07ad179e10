/*
 * Wraps a single ActivitySettingInfo, so a settings lookup returns it under its own key.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ActivitySettingSearchResult {

    private ActivitySettingInfo activitySettingInfo;
}
