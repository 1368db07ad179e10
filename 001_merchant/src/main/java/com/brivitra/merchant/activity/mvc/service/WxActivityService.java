/*
 * Declares the remote contract for interactive WeChat activities, with every operation mapped to
 * POST under "/business-WxActivityService". It covers creating and configuring activities and
 * themes, sign-in and registration of visitors, shake and team games with rankings and rounds,
 * lottery winners, hand-painted entries, and exports. Results mix the dao-layer DTOs, the
 * service-layer DTOs and VOs, and the partner-platform models AgentActivities,
 * AgentActivityGamesRecord and AgentActivityUser. The two searchSignInUsers overloads are told
 * apart by parameter type and are mapped to "/searchSignInUsers-list" and "/searchSignInUsers".
 * teamRefush, teamGameResult and teamGameResultList all return ActivityGameVO, and
 * teamGameResultList also takes one, so one call's result can be passed back in. The checked
 * exceptions differ by method: some declare BaseException, some Exception, and restartGame and
 * getRoundList declare none.
 */
package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityLotteryUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityShakeRankingInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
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
import com.brivitra.merchant.activity.mvc.service.request.ActivityDeteleRequest;
import com.brivitra.merchant.activity.mvc.service.request.ActivityGameResultRequest;
import com.brivitra.merchant.activity.mvc.service.request.ActivityInteractivePhoneRequest;
import com.brivitra.merchant.activity.mvc.service.request.ActivityInteractiveRequest;
import com.brivitra.merchant.activity.mvc.service.request.ActivityInteractiveSearchSettingRequest;
import com.brivitra.merchant.activity.mvc.service.request.ActivityInteractiveSetReqeust;
import com.brivitra.merchant.activity.mvc.service.request.ActivityInteractiveSettingRequest;
import com.brivitra.merchant.activity.mvc.service.request.ActivitySignInUserAuditRequest;
import com.brivitra.merchant.activity.mvc.service.request.CreateActivityRequest;
import com.brivitra.merchant.activity.mvc.service.request.CreateThemeRequest;
import com.brivitra.merchant.activity.mvc.service.request.ExportWxSignInRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetLotteryUsersRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetPlaySettingRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetPlayUsersRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetQrcodeRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetRedirectUrlRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetRoundListRequest;
import com.brivitra.merchant.activity.mvc.service.request.IsActivityInTimeRequest;
import com.brivitra.merchant.activity.mvc.service.request.MerchantActivityRequest;
import com.brivitra.merchant.activity.mvc.service.request.ModifyActivityRequest;
import com.brivitra.merchant.activity.mvc.service.request.RestartGameRequest;
import com.brivitra.merchant.activity.mvc.service.request.SavePlayUsersAndGetPlaySetRequest;
import com.brivitra.merchant.activity.mvc.service.request.SaveShakeTimesRequest;
import com.brivitra.merchant.activity.mvc.service.request.SaveSignInAndGetActivityInfoRequest;
import com.brivitra.merchant.activity.mvc.service.request.SaveWinnerRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchActivitiesRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchActivityRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchActivitySettingRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchRankingOfGameRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchSignInUsersRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchThemeRequest;
import com.brivitra.merchant.activity.mvc.service.request.SignInCountRequest;
import com.brivitra.merchant.activity.mvc.service.request.SignInSetRequest;
import com.brivitra.merchant.activity.mvc.service.request.SignInUsersRequest;
import com.brivitra.merchant.activity.mvc.service.request.SignSearchRequest;
import com.brivitra.merchant.activity.mvc.service.request.StartShakeGameRequest;
import com.brivitra.merchant.activity.mvc.service.request.TeamGameResultRequest;
import com.brivitra.merchant.activity.mvc.service.request.TeamPhoneResultRequest;
import com.brivitra.merchant.activity.mvc.service.request.TeamRefreshResultRequest;
import com.brivitra.merchant.activity.mvc.service.request.TeamRefushRequest;
import com.brivitra.merchant.activity.mvc.service.request.TeamUserMsgSearchRequest;
import com.brivitra.merchant.activity.mvc.service.request.WinnerListRequest;
import com.brivitra.merchant.activity.mvc.service.request.WinnerListResultRequest;
import com.brivitra.merchant.activity.mvc.service.request.WxHandPaintedInfoRequest;
import com.brivitra.merchant.activity.mvc.service.request.WxHandPaintedListRequest;
import com.brivitra.merchant.activity.mvc.service.request.WxHandPaintedRequest;
import com.brivitra.merchant.activity.mvc.service.request.WxHandPaintedScreenRequest;
import com.brivitra.merchant.activity.mvc.service.request.WxUserSignInNewRequest;
import com.brivitra.merchant.activity.mvc.service.request.WxUserSignInRequest;
import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivityGamesRecord;
import com.brivinia.partner.platform.model.AgentActivityUser;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 微信互动活动接口
 */
