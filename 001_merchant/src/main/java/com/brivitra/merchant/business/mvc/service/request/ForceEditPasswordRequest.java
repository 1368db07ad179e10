/*
 * Pairs a user ID with the forced password-change command held in vo. The all-args constructor
 * takes userId first, then vo.
 */
package com.brivitra.merchant.business.mvc.service.request;

import com.brivitra.merchant.business.mvc.service.command.MainForceEditPasswordCommon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ForceEditPasswordRequest {
    private Long userId;
    private MainForceEditPasswordCommon vo;
}
