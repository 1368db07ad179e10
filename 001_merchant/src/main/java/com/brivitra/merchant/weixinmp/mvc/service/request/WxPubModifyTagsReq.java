/*
 * Holds a tag name with the tag, public-account user and merchant ids used to modify a tag.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxPubModifyTagsReq {
    
    private String tagName;

    private Long publicTagId;

    private Long publicUserId;

    private Long merchantId;
    
}