@RequestMapping(value = "/business-WxActivityService")
public interface WxActivityService {

    /**
     * 获取活动签到用户信息
     *
     * @return List
     */
    @RequestMapping(value = "/searchSignInUsers-list", method = RequestMethod.POST)
    List<ActivitySignInUserInfo> searchSignInUsers(SearchSignInUsersRequest searchSignInUsersRequest)throws Exception;

    /**
     * 获取重定向 URL
     *
     * @param getRedirectUrlRequest (活动ID，店铺ID)
     * @return String
     */
    @RequestMapping(value = "/getRedirectURL", method = RequestMethod.POST)
    String getRedirectURL(GetRedirectUrlRequest getRedirectUrlRequest) throws BaseException;

    /**
     * 参加签到保存数据并获取相关活动信息
     */
    @RequestMapping(value = "/saveSignInAndGetActivityInfo", method = RequestMethod.POST)
    ActivityPhoneInfo saveSignInAndGetActivityInfo(SaveSignInAndGetActivityInfoRequest request) throws BaseException;

    /**
     * 根据id获取一份微信互动活动信息
     * @param request(活动ID)
     */
    @RequestMapping(value = "/searchActivity", method = RequestMethod.POST)
    AgentActivities searchActivity(SearchActivityRequest request) throws BaseException;

    /**
     * 修改活动状态
     * @param modifyActivityRequest(商家ID，活动ID，status)
     */
    @RequestMapping(value = "/modifyActivity", method = RequestMethod.POST)
    void modifyActivity(ModifyActivityRequest modifyActivityRequest) throws BaseException;

    /**
     * 获取活动列表
     * @param request(商家ID，offset，limit)
     * @return  ActivitySearchResult
     */
    @RequestMapping(value = "/searchActivities", method = RequestMethod.POST)
    ActivitySearchResult searchActivities(SearchActivitiesRequest request)throws BaseException;

    /**
     * 获取活动中签到用户列表
     * @param signInUsersRequest(活动id, offset, limit)
     * @return ActivitySignInUserSearchResult
     */
    @RequestMapping(value = "/searchSignInUsers", method = RequestMethod.POST)
    ActivitySignInUserSearchResult searchSignInUsers(SignInUsersRequest signInUsersRequest)throws BaseException;

    /**
     * 修改签到用户status字段
     * @param activitySignInUserAuditRequest
     * @throws BaseException
     */
    @RequestMapping(value = "/activitySignInUserAudit", method = RequestMethod.POST)
    void activitySignInUserAudit(ActivitySignInUserAuditRequest activitySignInUserAuditRequest) throws BaseException;

    /**
     * 获取活动设置条件
     * @param request(活动ID)
     * @return ActivitySettingSearchResult
     * @throws BaseException
     */
    @RequestMapping(value = "/searchActivitySetting", method = RequestMethod.POST)
    ActivitySettingSearchResult searchActivitySetting(SearchActivitySettingRequest request)throws BaseException;

    /**
     * 活动摇一摇
     * @param saveShakeTimesRequest(用户id， 活动id...)
     */
    @RequestMapping(value = "/saveShakeTimes", method = RequestMethod.POST)
    AgentActivityGamesRecord saveShakeTimes(SaveShakeTimesRequest saveShakeTimesRequest)throws BaseException;

