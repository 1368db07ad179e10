/*
 * Argument for storeExport that bundles a user id, an OutputStream target and a
 * RewardOrderCommonVO, with Lombok accessors and constructors.
 */
package com.brivitra.merchant.reward.mvc.service.request;

import com.brivitra.merchant.reward.mvc.dao.command.RewardOrderCommonVO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.OutputStream;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StoreExportReq {
    private Long userId;
    private OutputStream out;
    private RewardOrderCommonVO vo;
}
