/*
 * Serves the HTTP endpoints under /activity that run an event: guests sign in and play from their
 * phones, while the logged-in merchant manages the event, drives the big screen, draws lottery
 * winners, picks themes and reviews hand-drawn signatures. Almost every handler checks a few
 * parameters, calls WxActivityService (which does the real work), and wraps the result. Page
 * endpoints return a ModelAndView, and on failure switch to the "error/error" view with a message.
 * JSON endpoints return a Response carrying a success flag and, on failure, err_code and err_msg.
 * Phone-side handlers take activity and user ids from the request. Merchant-side handlers also
 * pass the merchant id of the session user from getUser(session) to the service, so a merchant's
 * calls run against that merchant's own id.
 */
package com.brivitra.merchant.activity.web.controller;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.activity.mvc.dao.condition.ActivitySignUserSearch;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityLotteryUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityShakeRankingInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
import com.brivitra.merchant.activity.mvc.service.ActivityMsgService;
import com.brivitra.merchant.activity.mvc.service.WxActivityService;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityGameVO;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityInteractiveDTO;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityPhoneInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySettingInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedInfoVO;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedListVO;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedScreenListVO;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityGameOver;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityNotExistsException;
import com.brivitra.merchant.activity.web.common.BeanToMapUtils;
import com.brivitra.merchant.activity.web.controller.exception.ActivityNotInActivityTime;
import com.brivitra.merchant.activity.web.request.ActivityCreateForm;
import com.brivitra.merchant.activity.web.request.ActivityGameResultForm;
import com.brivitra.merchant.activity.web.request.ActivityLotteryResultForm;
import com.brivitra.merchant.activity.web.request.ActivityModifyForm;
import com.brivitra.merchant.activity.web.request.ActivitySearchForm;
import com.brivitra.merchant.activity.web.request.ActivitySettingForm;
import com.brivitra.merchant.activity.web.request.ActivitySignInAuditForm;
import com.brivitra.merchant.activity.web.request.ActivityUserSignInSearchForm;
import com.brivitra.merchant.activity.web.request.ActivityUsersSignInSearchFrom;
import com.brivitra.merchant.activity.web.request.InteractiveSettingForm;
import com.brivitra.merchant.activity.web.request.WxHandPaintedFrom;
import com.brivitra.merchant.activity.web.request.WxHandPaintedInfoFrom;
import com.brivitra.merchant.activity.web.request.WxHandPaintedScreenFrom;
import com.brivitra.merchant.activity.web.response.ActivityDTO;
import com.brivitra.merchant.activity.web.response.ActivityShakeDTO;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Activity;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivityGamesRecord;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description: 微信的活动类
 */
@Controller
@RequestMapping("/activity")
public class WxActivityController extends BaseController {


    /**
     * The single service behind most handlers. Handlers here only validate, add the session
     * merchant id and shape the reply.
     */
    @Autowired
    private WxActivityService wxActivityService;
    /**
     * Used in this class only by getInteractiveGame, to build the JS-SDK config for interactive 4.
     */
    @Autowired
    private ActivityMsgService activityMsgService;


    /**
     * 签到跳转
     *
     * @param response
     * @param activityId
     * @param merchantId
     * @return
     * @throws BaseException
     */
    @RequestMapping("/sign-in/redirect")
    @Activity
    public ModelAndView signInRedirect(HttpServletResponse response, Long activityId, Long merchantId) throws BaseException {
        // Used only on the failure path. On success the method returns null instead.
        ModelAndView modelAndView = new ModelAndView();

        try {
            // The service builds the target URL from the activity and merchant ids. A
            // BaseException thrown here is caught below and shown on the error page rather than
            // propagating.
            String url = wxActivityService.getRedirectURL(activityId, merchantId);
            response.sendRedirect(url);
        } catch (IOException | BaseException e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            return modelAndView;
        }

        // A null ModelAndView tells Spring MVC the response is already handled, so no view is
        // rendered after the redirect.
        return null;
    }