    /**
     * 获取活动游戏排行榜
     * @return List
     */
    @RequestMapping(value = "/searchRankingOfGame", method = RequestMethod.POST)
    List<ActivityShakeRankingInfo> searchRankingOfGame(SearchRankingOfGameRequest request)throws BaseException;

    /**
     * 获取游戏参与条件
     * @param getPlaySettingRequest
     * @return map
     * @throws Exception
     */
    @RequestMapping(value = "/getPlaySetting", method = RequestMethod.POST)
    Map<String,String> getPlaySetting(GetPlaySettingRequest getPlaySettingRequest)throws Exception;

    /**
     * 查询游戏用户
     * @param getPlayUsersRequest
     * @return List
     * @throws Exception
     */
    @RequestMapping(value = "/getPlayUsers", method = RequestMethod.POST)
    List<ActivityShakeUsersInfo> getPlayUsers(GetPlayUsersRequest getPlayUsersRequest)throws Exception;

    /**
     * 开始摇一摇游戏
     * @param startShakeGameRequest
     */
    @RequestMapping(value = "/startShakeGame", method = RequestMethod.POST)
    void startShakeGame(StartShakeGameRequest startShakeGameRequest)throws BaseException;

    /**查询update_time最新的一条活动
     * @param merchantActivityRequest(商家id)
     * @return ActivityInteractiveDTO
     * @throws Exception
     */
    @RequestMapping(value = "/merchantActivity", method = RequestMethod.POST)
    ActivityInteractiveDTO merchantActivity(MerchantActivityRequest merchantActivityRequest) throws Exception;

    /**
     * 微信互动 删除一个活动
     * @param activityDeteleRequest
     * @throws BaseException
     */
    @RequestMapping(value = "/activityDetele", method = RequestMethod.POST)
    void activityDetele(ActivityDeteleRequest activityDeteleRequest) throws BaseException;

    /**
     * 微信互动
     * @param activityInteractiveRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/activityInteractive", method = RequestMethod.POST)
    List<Interactive> activityInteractive(ActivityInteractiveRequest activityInteractiveRequest) throws BaseException;

    /**
     * 获取二维码
     * @param getQrcodeRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/getQrcode", method = RequestMethod.POST)
    String getQrcode(GetQrcodeRequest getQrcodeRequest) throws BaseException;

    /**
     *   签到设置查询
     * @param ActivityId
     * @return
     */
    @RequestMapping(value = "/signSearch", method = RequestMethod.POST)
    ActivitySettingInfo signSearch(SignSearchRequest ActivityId) throws BaseException;

    /**
     * 签到设置
     * @param signInSetRequest
     * @throws BaseException
     */
    @RequestMapping(value = "/SignInSet", method = RequestMethod.POST)
    void SignInSet(SignInSetRequest signInSetRequest) throws BaseException;

    /**
     * 创建微信全套活动
     * @param activityInteractiveSetReqeust
     * @throws BaseException
     */
    @RequestMapping(value = "/activityInteractiveSet", method = RequestMethod.POST)
    void activityInteractiveSet(ActivityInteractiveSetReqeust activityInteractiveSetReqeust) throws BaseException;

    /**
     * 根据id查询相关信息和活动
     * @param activityInteractiveSearchSettingRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/activityInteractiveSearchSetting", method = RequestMethod.POST)
    Map<String,String> activityInteractiveSearchSetting(ActivityInteractiveSearchSettingRequest activityInteractiveSearchSettingRequest) throws BaseException;

    /**
     * 保存signIn数据和活动设置数据
     * @param activityInteractiveSettingRequest
     * @throws BaseException
     */
    @RequestMapping(value = "/activityInteractiveSetting", method = RequestMethod.POST)
    void activityInteractiveSetting(ActivityInteractiveSettingRequest activityInteractiveSettingRequest) throws BaseException;

    /**
     * 创建微信互动活动
     * @param createActivityRequest
     * @throws Exception
     */
    @RequestMapping(value = "/createActivity", method = RequestMethod.POST)
    void createActivity(CreateActivityRequest createActivityRequest) throws Exception ;

    /**
     * 导出签到用户
     * @param exportWxSignInRequest
     * @throws Exception
     */
    @RequestMapping(value = "/exportWxSignIn", method = RequestMethod.POST)
    void exportWxSignIn(ExportWxSignInRequest exportWxSignInRequest) throws Exception;

