/*
 * Binds fan search criteria and paging from a request.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansSearchInfo;
import lombok.Data;

@Data
public class WXPublicQueryFansForm {
    private Long publicTagId;
    private Long publicUserId;
    private String nickname;
    private Page page;

    public WxPublicFansSearchInfo toWxPublicFansSearchInfo(){
        // Arguments are passed by position, so this order must match the constructor's parameter
        // order.
        return new WxPublicFansSearchInfo(this.publicTagId,this.publicUserId,this.nickname,this.page);
    }
}