    /**
     * 微信回调
     *
     * @param session
     * @param code
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping("/sign-in/callback")
    public ModelAndView signInCallback(HttpSession session, String code, Long activityId, String appid) throws BaseException {
        ModelAndView modelAndView = new ModelAndView();
        try {
            // The token kept in the session by an earlier callback is passed to the service. On a
            // first visit the attribute is absent and null is passed.
            Map weixinToken = (Map) session.getAttribute("wx-token-activity");
            ActivityPhoneInfo activity = wxActivityService.saveSignInAndGetActivityInfo(code, activityId, weixinToken, appid);
            activity.setActivityId(activityId);
            // Writes back the token the service returns, so the next callback in this session
            // reuses it. The activity id is set on the result first because the sign-in page reads
            // it from "data".
            session.setAttribute("wx-token-activity", activity.getWxToken());
            modelAndView.setViewName("sign_in/wx-phone/sign-main");

            modelAndView.addObject("data", activity);
        } catch (BaseException e) {
            // BaseException is caught before the generic Exception so that its own getErrMessage
            // text reaches the page. Any other failure gets a fixed message asking the guest to
            // scan again.
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getErrMessage());
            e.printStackTrace();
        } catch (Exception e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", "系统异常，请重新扫码");
            e.printStackTrace();
        }
        return modelAndView;
    }

    /**
     * 签到后，获取在线签到数量
     *
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/sign-in/sign-count", produces = "application/json")
    @ResponseBody
    @Activity
    public Response signCount(Long activityId) throws BaseException {

        Response response = new Response();
        // Returns the current sign-in totals as ActivityPhoneInfo, the same type the sign-in page
        // is first rendered with.
        ActivityPhoneInfo info = wxActivityService.signInCount(activityId);
        response.setSuccess(true);
        response.setData(info);
        return response;

    }


    /**
     * 微信签到
     *
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/sign-in/sign", produces = "application/json")
    @ResponseBody
    @Activity
    public Response wxUserSignIn(Long activityUserId, Long activityId) throws BaseException {

        Response response = new Response(false);
        // Performs the sign-in for the given activity user and returns the service's map unchanged
        // as data. Service exceptions are not caught and leave the method.
        Map<String, Object> map = wxActivityService.wxUserSignInNew(activityUserId, activityId);

        response.setSuccess(true);
        response.setData(map);
        return response;
    }


    /**
     * 点击互动游戏
     *
     * @param activityUserId
     * @param activityId
     * @param interactiveId
     * @return
     * @throws Exception
     */
    @RequestMapping("/sign-in/interactive-game")
    @Activity
    public ModelAndView getInteractiveGame(Long activityUserId, Long activityId, Long interactiveId, HttpServletRequest request) throws Exception {
        ModelAndView modelAndView = new ModelAndView();
        try {
            // Records the user as a player and returns the play settings. The DTO supplies the
            // view name, the data and the activity name below.
            ActivityInteractiveDTO activityInteractiveDTO = wxActivityService.savePlayUsersAndGetPlaySet(activityId, interactiveId, activityUserId);
            // Each interactive mode names its own phone page, so the template rendered depends on
            // the mode stored with the activity, not on this URL.
            modelAndView.setViewName(activityInteractiveDTO.getAgentInteractiveMode().getGameLocation());
            modelAndView.addObject("data", activityInteractiveDTO);
            modelAndView.addObject("activityName", activityInteractiveDTO.getActivities().getActivityName());
            //互动4时获取jssdkconfig配置信息
            if (interactiveId == 4L){
                ConfigCard result = activityMsgService.getJsSdkConfig(activityId, interactiveId, request.getServerName(), activityUserId);
                modelAndView.addObject("jsSDK",result);
            }

        } catch (ActivityNotExistsException e) {
            // Both catch blocks do the same thing: the message goes to the error view and the
            // stack trace is printed. Any other exception type leaves the method.
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            e.printStackTrace();
        } catch (BaseException e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            e.printStackTrace();
        }
        return modelAndView;
    }

