/*
 * Declares MyBatis queries for activities, sign-ins, game rankings, lottery winners, themes and
 * interactive settings. Most paged lists take a Page bound as pg and have a count method taking
 * the same filters without it. Multi-argument methods bind values by @Param name, and
 * single-argument ones pass their value or object straight to the statement.
 */
package com.brivitra.merchant.activity.mvc.dao;

import com.brivinia.partner.platform.model.AgentActivityInteractive;
import com.brivinia.partner.platform.model.AgentActivityInteractiveSetting;
import com.brivinia.partner.platform.model.AgentActivityUser;
import com.brivinia.partner.platform.model.AgentConfig;
import com.brivitra.merchant.activity.mvc.dao.condition.ActivitySignUserSearch;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityLotteryUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityShakeRankingInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityThemeInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityShakeUsersInfo;
import com.brivitra.merchant.base.web.request.Page;
import java.util.List;
import java.util.Map;
import org.apache.ibatis.annotations.Param;

public interface AgentActivitiesCommonMapper {
    /**
     * countActivityGameResult takes the same activityId, interactiveId and round, without the
     * Page.
     */
    List<ActivityShakeRankingInfo> activityGameResult(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId, @Param("pg") Page pg, @Param("round") String round);
    /**
     * Integer-returning counts may come back null when the statement yields no row; int-returning
     * ones such as this need a row, because MyBatis cannot map null to a primitive and throws
     * instead.
     */
    int countActivities(@Param("merchantId") Long merchantId, @Param("flag") Byte flag);
    Integer countActivityGameResult(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId, @Param("round") String round);
    /**
     * Single-object result: MyBatis returns null when no row comes back and throws if more than
     * one does.
     */
    AgentActivityInteractive countSelectInterSet(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId);
    Integer countUsersMessageCount(ActivitySignUserSearch search);
    int countUsersSignIn(ActivitySignUserSearch activitySignUserSearch);
    Integer countUsersSignInCount(ActivitySignUserSearch search);
    /**
     * Takes the same activityId, flag and nickname filters as winnerResultList, without the Page.
     */
    Integer countWinnerResultList(@Param("activityId") Long activityId, @Param("flag") String flag, @Param("nickname") String nickname);
    int createTheme(@Param("activityId") Long activityId, @Param("activityThemeId") Long activityThemeId);
    int editTheme(@Param("activityId") Long activityId, @Param("activityThemeId") Long activityThemeId);
    List<ActivitySignInUserInfo> exportActivitySignIn(Long activityId);
    /**
     * Each row arrives as a map keyed by column label; the Integer value type is not enforced at
     * runtime, so values hold whatever numeric type the driver returns.
     */
    List<Map<String,Integer>> getRoundList(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId);
    /**
     * Takes the same merchantId and flag as countActivities, plus the Page pg.
     */
    List<ActivityInfo> searchActivities(@Param("pg") Page pg, @Param("merchantId") Long merchantId, @Param("flag") Byte flag);
    /**
     * Boxed Integer, so the result may be null.
     */
    Integer searchGameMaxRound(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId);
    List<ActivityShakeRankingInfo> searchGameRanking(@Param("activityId") Long activityId, @Param("num") Integer num, @Param("interactiveId") Long interactiveId);
    List<AgentActivityUser> searchLotteryUsers(@Param("activityId") Long activityId, @Param("num") Integer num, @Param("showNum") Integer showNum);
    List<ActivityShakeUsersInfo> searchPlayUsers(@Param("activityId") Long activityId, @Param("num") Integer num, @Param("interactiveId") Long interactiveId);
    List<ActivitySignInUserInfo> searchSignInUsers(ActivitySignUserSearch activitySignUserSearch);
    Integer searchTeamTotalTimes(@Param("interactiveId") Long interactiveId, @Param("signInId") Long signInId, @Param("activityId") Long activityId);
    /**
     * Takes the same ActivitySignUserSearch as searchSignInUsers and countUsersSignIn; its
     * activityId, page and status are what the statements can read.
     */
    List<ActivitySignInUserInfo> searchUsersSignIn(ActivitySignUserSearch activitySignUserSearch);
    List<AgentConfig> selectByConfig(Long interactiveId);
    AgentActivityInteractive selectByInter(@Param("activityId") Long activityId, @Param("interactiveId") Long interactiveId);
    List<AgentActivityInteractiveSetting> selectBySettingList(Long id);
    /**
     * Takes no arguments.
     */
    List<ActivityThemeInfo> selectByTheme();
    ActivityThemeInfo selectThemeByActivityId(Long activityId);
    List<ActivityLotteryUserInfo> winnerList(Long activityId);
    List<ActivityLotteryUserInfo> winnerResultList(@Param("activityId") Long activityId, @Param("pg") Page pg, @Param("flag") String flag, @Param("nickname") String nickname);
}
