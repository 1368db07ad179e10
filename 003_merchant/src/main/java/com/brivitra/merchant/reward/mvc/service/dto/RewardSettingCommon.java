/*
 * Reward settings as returned by rewardSettingInfo: the fixed amounts joined into one
 * comma-separated string, and the percent kept as text.
 */
package com.brivitra.merchant.reward.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RewardSettingCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 打赏固定金额，逗号分隔 */
    private String fixationFee;
    /** 打赏比例 */
    private String rewardPercent;

}
