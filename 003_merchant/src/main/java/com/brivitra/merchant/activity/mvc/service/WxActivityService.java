/*
 * Declares the operations behind a WeChat event run by a merchant: creating, changing, listing and
 * deleting activities, handling and auditing sign-ins, running interactive games such as shake,
 * team and lottery rounds, and managing themes and hand-painted signatures. Many methods take a
 * merchantId next to the activityId, while calls made for one attendee take an activityUserId.
 * Paged queries take a Page and return either a result object or a Map. Most methods declare
 * BaseException, several declare the broader Exception, and restartGame and getRoundList declare
 * none.
 */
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

public interface WxActivityService {

    /**
     * Overloaded with the method below by argument order. With merchantId last it returns a plain
     * list and throws Exception. With merchantId first and a Page it returns a paged result and
     * throws BaseException.
     */
    List<ActivitySignInUserInfo> searchSignInUsers(ActivitySignUserSearch activitySignUserSearch, Long merchantId) throws Exception;

    String getRedirectURL(Long activityId, Long merchantId) throws BaseException;

    /**
     * Takes an authorization code with the raw token Map and appId, the same shapes
     * WXPublicAuthorizedServer's token calls use, and returns phone-facing activity info.
     */
    ActivityPhoneInfo saveSignInAndGetActivityInfo(String code, Long activityId, Map weixinToken, String appId) throws BaseException;

    AgentActivities searchActivity(Long activityId, Long merchantId) throws BaseException;

    /**
     * Takes merchantId first, then a command object; createActivity uses the same order but
     * declares the broader Exception.
     */
    void modifyActivity(Long merchantId, ActivityModify activityModify) throws BaseException;

    /**
     * audit is a boxed Byte passed alongside the Page, so a caller may pass null.
     */
    ActivitySearchResult searchActivities(Long merchantId, Byte audit, Page page) throws BaseException;

    ActivitySignInUserSearchResult searchSignInUsers(Long merchantId, ActivitySignUserSearch activitySignUserSearch, Page page) throws BaseException;


    void activitySignInUserAudit(Long merchantId, ActivitySignInAudit activitySignInAudit) throws BaseException;

    ActivitySettingSearchResult searchActivitySetting(Long merchantId, Long activityId) throws BaseException;

    /**
     * times is passed as a String rather than a number.
     */
    AgentActivityGamesRecord saveShakeTimes(Long activityId, Long signInId, String times, Long interactiveId) throws BaseException;

    List<ActivityShakeRankingInfo> searchRankingOfGame(Long merchantId, Long activityId, Integer count,Long interactiveId) throws BaseException;

    /**
     * Returns settings as String-to-String; activityInteractiveSearchSetting returns the same map
     * type for the same three ids, while activityInteractiveSetting takes Object values.
     */
    Map<String, String> getPlaySetting(Long merchantId, Long activityId, Long interactiveId) throws Exception;

    List<ActivityShakeUsersInfo> getPlayUsers(Long merchantId, Long activityId, Integer num, Long interactiveId) throws Exception;

    /**
     * Argument order varies across these methods (activityId before merchantId here, merchantId
     * first in getPlaySetting); all are Long, so a swapped call still compiles.
     */
    void startShakeGame(Long activityId, Long merchantId, Long interactiveId) throws BaseException;

    ActivityInteractiveDTO merchantActivity(Long activityId, Long merchantId, Long interactiveId) throws Exception;

    void activityDetele(Long activityId, Long merchantId) throws BaseException;

    List<Interactive> activityInteractive(Long activityId, Long merchantId) throws BaseException;

    String getQrcode(Long activityId,Long merchantId)throws BaseException;

    ActivitySettingInfo signSearch(Long activityId,Long merchantId)throws BaseException;

    /**
     * Takes the same ActivitySettingInfo type that signSearch returns.
     */
    void SignInSet(ActivitySettingInfo activitySettingInfo, Long merchantId)throws BaseException;

    /**
     * status is a free String, not an enum or flag.
     */
    void activityInteractiveSet(Long merchantId, Long activityId, Long interactiveId,String status)throws BaseException;

