/*
 * Holds merchant, activity and two counts for a lottery user query; nothing here bounds num or
 * showNum or relates them to each other.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetLotteryUsersRequest {

    /**
     * 商家ID
     */
    private Long merchantId;

    /**
     * activity主键
     */
    private Long activityId;

    /**
     * 获取数量
     */
    private Integer num;

    /**
     * 要显示的数量
     */
    private Integer showNum;
}
