/*
 * Body for searchForManageInfo: a user id plus a RewardOrderCommonVO. The no-args constructor lets
 * Jackson create it when reading JSON.
 */
package com.brivitra.merchant.reward.mvc.service.request;

import com.brivitra.merchant.reward.mvc.dao.command.RewardOrderCommonVO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SearchForManageInfoReq {
    private Long userId;
    private RewardOrderCommonVO vo;
}