    /**
     * 微信大屏幕
     *
     * @param modelAndView
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/get-wall")
    @Login
    @Activity
    @Permissions("1801")
    public ModelAndView wxSignWall(ModelAndView modelAndView, Long activityId,  HttpSession session) throws BaseException {
        try {
            // The lookup is scoped by the session merchant id. Its result supplies only the
            // activity name for the wall page.
            AgentActivities agentActivities = wxActivityService.searchActivity(activityId, this.getUser(session).getMerchantId());
            // The wall view gets just the activity id and name. The page itself reads the rest
            // through the JSON endpoints below.
            modelAndView.setViewName("sign_in/wx-activity-wall");
            modelAndView.addObject("activityId", activityId);
            modelAndView.addObject("activityName", agentActivities.getActivityName());
        } catch (ActivityNotExistsException e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            e.printStackTrace();
        } catch (BaseException e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            e.printStackTrace();
        }
        return modelAndView;

    }

    /**
     * 查询报名用户
     *
     * @param activityUserSignInSearchForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sign-in/search", produces = "application/json")
    @Login
    @ResponseBody
    @Activity
    @Permissions("1802")
    public Response searchSignInUser(@Valid ActivityUserSignInSearchForm activityUserSignInSearchForm, BindingResult result, HttpSession session) throws Exception {

        // releaseError comes from BaseController. It runs before any use of the form so that
        // validation errors in the BindingResult are dealt with first.
        releaseError(result);

        Response response = new Response();
        // Converts the form to the DAO search condition. The merchant id is passed separately to
        // the service.
        ActivitySignUserSearch activitySignUserSearch = activityUserSignInSearchForm.toActivitySignUserSearch();
        ActivityDTO activityDTO = new ActivityDTO();
        List<ActivitySignInUserInfo> activitySignInUserInfos = wxActivityService.searchSignInUsers(activitySignUserSearch, this.getUser(session).getMerchantId());

        // Rewrites each avatar URL in place on the list returned by the service before it is sent.
        for (int i = 0; i < activitySignInUserInfos.size(); i++) {
            ActivitySignInUserInfo activitySignInUserInfo = activitySignInUserInfos.get(i);
            String headimgurl = activitySignInUserInfo.getHeadimgurl();
            // Blank or null URLs are left as they are, so the substring below never runs on an
            // empty value.
            if (!StringUtils.isBlank(headimgurl)) {
                String rersultImg  = headimgurl.substring(0, headimgurl.lastIndexOf("/") + 1);
                activitySignInUserInfo.setHeadimgurl(rersultImg+"0");
            }

        }
        activityDTO.setActivitySignInUserInfos(activitySignInUserInfos);

        response.setData(activityDTO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 互动游戏大屏幕
     *
     * @param modelAndView
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/get-games")
    @Login
    @Activity
    @Permissions("1803")
    public ModelAndView wxShakeGame(ModelAndView modelAndView, Long activityId, Long interactiveId, HttpSession session) throws BaseException {
        try {
            // The service checks that the activity belongs to the merchant and returns the
            // interactive DTO. It also reports whether this is the first start and which theme is
            // selected.
            ActivityInteractiveDTO activityInteractiveDTO = wxActivityService.merchantActivity(activityId, this.getUser(session).getMerchantId(), interactiveId);
            // The big-screen template comes from the interactive mode (getScreemLocation),
            // parallel to getGameLocation on the phone side.
            modelAndView.setViewName(activityInteractiveDTO.getAgentInteractiveMode().getScreemLocation());
            modelAndView.addObject("activityId", activityId);
            modelAndView.addObject("interactiveId", interactiveId);
            modelAndView.addObject("activityName", activityInteractiveDTO.getActivities().getActivityName());
            // isFirstStartFlag and activityThemeId are passed to the screen page for its first
            // render.
            modelAndView.addObject("isFirstStartFlag", activityInteractiveDTO.getIsFirstStartFlag());
            modelAndView.addObject("activityThemeId", activityInteractiveDTO.getActivityThemeId());
        } catch (ActivityNotExistsException e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
        }catch (Exception e){
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
        }
        return modelAndView;
    }


    /**
     * 开始游戏
     *
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/sign-in/play-start", produces = "application/json")
    @ResponseBody
    @Login
    @Activity
    @Permissions("1804")
    public Response startShakeGame(Long activityId, Long interactiveId, HttpSession session) throws BaseException {
        Response response = new Response();
        // Rejects a null or negative activity id with code 000003 and returns without setting
        // success. An id of 0 passes this check. interactiveId is not checked here and goes to the
        // service as is, even if null.
        if (activityId == null || activityId < 0) {
            response.setErr_msg("参数缺失");
            response.setErr_code("000003");
            return response;
        }

        // Any BaseException from the service is not caught and leaves the method.
        wxActivityService.startShakeGame(activityId, this.getUser(session).getMerchantId(), interactiveId);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/sign-in/play-restart", produces = "application/json")
    @ResponseBody
    @Login
    @Activity
    public Response restartGame(Long activityId, Long interactiveId, HttpSession session) throws BaseException {
        Response response = new Response();
        // Same parameter rule as play-start: null or negative activity id returns 000003, and 0 is
        // accepted.
        if (activityId == null || activityId < 0) {
            response.setErr_msg("参数缺失");
            response.setErr_code("000003");
            return response;
        }

        // Asks the service to restart the game for this merchant's activity and interactive. No
        // data comes back, only success.
        wxActivityService.restartGame(activityId, this.getUser(session).getMerchantId(), interactiveId);
        response.setSuccess(true);
        return response;
    }


    /**
     * 保存某用户的摇奖记录
     *
     * @param signInId
     * @param times
     * @param activityId
     * @param interactiveId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/sign-in/save-shake-times", produces = "application/json")
    @ResponseBody
    @Activity
    public Response saveShakeTimes(Long signInId, String times, Long activityId, Long interactiveId) throws Exception {

        Response response = new Response(true);
        // All four ids must be present, or the reply has code 000009 and success false.
        // Response(true) starts optimistic, so every failure branch must clear success explicitly.
        if (signInId == null || times == null || activityId == null || interactiveId == null) {
            response.setErr_msg("参数缺失");
            response.setErr_code("000009");
            response.setSuccess(false);
            return response;
        }
        try {
            // times is passed to the service as the raw request string. The saved game record is
            // returned as data.
            AgentActivityGamesRecord activityGamesRecord = wxActivityService.saveShakeTimes(activityId, signInId, times, interactiveId);
            response.setData(activityGamesRecord);
        } catch (ActivityNotInActivityTime e) { // 不是活动时间
            // Not within the activity time: the exception's message and code become the reply, and
            // success is false.
            response.setErr_msg(e.getMessage());
            response.setErr_code(e.getErrCode());
            response.setSuccess(false);
        } catch (ActivityGameOver e) {  // 游戏已结束
            // Game over: besides the message and code, the exception's error info goes out as data
            // so the phone can show the final state.
            response.setErr_msg(e.getMessage());
            response.setErr_code(e.getErrCode());
            response.setData(e.getActivityErrorInfo());
            response.setSuccess(false);
        } catch (Exception e) {
            // Any other exception is printed and rethrown, so it leaves this method and the
            // Response built here is not returned.
            response.setSuccess(false);
            e.printStackTrace();
            throw e;
        }

        return response;
    }

    /**
     * 游戏排名统计
     *
     * @param session
     * @param activityId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sign-in/shake-ranking", produces = "application/json")
    @ResponseBody
    @Login
    @Activity
    @Permissions("1805")
    public Response gameRanking(HttpSession session, Long activityId, Integer num, Long interactiveId) throws Exception {
        Response response = new Response();
        // Both activityId and num are required, or the reply is 000003. interactiveId may be null
        // and is passed through.
        if (activityId == null || num == null) {
            response.setErr_msg("参数缺失");
            response.setErr_code("000003");
            return response;
        }

        // num is forwarded to the service as an Integer, and the ranking list is returned
        // unchanged as data.
        List<ActivityShakeRankingInfo> info = wxActivityService.searchRankingOfGame(this.getUser(session).getMerchantId(), activityId, num, interactiveId);

        response.setData(info);
        response.setSuccess(true);
        return response;
    }

    /**
     * 大屏幕轮询内容
     *
     * @param activityId
     * @param session
     * @param num
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sign-in/play-users", produces = "application/json")
    @ResponseBody
    @Login
    @Activity
    @Permissions("1806")
    public Response getPlayUsers(Long activityId, HttpSession session, Integer num, Long interactiveId) throws Exception {
        Response response = new Response();
        if (activityId == null || "".equals(activityId) || (num == null || "".equals(num))) {
            response.setErr_msg("参数缺失");
            response.setErr_code("000003");
            return response;
        }

        // The player list from the service is wrapped in ActivityShakeDTO for the screen's polling
        // call.
        response.setData(new ActivityShakeDTO(wxActivityService.getPlayUsers(this.getUser(session).getMerchantId(), activityId, num, interactiveId)));
        response.setSuccess(true);
        return response;
    }


    /**
     * 创建活动
     *
     * @param activityCreateForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/create", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1807")
    public Response createActivity(@Valid @RequestBody ActivityCreateForm activityCreateForm, BindingResult result, HttpSession session) throws Exception {

        // Bean validation errors are dealt with first. After that the form's own check() applies
        // rules beyond the annotations.
        releaseError(result);
        activityCreateForm.check();
        Response response = new Response();

        // Both times are parsed with the pattern "yyyy-MM-dd HH:mm" and compared in milliseconds.
        // A start one minute after the end is rejected, but equal start and end times pass. On
        // rejection no err_code is set.
        if (DateUtils.parseDate(activityCreateForm.getStartTime(), "yyyy-MM-dd HH:mm").getTime() > DateUtils.parseDate(activityCreateForm.getEndTime(), "yyyy-MM-dd HH:mm").getTime()) {
            response.setErr_msg("开始时间不能大于结束时间");
            return response;
        }

        // Creation runs only after both checks pass. The form is converted to the service's create
        // object.
        wxActivityService.createActivity(this.getUser(session).getMerchantId(), activityCreateForm.toActivityCreate());
        response.setSuccess(true);
        return response;
    }

    /**
     * 修改活动
     *
     * @param activityModifyForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/modify", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1808")
    public Response modifyActivity(@Valid @RequestBody ActivityModifyForm activityModifyForm, BindingResult result, HttpSession session) throws Exception {

        // Unlike createActivity, no form check() runs here. Only bean validation and the time
        // order below are applied.
        releaseError(result);

        Response response = new Response();

        // Same rule as creation: start must not be later than end, and equal times are accepted.
        if (DateUtils.parseDate(activityModifyForm.getStartTime(), "yyyy-MM-dd HH:mm").getTime() > DateUtils.parseDate(activityModifyForm.getEndTime(), "yyyy-MM-dd HH:mm").getTime()) {
            response.setErr_msg("开始时间不能大于结束时间");
            return response;
        }

        wxActivityService.modifyActivity(this.getUser(session).getMerchantId(), activityModifyForm.toActivityModify());
        response.setSuccess(true);
        return response;
    }

    /**
     * 查询活动
     *
     * @param activitySearchForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1809")
    public Response searchActivity(@RequestBody @Valid ActivitySearchForm activitySearchForm, BindingResult result, HttpSession session) throws Exception {

        releaseError(result);

        Response response = new Response();
        // The list filter flag and the page number from the form go to the service together with
        // the session merchant id. The result is wrapped in ActivityDTO.
        ActivityDTO activityDTO = new ActivityDTO(wxActivityService.searchActivities(this.getUser(session).getMerchantId(), activitySearchForm.getFlag(), activitySearchForm.getPage()));


        response.setSuccess(true);
        response.setData(activityDTO);
        return response;
    }

    /**
     * 查询活动用户
     *
     * @param activityUsersSignInSearchFrom
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sign-in/search-users", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1810")
    public Response searchSignInUsers(@RequestBody @Valid ActivityUsersSignInSearchFrom activityUsersSignInSearchFrom, BindingResult result, HttpSession session) throws Exception {

        releaseError(result);
        Response response = new Response();


        // Paged counterpart of /sign-in/search. It uses the three-argument searchSignInUsers with
        // the page, and unlike that handler it does not rewrite avatar URLs.
        ActivityDTO activityDTO = new ActivityDTO(wxActivityService.searchSignInUsers(this.getUser(session).getMerchantId(), activityUsersSignInSearchFrom.toActivitySignUserSearch(), activityUsersSignInSearchFrom.getPage()));
        response.setData(activityDTO);
        response.setSuccess(true);
        return response;
    }


    /**
     * 审核微信用户是否通过
     *
     * @param activitySignInAuditForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sign-in/audit", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1811")
    public Response audit(@Valid @RequestBody ActivitySignInAuditForm activitySignInAuditForm, BindingResult result, HttpSession session) throws Exception {

        releaseError(result);
        Response response = new Response();


        // The audit decision from the form is applied under the session merchant id. Service
        // exceptions leave the method.
        wxActivityService.activitySignInUserAudit(this.getUser(session).getMerchantId(), activitySignInAuditForm.toActivitySignInAudit());
        response.setSuccess(true);
        return response;
    }

    //测试加载数据
    @RequestMapping("/test")
    public ModelAndView test(String code, Long activityId) throws BaseException {
        ModelAndView modelAndView = new ModelAndView();

        try {

            // Fills fixed values into an ActivityPhoneInfo and renders the phone sign-in page,
            // with no service call and no session.
            ActivityPhoneInfo info = new ActivityPhoneInfo();
            info.setActivityId(27L);
            info.setActivityName("云照年会");
            info.setTotalUserNum(123);
            info.setActivityUserId(1L);
            modelAndView.addObject("data", info);

            modelAndView.setViewName("sign_in/wx-phone/sign-main");

        } catch (Exception e) {
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", "请重新扫码签到");
            e.printStackTrace();
        }
        return modelAndView;
    }

    /**
     * 功能详细描述: (获取游戏设置信息)
     */
    @RequestMapping(value = "/sign-in/get-setting", produces = "application/json")
    @ResponseBody
    @Login
    @Activity
    @Permissions("1812")
    public Response getPlaySetting(Long activityId, Long interactiveId, HttpSession session) throws Exception {
        Response response = new Response();

        // Null or negative activity id returns 000003. Otherwise the service result is the data.
        if (activityId == null || activityId < 0) {
            response.setErr_msg("参数缺失");
            response.setErr_code("000003");
            return response;
        }

        // The settings are looked up by merchant, activity and interactive. interactiveId may be
        // null here.
        response.setData(wxActivityService.getPlaySetting(this.getUser(session).getMerchantId(), activityId, interactiveId));
        response.setSuccess(true);
        return response;
    }