    Map<String, String> activityInteractiveSearchSetting(Long merchantId, Long activityId, Long interactiveId)throws BaseException;

    void activityInteractiveSetting(Long merchantId, Long activityId, Long interactiveId, Map<String, Object> settings) throws BaseException;

    void createActivity(Long merchantId,ActivityCreate activityCreate) throws Exception;

    void exportWxSignIn(Long activityId, Long merchantId,OutputStream outputStream) throws Exception;

    /**
     * Same inputs as wxUserSignInNew, which returns a Map<String,Object> instead of an Integer.
     */
    Integer wxUserSignIn(Long activityUserId, Long activityId) throws BaseException;

    /**
     * Returns the same ActivityInteractiveDTO type as merchantActivity but is keyed by
     * activityUserId instead of merchantId.
     */
    ActivityInteractiveDTO savePlayUsersAndGetPlaySet(Long activityId, Long interactiveId, Long activityUserId) throws BaseException;

    List<Interactive> activityInteractivePhone(Long activityId) throws BaseException;

    ActivityPhoneInfo signInCount(Long activityId)throws BaseException;

    boolean isActivityInTime(Long activityId)throws BaseException;

    /**
     * round is a String and the result is an untyped Map<String,Object>.
     */
    Map<String,Object> activityGameResult(Long activityId, Long interactiveId, Page page, Long merchantId,String round)throws BaseException;

    /**
     * Takes num and pageSize as Long values instead of a Page, unlike the other paged queries.
     */
    List<ActivityGameResult> teamUserMsgSearch(Long activityId, Long interactiveId, Long num,Long pageSize)throws BaseException;

    ActivityGameVO teamRefush(Long activityId, Long interactiveId, Long num)throws Exception;

    ActivityGameVO teamGameResult(Long activityId,Long interactiveId,Long num)throws Exception;

    /**
     * Takes an ActivityGameVO instead of ids and returns the same type.
     */
    ActivityGameVO teamGameResultList(ActivityGameVO activityGameVO)throws Exception;

    ActivityGameResult teamPhoneResult(Long activityId, Long interactiveId, Long activityUserId)throws Exception;

    List<ActivityGameResult> teamRefreshResult(Long activityId, Long interactiveId)throws Exception;

    /**
     * Takes the paging as plain Integer numbers (num, showNum) rather than a Page object, unlike
     * the other paged methods.
     */
    List<AgentActivityUser>  getLotteryUsers(Long merchantId, Long activityId, Integer num, Integer showNum)throws BaseException;

    /***
     * 抽奖
     * @param activityId 活动id
     */
    boolean saveWinner(Long merchantId, Long activityId, Long activityUserId) throws BaseException;

    /***
     * 历史中奖列表
     */
    List<ActivityLotteryUserInfo> winnerList(Long merchantId, Long activityId) throws BaseException;

    /**
     * flag and nickname are passed as Strings, unchanged, to the winner list queries.
     */
    Map<String,Object> winnerListResult(Long merchantId, Page page, Long activityId,String flag,String nickname)throws BaseException;

    Map<String, Object> wxUserSignInNew(Long activityUserId, Long activityId) throws BaseException;

    /**
     * Declares no checked exception, unlike startShakeGame, which takes the same three ids in the
     * same order.
     */
    void  restartGame(Long activityId, Long merchantId,Long interactiveId);

    /**
     * interactiveId comes before activityId here, the reverse of most other methods.
     */
    List<Map<String,Integer>> getRoundList(Long interactiveId,Long activityId);

    ActivityThemeDto searchTheme(Long activityId) throws Exception;

    void createTheme(Long activityId,Long activityThemeId)throws Exception;

    void wxHandPainted(Long activityUserId,Long activityId,String signPictures)throws Exception;

    WxHandPaintedListVO wxHandPaintedList(Long activityId, Page page)throws Exception;

    /**
     * Keyed by merchantId and activityUserId with no activityId, unlike the other hand-painted
     * calls.
     */
    WxHandPaintedInfoVO wxHandPaintedInfo(Long merchantId, Long activityUserId,Page page)throws Exception;

    WxHandPaintedScreenListVO wxHandPaintedScreen(Long activityId, Page page)throws Exception;
}
