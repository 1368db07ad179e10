/*
 * Declares one MyBatis query that returns a user's ranking as a boxed Integer, which is null when
 * no row comes back.
 */
package com.brivitra.merchant.activity.mvc.dao;

import org.apache.ibatis.annotations.Param;

public interface AgentActivityUserShakeTimesCommonMapper {
    Integer getShakeRankingBySignInId(@Param("signInId") Long signInId, @Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId);
}
