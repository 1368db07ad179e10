/*
 * Request body that pairs an activity user id with a Page for paged lookups; it has plain
 * accessors and no validation, so either field may be null.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.base.web.request.Page;

public class WxHandPaintedInfoFrom {
    /**
     * 活动用户ID
     */
    private Long activityUserId;

    private Page page;

    public WxHandPaintedInfoFrom() {
    }

    public Long getActivityUserId() {
        return activityUserId;
    }

    public void setActivityUserId(Long activityUserId) {
        this.activityUserId = activityUserId;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
