package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.activity.mvc.dao.condition.ActivitySignUserSearch;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityLotteryUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityShakeRankingInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
import com.brivitra.merchant.activity.mvc.service.command.ActivityCreate;
import com.brivitra.merchant.activity.mvc.service.command.ActivityModify;
import com.brivitra.merchant.activity.mvc.service.command.ActivitySignInAudit;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityGameResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityGameVO;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityInteractiveDTO;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityPhoneInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySearchResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySettingInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySettingSearchResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityShakeUsersInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySignInUserSearchResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityThemeDto;
import com.brivitra.merchant.activity.mvc.service.dto.Interactive;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedInfoVO;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedListVO;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedScreenListVO;
import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivityGamesRecord;
import com.brivinia.partner.platform.model.AgentActivityUser;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Most methods declare BaseException, but several declare Exception and two declare none, so
 * callers must follow each method's own throws clause.
 */
public interface WxActivityService {

    /**
     * Overloaded with the method below by argument order. With activityId last it returns a plain
     * list and throws Exception. With activityId first and a Page it returns a paged result and
     * throws BaseException.
     */
    List<ActivitySignInUserInfo> searchSignInUsers(ActivitySignUserSearch activityQuestionInfo, Long activityId) throws Exception;

    String getRedirectURL(Long activityId, Long pid) throws BaseException;

    ActivityPhoneInfo saveSignInAndGetActivityInfo(String openid, Long pid, Map wx, String phone) throws BaseException;

    AgentActivities searchActivity(Long id, Long merchantId) throws BaseException;

    void modifyActivity(Long id, ActivityModify activityModify) throws BaseException;

    ActivitySearchResult searchActivities(Long merchantId, Byte audit, Page page) throws BaseException;

    ActivitySignInUserSearchResult searchSignInUsers(Long activityId, ActivitySignUserSearch activityQuestionInfo, Page page) throws BaseException;


    void activitySignInUserAudit(Long activityId, ActivitySignInAudit activitySignInAudit) throws BaseException;

    ActivitySettingSearchResult searchActivitySetting(Long activityId, Long merchantId) throws BaseException;

    AgentActivityGamesRecord saveShakeTimes(Long wxArrangeId, Long merchantId, String openId, Long agentActivityUserId) throws BaseException;

    List<ActivityShakeRankingInfo> searchRankingOfGame(Long id, Long activityId, Integer count,Long userId) throws BaseException;

    Map<String, String> getPlaySetting(Long activityId, Long agentActivityUserId, Long agentId) throws Exception;

    List<ActivityShakeUsersInfo> getPlayUsers(Long activityId, Long agentActivityUserId, Integer status, Long agentId) throws Exception;

    void startShakeGame(Long activityId, Long agentId, Long agentActivityUserId) throws BaseException;

    ActivityInteractiveDTO merchantActivity(Long activityId, Long agentId, Long agentActivityUserId) throws Exception;

    void activityDetele(Long activityId, Long merchantId) throws BaseException;

    List<Interactive> activityInteractive(Long activityId, Long merchantId) throws BaseException;

    String getQrcode(Long activityId,Long merchantId)throws BaseException;

    ActivitySettingInfo signSearch(Long activityId,Long merchantId)throws BaseException;

    void SignInSet(ActivitySettingInfo activitySettingInfo, Long aid)throws BaseException;

    void activityInteractiveSet(Long aid, Long pid, Long number,String type)throws BaseException;

    /**
     * Returns String values, unlike the Map<String, Object> that activityInteractiveSetting
     * accepts.
     */
    Map<String, String> activityInteractiveSearchSetting(Long activityId, Long pid, Long userId)throws BaseException;

    void activityInteractiveSetting(Long activityId, Long pid, Long number, Map<String, Object> settings) throws BaseException;

    /**
     * Declares Exception rather than BaseException, so callers need a broader catch than for the
     * neighbouring methods.
     */
    void createActivity(Long pid,ActivityCreate activityCreate) throws Exception;

    void exportWxSignIn(Long id, Long aid,OutputStream outputStream) throws Exception;

    Integer wxUserSignIn(Long pid, Long id) throws BaseException;

    ActivityInteractiveDTO savePlayUsersAndGetPlaySet(Long activityId, Long agentId, Long agentActivityUserId) throws BaseException;

    List<Interactive> activityInteractivePhone(Long activityId) throws BaseException;

    ActivityPhoneInfo signInCount(Long activityId)throws BaseException;

    /**
     * Primitive boolean result, so callers never receive null.
     */
    boolean isActivityInTime(Long id)throws BaseException;

    /**
     * Values are typed Object, so callers cast each entry to its concrete type.
     */
    Map<String,Object> activityGameResult(Long id, Long activityId, Page page, Long pid,String key)throws BaseException;

    List<ActivityGameResult> teamUserMsgSearch(Long id, Long pid, Long activityId,Long pageSize)throws BaseException;

    ActivityGameVO teamRefush(Long activityId, Long teamId, Long pid)throws Exception;

    ActivityGameVO teamGameResult(Long id,Long activityId,Long pid)throws Exception;

    ActivityGameVO teamGameResultList(ActivityGameVO activityGameVO)throws Exception;

    ActivityGameResult teamPhoneResult(Long id, Long pid, Long userId)throws Exception;

    List<ActivityGameResult> teamRefreshResult(Long aid, Long pid)throws Exception;

    /**
     * Takes the page as a plain Integer number rather than a Page object, unlike the other paged
     * methods.
     */
    List<AgentActivityUser>  getLotteryUsers(Long id, Long activityId, Integer status, Integer page)throws BaseException;

    /***
     * 抽奖
     * @param activityId 活动id
     * @param pid 用户id
     */
    boolean saveWinner(Long activityId, Long pid, Long agentActivityUserId) throws BaseException;

    /***
     * 历史中奖列表
     * @param pid 用户id
     */
    List<ActivityLotteryUserInfo> winnerList(Long id, Long pid) throws BaseException;

    /**
     * Dates are passed as Strings; their expected format is fixed by the implementation, not by
     * this signature.
     */
    Map<String,Object> winnerListResult(Long id, Page page, Long pid,String startDate,String endDate)throws BaseException;

    Map<String, Object> wxUserSignInNew(Long activityId, Long merchantId) throws BaseException;

    /**
     * No throws clause, so an implementation can only fail with unchecked exceptions, and callers
     * get no compile-time prompt to handle them.
     */
    void  restartGame(Long id, Long activityId,Long pid);

    /**
     * Also declares no checked exception; each round comes back as a String-to-Integer map.
     */
    List<Map<String,Integer>> getRoundList(Long id,Long activityId);

    ActivityThemeDto searchTheme(Long activityId) throws Exception;

    void createTheme(Long themeId,Long activityId)throws Exception;

    void wxHandPainted(Long id,Long top,String param)throws Exception;

    /**
     * Paged through the shared Page type, like wxHandPaintedInfo and wxHandPaintedScreen below.
     */
    WxHandPaintedListVO wxHandPaintedList(Long id, Page page)throws Exception;

    WxHandPaintedInfoVO wxHandPaintedInfo(Long id,Page page)throws Exception;

    WxHandPaintedScreenListVO wxHandPaintedScreen(Long id, Page page)throws Exception;
}