    /**
     * 顾客注册，验证码验证
     * @param wxUserSignInRequest
     * @throws BaseException
     */
    @RequestMapping(value = "/wxUserSignIn", method = RequestMethod.POST)
    Integer wxUserSignIn(WxUserSignInRequest wxUserSignInRequest) throws BaseException;

    /**
     * 保存参与游戏的用户 以及获取游戏信息
     * @param savePlayUsersAndGetPlaySetRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/savePlayUsersAndGetPlaySet", method = RequestMethod.POST)
    ActivityInteractiveDTO savePlayUsersAndGetPlaySet(SavePlayUsersAndGetPlaySetRequest savePlayUsersAndGetPlaySetRequest) throws BaseException;

    /**
     * 根据id查询signIn和activity设置
     */
    @RequestMapping(value = "/activityInteractivePhone", method = RequestMethod.POST)
    List<Interactive> activityInteractivePhone(ActivityInteractivePhoneRequest activityInteractivePhoneRequest) throws BaseException;

    /**
     * 查询签到用户数量
     *
     * @param signInCountRequest
     * @return count
     */
    @RequestMapping(value = "/signInCount", method = RequestMethod.POST)
    ActivityPhoneInfo signInCount(SignInCountRequest signInCountRequest) throws BaseException;

    /**
     * 判断签到活动是否在指定时间内
     * @param IsActivityInTimeRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/isActivityInTime", method = RequestMethod.POST)
    boolean isActivityInTime(IsActivityInTimeRequest IsActivityInTimeRequest) throws BaseException;

    /**
     * 保存活动游戏初始结果
     * @param activityGameResultRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/activityGameResult", method = RequestMethod.POST)
    Map<String, Object> activityGameResult(ActivityGameResultRequest activityGameResultRequest) throws BaseException;

    /**
     * 游戏中用户查询和活动图片查询
     * @param teamUserMsgSearchRequest
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/teamUserMsgSearch", method = RequestMethod.POST)
    List<ActivityGameResult> teamUserMsgSearch(TeamUserMsgSearchRequest teamUserMsgSearchRequest) throws BaseException;

    /**
     * 点击按钮 更新参与游戏数量 并返回最终结果
     *
     * @param teamRefushRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/teamRefush", method = RequestMethod.POST)
    ActivityGameVO teamRefush(TeamRefushRequest teamRefushRequest) throws Exception;

    /**
     * 保存用户游戏结果 查询相关用户 信息
     *
     * @param teamGameResultRequest
     * @return
     */
    @RequestMapping(value = "/teamGameResult", method = RequestMethod.POST)
    ActivityGameVO teamGameResult(TeamGameResultRequest teamGameResultRequest) throws Exception;

    /**
     * 根据activity[]组装对象 查询数量
     *
     * @param activityGameVO
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/teamGameResultList", method = RequestMethod.POST)
    ActivityGameVO teamGameResultList(ActivityGameVO activityGameVO) throws Exception;

    /**
     * 游戏结束后再次提交手机号码
     *
     * @param teamPhoneResultRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/teamPhoneResult", method = RequestMethod.POST)
    ActivityGameResult teamPhoneResult(TeamPhoneResultRequest teamPhoneResultRequest) throws Exception;

    /**
     * 刷新排行榜
     *
     * @param teamRefreshResultRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/teamRefreshResult", method = RequestMethod.POST)
    List<ActivityGameResult> teamRefreshResult(TeamRefreshResultRequest teamRefreshResultRequest) throws Exception;

    /**
     * 获取指定人数活动中签到用户
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/getLotteryUsers", method = RequestMethod.POST)
    List<AgentActivityUser> getLotteryUsers(GetLotteryUsersRequest request) throws BaseException;

    /**
     * 保存中奖的签到用户
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/saveWinner", method = RequestMethod.POST)
    boolean saveWinner(SaveWinnerRequest request) throws BaseException;

    /**
     * 根据条件查找中奖的签到用户列表
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/winnerList", method = RequestMethod.POST)
    List<ActivityLotteryUserInfo> winnerList(WinnerListRequest request) throws BaseException;

    /**
     * 分页查询中奖记录并按条件筛选
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/winnerListResult", method = RequestMethod.POST)
    Map<String, Object> winnerListResult(WinnerListResultRequest request) throws BaseException;

    /**
     * 校验活动内签到数据的注册情况
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/wxUserSignInNew", method = RequestMethod.POST)
    Map<String, Object> wxUserSignInNew(WxUserSignInNewRequest request) throws BaseException;

    /**
     * 重新开始游戏创建新的场次
     * @param request
     */
    @RequestMapping(value = "/restartGame", method = RequestMethod.POST)
    void restartGame(RestartGameRequest request);

