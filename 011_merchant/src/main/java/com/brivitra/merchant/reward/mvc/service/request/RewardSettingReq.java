/*
 * Body for rewardSetting. The fee and percent are plain Strings, so nothing here checks that they
 * parse as numbers.
 */
package com.brivitra.merchant.reward.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RewardSettingReq {
    private Long userId;
    private String fixationFee;
    private String rewardPercent;
}
