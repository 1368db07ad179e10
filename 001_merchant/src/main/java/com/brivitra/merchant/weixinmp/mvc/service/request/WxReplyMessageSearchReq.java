/*
 * Search request holding two Long ids. The all-args constructor takes publicUserId first, then
 * merchantId.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxReplyMessageSearchReq {

    private Long publicUserId;

    private Long merchantId;

}
