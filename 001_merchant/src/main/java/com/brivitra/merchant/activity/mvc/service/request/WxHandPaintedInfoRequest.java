/*
 * Carries an activity user id together with a Page, so a caller can ask for one page of results
 * for that user.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxHandPaintedInfoRequest {
    private Long activityUserId;
    private Page page;
}
