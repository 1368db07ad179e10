/*
 * A plain data holder for a tag name and two Long ids. Lombok generates its accessors and both
 * constructors.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxPublicCreateTagesReq {

    private String tagName;

    private Long publicUserId;

    private Long merchantId;
}
