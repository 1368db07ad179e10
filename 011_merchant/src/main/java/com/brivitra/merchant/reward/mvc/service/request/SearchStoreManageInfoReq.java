/*
 * Body for searchForStoreManageInfo, the same shape as the non-store variant: a user id and a
 * RewardOrderCommonVO with Lombok accessors.
 */
package com.brivitra.merchant.reward.mvc.service.request;

import com.brivitra.merchant.reward.mvc.dao.command.RewardOrderCommonVO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SearchStoreManageInfoReq {
    private Long userId;
    private RewardOrderCommonVO vo;
}
