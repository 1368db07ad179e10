/*
 * Body for refreshOrderStatusStore, pairing a user id with a RewardOrderCommonVO; Lombok generates
 * the accessors and both constructors.
 */
package com.brivitra.merchant.reward.mvc.service.request;

import com.brivitra.merchant.reward.mvc.dao.command.RewardOrderCommonVO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefreshOrderStatusStoreReq {
    private Long userId;
    private RewardOrderCommonVO vo;
}
