/*
 * Declares MyBatis queries over game results for an activity and interactive pair. countGameResult
 * and teamResult take a whole ActivityGameVO whose properties the mapped statements read, while
 * the rest bind each argument under its @Param name.
 */
package com.brivitra.merchant.activity.mvc.dao;

import com.brivitra.merchant.activity.mvc.service.dto.ActivityGameResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityGameVO;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface ActivityGameRecordCommonMapper {
    int countGameResult(ActivityGameVO result);
    List<ActivityGameResult> searchTeamUserMsg(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId, @Param("num") Long num, @Param("showNum") Long showNum);
    /**
     * arg3 is a primitive long, so unlike the Long arguments beside it, it cannot be passed as
     * null.
     */
    ActivityGameResult teamPhoneResult(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId, @Param("activityUserId") Long activityUserId, @Param("arg3") long arg3);
    List<ActivityGameResult> teamRefresh(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId, @Param("num") Long num, @Param("arg3") long arg3);
    List<ActivityGameResult> teamResult(ActivityGameVO result);
    ActivityGameResult teamVS(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId);
}