    //删除活动
    @RequestMapping(value = "/delete", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1813")
    public Response actityDetele(HttpSession session, Long activityId) throws BaseException {
        Response response = new Response(false);
        try {
            //删除活动
            wxActivityService.activityDetele(activityId, this.getUser(session).getMerchantId());
            // success is set only after the delete returns. Response(false) covers the path where
            // it throws.
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            // The error code and message are set but the exception is rethrown, so the failure
            // reply is produced outside this method.
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    //获取活动是哪个互动
    @RequestMapping(value = "/interactive", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1814")
    public Response actityInteractive(HttpSession session, Long id) throws BaseException {
        Response response = new Response(false);
        try {
            // Wraps the service result in a new ActivityInteractiveDTO. Here id is an activity id,
            // checked against the session merchant.
            ActivityInteractiveDTO activityInteractiveDTO = new ActivityInteractiveDTO(wxActivityService.activityInteractive(id, this.getUser(session).getMerchantId()));
            response.setData(activityInteractiveDTO);
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    @RequestMapping(value = "/interactive-phone", produces = "application/json")
    @ResponseBody
    @Activity
    public Response activityInteractivePhone(Long id) throws BaseException {
        Response response = new Response(false);
        try {
            // Phone-side twin of /interactive. It takes only the id, with no merchant from a
            // session.
            ActivityInteractiveDTO activityInteractiveDTO = new ActivityInteractiveDTO(wxActivityService.activityInteractivePhone(id));
            response.setData(activityInteractiveDTO);
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }


    //生成二维码
    @RequestMapping(value = "/get-qrcode", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1815")
    public Response actityInteractiveQrcode(HttpSession session, Long activityId) throws BaseException {
        Response response = new Response(false);
        try {
            // The service returns the QR code as a string, which is the data. Here every exception
            // is caught, so this handler always returns a Response.
            String url = wxActivityService.getQrcode(activityId, this.getUser(session).getMerchantId());
            response.setData(url);
            response.setSuccess(true);
        } catch (Exception e) {
            // Failures are reported as code 00001 with success still false from the constructor.
            // They are not rethrown.
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            e.printStackTrace();
        }
        return response;

    }

    //签到设置查询
    @RequestMapping(value = "/sign-in/search-setting", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1816")
    public Response signInSearch(HttpSession session, Long activityId) throws BaseException {
        Response response = new Response(false);
        try {
            // Returns the sign-in settings for the activity, scoped by the session merchant.
            ActivitySettingInfo act = wxActivityService.signSearch(activityId, this.getUser(session).getMerchantId());
            response.setSuccess(true);
            response.setData(act);
            return response;
        } catch (BaseException e) {
            // Same pattern as the other merchant setting handlers: set the code, then rethrow the
            // BaseException.
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    //签到设置
    @RequestMapping(value = "/sign-in/set", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1817")
    public Response signInSet(HttpSession session, @RequestBody ActivitySettingForm from) throws BaseException {
        Response response = new Response(false);
        try {
            // The form is turned into ActivitySettingInfo and saved under the session merchant.
            // Nothing comes back except success.
            wxActivityService.SignInSet(from.toActivitySettingInfo(), this.getUser(session).getMerchantId());
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    /**
     * 修改互动状态
     *
     * @param session
     * @param activityId
     * @param interactiveId
     * @param status
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/interactive-set", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1818")
    public Response activityInteractiveSet(HttpSession session, Long activityId, Long interactiveId, String status) throws BaseException {
        Response response = new Response(false);
        try {
            // The merchant id is read inside the try, so a BaseException from getUser is handled
            // by the same catch.
            Long merchantId = this.getUser(session).getMerchantId();
            wxActivityService.activityInteractiveSet(merchantId, activityId, interactiveId, status);
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    //互动设置查询
    @RequestMapping(value = "/interactive/search-setting", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1819")
    public Response activityInteractiveSearchSetting(HttpSession session, Long activityId, Long interactiveId) throws BaseException {
        Response response = new Response(false);
        try {
            Long merchantId = this.getUser(session).getMerchantId();
            //获取数据
            Map<String, String> config = wxActivityService.activityInteractiveSearchSetting(merchantId, activityId, interactiveId);
            // The config map from the service, keyed by setting name, is returned as is.
            response.setData(config);
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    //互动设置
    @RequestMapping(value = "/interactive/setting", produces = "application/json")
    @Login
    @ResponseBody
    @Permissions("1820")
    public Response activityInteractiveSetting(HttpSession session, @RequestBody InteractiveSettingForm form) throws BaseException {
        Response response = new Response(false);
        try {
            // The settings bean is flattened into a property map, and that map is what the service
            // stores. Property names therefore become the stored keys.
            Map<String, Object> map = BeanToMapUtils.transBean2Map(form.getInteractiveSettingInfo());
            Long merchantId = this.getUser(session).getMerchantId();
            //更新数据库
            wxActivityService.activityInteractiveSetting(merchantId, form.getActivityId(), form.getInteractiveId(), map);
            response.setSuccess(true);
            return response;
        } catch (BaseException e) {
            response.setErr_code("00001");
            response.setErr_msg("未知错误");
            throw e;
        }
    }

    //导出签到列表CSV
    @RequestMapping(value = "/sign-in/export")
    @Login
    @Permissions("1821")
    public void exportWxSignIn(Long activityId, HttpSession session, HttpServletResponse response) throws Exception {
        // The output stream is fetched before the headers are set. The headers below still apply
        // as long as nothing has been written or flushed.
        OutputStream outputStream = response.getOutputStream();

        // The name is percent-encoded as UTF-8 so that non-ASCII characters survive in the header.
        // URLEncoder would also turn any space into "+".
        String fileName = "签到列表";
        //解决中文乱码问题
        fileName = URLEncoder.encode(fileName, "UTF-8");
        // setContentType further down replaces this Content-Type value, so what is sent is the csv
        // type with the utf-8 charset. The Content-disposition header is what makes the browser
        // save the file as a .csv.
        response.setHeader("Content-Type", "application/force-download");
        response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        response.setContentType("application/csv;charset=utf-8");
        //导出的表格
        wxActivityService.exportWxSignIn(activityId, this.getUser(session).getMerchantId(), outputStream);

    }

    //获取历史保存结果--对应每轮游戏结果对应的用户
    @RequestMapping(value = "/game-result", produces = "application/json")
    @ResponseBody
    @Login
    public Response gameResult(@RequestBody ActivityGameResultForm resultForm, HttpSession session) throws BaseException {
        Response response = new Response(false);
        try {
            // Reads one page of results for the given round, scoped by the session merchant. The
            // service returns a map that is sent as is.
            Map<String, Object> results = wxActivityService.activityGameResult(resultForm.getActivityId(), resultForm.getInteractiveId(), resultForm.getPage(), this.getUser(session).getMerchantId(), resultForm.getRound());
            response.setData(results);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg("未知错误");
        }
        return response;
    }

    /**
     * 大屏幕刷新信息
     * num为次数编号
     * @param session
     * @param activityId
     * @param interactiveId
     * @param num
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/team-user-msg", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1822")
    public Response teamUserMsgSearch(HttpSession session, Long activityId, Long interactiveId, Long num, Long showNum) throws BaseException {
        Response response = new Response(false);
        try {
            // The result is discarded. The call makes sure the activity exists for this merchant,
            // and any exception skips the next line and lands in the catch.
            wxActivityService.searchActivity(activityId, this.getUser(session).getMerchantId());
            // num and showNum go straight to the service. Failures surface as err_msg from the
            // exception's message, with success left false.
            response.setData(wxActivityService.teamUserMsgSearch(activityId, interactiveId, num, showNum));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 大屏幕刷新信息完成之后
     * num为次数编号
     * @param session
     * @param activityId
     * @param interactiveId
     * @param num
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/team-refresh", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1832")
    public Response teamRefush(HttpSession session, Long activityId, Long interactiveId, Long num) throws BaseException {
        Response response = new Response(false);
        try {
            // Same ownership check as team-user-msg, run before the refresh call.
            wxActivityService.searchActivity(activityId, this.getUser(session).getMerchantId());
            response.setData(wxActivityService.teamRefush(activityId, interactiveId, num));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 大屏幕保存结果
     * num为 次数编号
     * @param session
     * @param activityId
     * @param interactiveId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/team-game-result", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1833")
    public Response teamGameResult(HttpSession session, Long activityId, Long interactiveId, Long num) throws BaseException {
        Response response = new Response(false);
        try {
            // Ownership check again. Only then is the result for round num fetched.
            wxActivityService.searchActivity(activityId, this.getUser(session).getMerchantId());
            response.setData(wxActivityService.teamGameResult(activityId, interactiveId, num));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 大屏幕保存结果调用
     * @param session
     * @param vo
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/team-game-result-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1834")
    public Response teamGameResult(HttpSession session, @RequestBody ActivityGameVO vo) throws BaseException {
        Response response = new Response(false);
        try {
            // Overload of teamGameResult on a different URL. The activity id for the ownership
            // check comes from the posted VO.
            wxActivityService.searchActivity(vo.getActivityId(), this.getUser(session).getMerchantId());
            response.setData(wxActivityService.teamGameResultList(vo));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 手机端获取游戏结果
     * @param session
     * @param activityId
     * @param interactiveId
     * @param activityUserId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/team-phone-result", produces = "application/json")
    @ResponseBody
    public Response teamPhoneResult(HttpSession session, Long activityId, Long interactiveId, Long activityUserId) throws BaseException {
        Response response = new Response(false);
        try {
            // No session lookup here. The result is chosen only by the activity, interactive and
            // activity user ids given in the request.
            response.setData(wxActivityService.teamPhoneResult(activityId, interactiveId, activityUserId));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 手机刷新按钮返回
     * @param session
     * @param activityId
     * @param interactiveId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/team-refresh-result", produces = "application/json")
    @ResponseBody
    public Response teamRefreshResult(HttpSession session, Long activityId, Long interactiveId) throws BaseException {
        Response response = new Response(false);
        try {
            // Returns the refresh result for the activity and interactive. Failures come back as
            // err_msg with success false.
            response.setData(wxActivityService.teamRefreshResult(activityId, interactiveId));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }


    /**
     * 功能描述: (微信-拔河比赛)
     *
     * @params: [modelAndView]
     * @return: org.springframework.web.servlet.ModelAndView
     */
    @RequestMapping("/test2")
    public ModelAndView test2(ModelAndView modelAndView) {
        // Only names the tug-of-war phone page, with no model data.
        modelAndView.setViewName("sign_in/wx-phone/wx-tug-of-war");
        return modelAndView;
    }


    /**
     * 摇奖机获取抽奖人
     * @param session
     * @param activityId
     * @param showNum
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/lottery_user", produces = "application/json")
    @ResponseBody
    public Response getLotteryUsers(HttpSession session, Long activityId, Integer num, Integer showNum) throws BaseException {
        Response response = new Response(false);
        try {
            // Draws candidates for the lottery screen. num and showNum are passed as Integers,
            // with the session merchant id.
            response.setData(wxActivityService.getLotteryUsers(this.getUser(session).getMerchantId(), activityId, num, showNum));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 摇奖机保存中奖记录
     * @param session
     * @param activityId
     * @param activityUserId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/save-winner", produces = "application/json")
    @ResponseBody
    public Response saveWinner(HttpSession session, Long activityId, Long activityUserId) throws BaseException {
        Response response = new Response(false);
        try {
            // The service's boolean is the success flag itself, so a false return means a failed
            // reply with no err_msg.
            response.setSuccess(wxActivityService.saveWinner(this.getUser(session).getMerchantId(), activityId, activityUserId));
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 获得中奖记录
     * @param session
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/winner-list", produces = "application/json")
    @ResponseBody
    public Response winnerList(HttpSession session, Long activityId) throws BaseException {
        Response response = new Response(false);
        try {
            // The winner list for the activity is returned as data.
            List<ActivityLotteryUserInfo> activityLotteryUserInfos = wxActivityService.winnerList(this.getUser(session).getMerchantId(), activityId);
            response.setData(activityLotteryUserInfos);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }


    /**
     * 点击按钮获取历史中奖信息
     * @param session
     * @param activityLotteryResultForm
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/winner-list-result", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1835")
    public Response winnerListResult(HttpSession session, @RequestBody ActivityLotteryResultForm activityLotteryResultForm) throws BaseException {
        Response response = new Response(false);
        try {
            // Paging, the activity id, the flag and a nickname filter from the form are passed
            // with the merchant id. The result map is sent unchanged.
            Map<String,Object> map = wxActivityService.winnerListResult(this.getUser(session).getMerchantId(), activityLotteryResultForm.getPage(), activityLotteryResultForm.getActivityId(), activityLotteryResultForm.getFlag(), activityLotteryResultForm.getNickname());
            response.setData(map);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 获取互动每一回次
     * @param interactiveId
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/get-game-round", produces = "application/json")
    @ResponseBody
    @Login
    public Response getRoundList(Long interactiveId, Long activityId) throws BaseException {
        Response response = new Response(false);
        // No try here: any BaseException leaves the method. Each map in the list is one round
        // entry from the service.
        List<Map<String, Integer>> result = wxActivityService.getRoundList(interactiveId, activityId);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 功能描述: (微信-抽奖)
     *
     * @params: [modelAndView]
     * @return: org.springframework.web.servlet.ModelAndView
     */
    @RequestMapping("/tests")
    public ModelAndView winnerListResult( ModelAndView modelAndView) throws BaseException {
        // Overload of winnerListResult on /tests. It only names the lucky-draw page.
        modelAndView.setViewName("sign_in/wx-lucky-draw");
        return modelAndView;
    }

    /**
     * 加载所有主题
     * @param session
     * @param activityId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/search-theme", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1836")
    public Response searchTheme(HttpSession session, Long activityId) throws BaseException {
        Response response = new Response(false);
        try {
            // Themes are looked up by activity id alone. No merchant check is made before this
            // call.
            response.setData(wxActivityService.searchTheme(activityId));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("0000001");
            response.setErr_msg(e.getMessage());
        }

        return response;
    }

    /**
     * 选择主题
     * @param session
     * @param activityId
     * @param activityThemeId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/create-theme", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1837")
    public Response createTheme(HttpSession session, Long activityId, Long activityThemeId) throws BaseException {
        Response response = new Response(false);
        try {
            // The ownership check must succeed before the theme is set. Otherwise the catch
            // reports 0000001 and the exception's message.
            wxActivityService.searchActivity(activityId, this.getUser(session).getMerchantId());
             wxActivityService.createTheme(activityId, activityThemeId);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("0000001");
            response.setErr_msg(e.getMessage());
        }

        return response;
    }


    /**
     * 保存手绘签到图片
     * @param session
     * @param activityUserId
     * @param activityId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/hand-painted", produces = "application/json")
    @ResponseBody
    public Response wxHandPainted(HttpSession session, Long activityUserId, Long activityId, String signPictures) throws Exception {
        Response response = new Response(false);
        try {
            // Saves the signature data sent as signPictures for this activity user, with no
            // session lookup.
            wxActivityService.wxHandPainted(activityUserId, activityId, signPictures);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("0000001");
            response.setErr_msg(e.getMessage());
        }

        return response;
    }

    @RequestMapping(value = "/hand-painted-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1842")
    public Response wxHandPaintedList(HttpSession session, @RequestBody WxHandPaintedFrom wxHandPaintedFrom) throws BaseException {
        Response response = new Response(false);
        try {
            // A missing body is replaced by an empty form, so the getters below run on an object.
            // Its activity id and page are then the form's defaults.
            wxHandPaintedFrom = wxHandPaintedFrom == null ? new WxHandPaintedFrom() : wxHandPaintedFrom;
            // Ownership check before listing. Any exception lands in the catch, and its message
            // becomes err_msg.
            wxActivityService.searchActivity(wxHandPaintedFrom.getActivityId(), this.getUser(session).getMerchantId());
            WxHandPaintedListVO wxHandPaintedListVO = wxActivityService.wxHandPaintedList(wxHandPaintedFrom.getActivityId(), wxHandPaintedFrom.getPage());
            response.setData(wxHandPaintedListVO);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }


        return response;
    }

    @RequestMapping(value = "/hand-painted-info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1843")
    public Response wxHandPaintedInfo(HttpSession session, @RequestBody WxHandPaintedInfoFrom wxHandPaintedInfoFrom) throws BaseException {
        Response response = new Response(false);
        try {
            // Same null-body default as the list handler. Here no searchActivity check runs: the
            // merchant id goes straight to the service with the activity user id and page.
            wxHandPaintedInfoFrom = wxHandPaintedInfoFrom == null ? new WxHandPaintedInfoFrom() : wxHandPaintedInfoFrom;
            WxHandPaintedInfoVO wxHandPaintedInfoVO = wxActivityService.wxHandPaintedInfo(this.getUser(session).getMerchantId(), wxHandPaintedInfoFrom.getActivityUserId(), wxHandPaintedInfoFrom.getPage());
            response.setData(wxHandPaintedInfoVO);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }


        return response;
    }

    @RequestMapping(value = "/hand-painted-screen", produces = "application/json")
    @ResponseBody
    @Login
    public Response wxHandPaintedScreen(HttpSession session, WxHandPaintedScreenFrom wxHandPaintedScreenFrom) throws BaseException {
        Response response = new Response(false);
        try {
            // This form is bound from request parameters rather than from a body, and it gets the
            // same null default.
            wxHandPaintedScreenFrom = wxHandPaintedScreenFrom == null ? new WxHandPaintedScreenFrom() : wxHandPaintedScreenFrom;
            wxActivityService.searchActivity(wxHandPaintedScreenFrom.getActivityId(), this.getUser(session).getMerchantId());
            // The ownership check on the line above runs first. Then one page of screen entries
            // for the activity is returned.
            WxHandPaintedScreenListVO wxHandPaintedScreenListVO = wxActivityService.wxHandPaintedScreen(wxHandPaintedScreenFrom.getActivityId(), wxHandPaintedScreenFrom.getPage());
            response.setData(wxHandPaintedScreenListVO);
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_msg(e.getMessage());
        }


        return response;
    }


}
