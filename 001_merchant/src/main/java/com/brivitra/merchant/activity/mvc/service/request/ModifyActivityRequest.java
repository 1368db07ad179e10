package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.activity.mvc.service.command.ActivityModify;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 商家修改活动request
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ModifyActivityRequest {
    /**
     * 商家id
     */
    private Long merchantId;

    /**
     * 修改活动内容
     */
    private ActivityModify activityModify;
}