    /**
     * Served at "/business-WxActivityService/getRoundList". This method declares no checked
     * exception, like restartGame just above it. An implementation can therefore signal failure
     * only with an unchecked exception, and callers are not forced to handle one. Each list
     * element is a map from String keys to boxed Integer values. A caller that unboxes a value to
     * int must first allow for a missing key or a null value, since either case yields null and
     * unboxing null throws NullPointerException. An empty list is a valid return under this
     * signature.
     */
    @RequestMapping(value = "/getRoundList", method = RequestMethod.POST)
    List<Map<String, Integer>> getRoundList(GetRoundListRequest request);

    /**
     * Served at "/business-WxActivityService/searchTheme". It returns a single ActivityThemeDto
     * for the given SearchThemeRequest. Unlike most activity lookups above, which declare
     * BaseException, this one declares the broad checked Exception. Callers must therefore catch
     * Exception, or rethrow it, rather than only the narrower type.
     */
    @RequestMapping(value = "/searchTheme", method = RequestMethod.POST)
    ActivityThemeDto searchTheme(SearchThemeRequest request) throws Exception;

    /**
     * Served at "/business-WxActivityService/createTheme". The return type is void, so nothing
     * about the created theme comes back through this call. A caller that needs the stored result
     * has to read it back separately, for example through searchTheme, which takes its own request
     * type. Failure reaches the caller only as a thrown Exception.
     */
    @RequestMapping(value = "/createTheme", method = RequestMethod.POST)
    void createTheme(CreateThemeRequest request) throws Exception;

    /**
     * Served at "/business-WxActivityService/wxHandPainted". The method is void and declares
     * Exception, so a caller learns the outcome only by whether it returns normally or throws. Any
     * data it stores is not handed back here. It must be fetched afterwards through one of the
     * wxHandPainted query methods below.
     */
    @RequestMapping(value = "/wxHandPainted", method = RequestMethod.POST)
    void wxHandPainted(WxHandPaintedRequest request) throws Exception;

    /**
     * Served at "/business-WxActivityService/wxHandPaintedList". The whole result comes back as
     * one WxHandPaintedListVO rather than a raw List. Any paging or count data therefore travels
     * inside that object and not in the method signature. The broad checked Exception must be
     * handled by callers.
     */
    @RequestMapping(value = "/wxHandPaintedList", method = RequestMethod.POST)
    WxHandPaintedListVO wxHandPaintedList(WxHandPaintedListRequest request) throws Exception;

    /**
     * Served at "/business-WxActivityService/wxHandPaintedInfo". It returns a single
     * WxHandPaintedInfoVO for the given request, and declares the broad checked Exception like the
     * other hand-painted methods.
     */
    @RequestMapping(value = "/wxHandPaintedInfo", method = RequestMethod.POST)
    WxHandPaintedInfoVO wxHandPaintedInfo(WxHandPaintedInfoRequest request) throws Exception;

    /**
     * Served at "/business-WxActivityService/wxHandPaintedScreen". It returns a
     * WxHandPaintedScreenListVO, a type separate from WxHandPaintedListVO, so the screen view and
     * the list view cannot be used in place of each other. Like the other hand-painted methods it
     * accepts only POST and declares the broad checked Exception.
     */
    @RequestMapping(value = "/wxHandPaintedScreen", method = RequestMethod.POST)
    WxHandPaintedScreenListVO wxHandPaintedScreen(WxHandPaintedScreenRequest request) throws Exception;
}
