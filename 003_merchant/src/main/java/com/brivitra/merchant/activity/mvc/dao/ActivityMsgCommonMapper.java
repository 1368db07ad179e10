/*
 * Declares MyBatis statements for activity messages and keywords. Single-value methods hand their
 * value straight to the statement, ActivityMsgInfo arguments expose their properties by name, and
 * searchMsg and msgAudit bind several values by @Param name.
 */
package com.brivitra.merchant.activity.mvc.dao;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface ActivityMsgCommonMapper {
    int addKeyWord(ActivityMsgInfo info);
    int countActivityKey(Long activityId);
    int countActivityMsgByKey(ActivityMsgInfo msgSearchForm);
    List<ActivityMsgInfo> export(Long activityId);
    int keyWordDetele(Long id);
    /**
     * Returns nothing, unlike the int-returning writes here, which hand back the affected-row
     * count.
     */
    void msgAudit(@Param("arg0") Long arg0, @Param("value") Long value);
    ActivityMsgInfo msgStatisStics(Long activityId);
    List<ActivityMsgInfo> searchKeyWord(Long activityId);
    List<ActivityMsgInfo> searchMsg(@Param("msgId") Long msgId, @Param("activityId") Long activityId, @Param("activityUserId") Long activityUserId);
    List<ActivityMsgInfo> selectActivityMsg(ActivityMsgInfo msgSearchForm);
    ActivityMsgInfo selectActivityMsgById(Long value);
    ActivityMsgInfo selectByInteractive(Long activityId);
    ActivityMsgInfo selectByKey(Long id);
    ActivityMsgInfo selectMsgInfo(Long value);
    int updateMsg(ActivityMsgInfo msg);
}
