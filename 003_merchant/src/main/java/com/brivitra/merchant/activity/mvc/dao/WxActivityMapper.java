/*
 * Declares MyBatis queries for hand-painted entries. Each paged list has a count method on the
 * same key, and each Page is bound as page.
 */
package com.brivitra.merchant.activity.mvc.dao;

import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedInfo;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedList;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedScreenList;
import com.brivitra.merchant.base.web.request.Page;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface WxActivityMapper {
    int wxHandPaintedCount(Long activityId);
    /**
     * Keyed by activityUserId rather than activityId; its count is wxHandPaintedInfoCount, and
     * here the Page is bound as page, not as pg like in the activities mapper.
     */
    List<WxHandPaintedInfo> wxHandPaintedInfo(@Param("activityUserId") Long activityUserId, @Param("page") Page page);
    int wxHandPaintedInfoCount(Long activityUserId);
    List<WxHandPaintedList> wxHandPaintedList(@Param("activityId") Long activityId, @Param("page") Page page);
    int wxHandPaintedScreenCount(Long activityId);
    List<WxHandPaintedScreenList> wxHandPaintedScreenList(@Param("activityId") Long activityId, @Param("page") Page page);
}
