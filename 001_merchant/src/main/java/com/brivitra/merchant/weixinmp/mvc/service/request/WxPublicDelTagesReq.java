/*
 * Carries two Long ids. The all-args constructor takes publicTagId first, then publicUserId.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxPublicDelTagesReq {

    private Long  publicTagId;

    private Long  publicUserId;

}
