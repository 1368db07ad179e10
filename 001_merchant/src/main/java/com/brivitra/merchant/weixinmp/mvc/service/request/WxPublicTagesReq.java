/*
 * Holds two Long ids. The all-args constructor takes merchantId first, then publicUserId.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxPublicTagesReq {

    private Long  merchantId;

    private Long  publicUserId;
    
}
