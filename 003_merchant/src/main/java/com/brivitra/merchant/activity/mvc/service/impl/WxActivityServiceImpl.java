/*
 * Runs WeChat activities for merchants and participants: activity records, WeChat OAuth sign-in,
 * sign-in review and export, lottery winners, themes, hand-drawn signatures, and timed shake
 * games, including a two-team mode. Merchant-facing methods first confirm through
 * isMerchantActivity that the activity belongs to the merchant, then call mappers built from
 * Criteria objects; methods called from phones take activity or user ids directly. Shake games
 * cycle through per-interactive settings: restartGame moves round "0" records into a new round and
 * resets START_TIME and END_TIME to "0", startShakeGame sets a future window, and saveShakeTimes
 * accepts shakes only inside that window. Settings come from shared defaults until interactiveSet
 * first copies them into per-activity rows.
 */
package com.brivitra.merchant.activity.mvc.service.impl;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.activity.mvc.dao.ActivityGameRecordCommonMapper;
import com.brivitra.merchant.activity.mvc.dao.AgentActivitiesCommonMapper;
import com.brivitra.merchant.activity.mvc.dao.AgentActivityUserShakeTimesCommonMapper;
import com.brivitra.merchant.activity.mvc.dao.AgentInteractiveModeCommonMapper;
import com.brivitra.merchant.activity.mvc.dao.WxActivityMapper;
import com.brivitra.merchant.activity.mvc.dao.condition.ActivitySignUserSearch;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityLotteryUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityShakeRankingInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityThemeInfo;
import com.brivitra.merchant.activity.mvc.service.WXPublicAuthorizedServer;
import com.brivitra.merchant.activity.mvc.service.WxActivityService;
import com.brivitra.merchant.activity.mvc.service.command.ActivityCreate;
import com.brivitra.merchant.activity.mvc.service.command.ActivityModify;
import com.brivitra.merchant.activity.mvc.service.command.ActivitySignInAudit;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityGamePercent;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityGameRefresh;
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
import com.brivitra.merchant.activity.mvc.service.dto.WXUserInfo;
import com.brivitra.merchant.activity.mvc.service.dto.WxActivitySign;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedInfo;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedInfoVO;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedList;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedListVO;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedScreenList;
import com.brivitra.merchant.activity.mvc.service.dto.WxHandPaintedScreenListVO;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityCreateFailedException;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityErrorInfo;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityGameOver;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityInteractiveNotFoundExcept;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityModifyFailedException;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityNotExistsException;
import com.brivitra.merchant.activity.mvc.service.exception.ActivityNotInActivityTime;
import com.brivitra.merchant.activity.mvc.service.exception.ActivitySettingNotExistsException;
import com.brivitra.merchant.activity.mvc.service.exception.BadActivityIdException;
import com.brivitra.merchant.activity.mvc.service.exception.Oauth2Exception;
import com.brivitra.merchant.activity.mvc.service.exception.OpenIdNotExistsException;
import com.brivitra.merchant.activity.mvc.service.exception.WrongFlagException;
import com.brivinia.partner.platform.dao.AgentActivitiesMapper;
import com.brivinia.partner.platform.dao.AgentActivityGamesRecordMapper;
import com.brivinia.partner.platform.dao.AgentActivityHandPaintedMapper;
import com.brivinia.partner.platform.dao.AgentActivityInteractiveMapper;
import com.brivinia.partner.platform.dao.AgentActivityInteractiveSettingMapper;
import com.brivinia.partner.platform.dao.AgentActivityLotteryRecordsMapper;
import com.brivinia.partner.platform.dao.AgentActivitySettingMapper;
import com.brivinia.partner.platform.dao.AgentActivitySignInMapper;
import com.brivinia.partner.platform.dao.AgentActivityUserMapper;
import com.brivinia.partner.platform.dao.AgentInteractiveModeMapper;
import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicUserInfoMapper;
import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivitiesCriteria;
import com.brivinia.partner.platform.model.AgentActivityGamesRecord;
import com.brivinia.partner.platform.model.AgentActivityGamesRecordCriteria;
import com.brivinia.partner.platform.model.AgentActivityHandPainted;
import com.brivinia.partner.platform.model.AgentActivityInteractive;
import com.brivinia.partner.platform.model.AgentActivityInteractiveCriteria;
import com.brivinia.partner.platform.model.AgentActivityInteractiveSetting;
import com.brivinia.partner.platform.model.AgentActivityLotteryRecords;
import com.brivinia.partner.platform.model.AgentActivitySetting;
import com.brivinia.partner.platform.model.AgentActivitySettingCriteria;
import com.brivinia.partner.platform.model.AgentActivitySignIn;
import com.brivinia.partner.platform.model.AgentActivitySignInCriteria;
import com.brivinia.partner.platform.model.AgentActivityUser;
import com.brivinia.partner.platform.model.AgentActivityUserCriteria;
import com.brivinia.partner.platform.model.AgentConfig;
import com.brivinia.partner.platform.model.AgentInteractiveMode;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfoCriteria;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Base64;

/**
 * Spring service bean. The helpers getInteractiveSettingInfo and interactiveSet and the ownership
 * check isMerchantActivity are shared by many public methods, so a change to any of them affects
 * many endpoints at once.
 */
@Service
public class WxActivityServiceImpl implements WxActivityService {
    /**
     * 时间格式化
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 日志实例
     */
    private static final Logger logger = LoggerFactory.getLogger(WxActivityServiceImpl.class);

    /**
     * 用户报名回调地址
     */
    @Value("${wxPay.activity.sign.in.callback:}")
    private String activitySignInCallback;

    /**
     * 活动授权跳转地址
     */
    @Value("${wxPay.activity.sign.in.redirectURL:}")
    private String wxActivityAuth;
    /**
     * Base of the OAuth2 authorize URL built in appendRedirectURL. The path
     * /connect/oauth2/authorize is appended directly, so a trailing slash here would produce a
     * double slash.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    /**
     * 授权返回主机头
     */
    @Value("#{configProperties['wxPay.sqURL.T']}")
    private String oauth2ReqHead;

    /**
     * 授权url
     */
    @Value("#{configProperties['wxPay.oauth2.getInfo']}")
    private String oauth2GetInfo;

    /**
     * 上传文件
     */
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * 活动公共Dao
     */
    @Autowired
    private AgentActivitiesCommonMapper agentActivitiesCommonMapper;

    /**
     * 微信活动Dao
     */
    @Autowired
    private AgentActivitiesMapper agentActivitiesMapper;

    /**
     * 签到活动Dao
     */
    @Autowired
    private AgentActivitySignInMapper agentActivitySignInMapper;

    /**
     * 微信活动设置Dao
     */
    @Autowired
    private AgentActivitySettingMapper agentActivitySettingMapper;

    /**
     * 微信公众号api
     */
    @Autowired
    private WXPublicAuthorizedServer wxPublicAuthorizedServer;

    /**
     * 活动用户摇一摇次数Mapper
     */
    @Autowired
    private AgentActivityUserShakeTimesCommonMapper agentActivityUserShakeTimesCommonMapper;

    /**
     * 后台系统活动互动Mapper
     */
    @Autowired
    private AgentInteractiveModeCommonMapper agentInteractiveModeCommonMapper;

    /**
     * 后台系统活动互动
     */
    @Autowired
    private AgentInteractiveModeMapper agentInteractiveModeMapper;

    /**
     * 后台系统活动互动Mapper
     */
    @Autowired
    private AgentActivityInteractiveMapper agentActivityInteractiveMapper;

    /**
     * 后台系统活动互动配置Mapper
     */
    @Autowired
    private AgentActivityInteractiveSettingMapper agentActivityInteractiveSettingMapper;

    /**
     * 后台系统活动用户Mapper
     */
    @Autowired
    private AgentActivityUserMapper agentActivityUserMapper;

    /**
     * 活动游戏记录Mapper
     */
    @Autowired
    private AgentActivityGamesRecordMapper agentActivityGamesRecordMapper;


    /**
     * 商品审核Mapper
     */
    @Autowired
    private AgentProductAuditMapper agentProductAuditMapper;

    /**
     * 公众号用户信息Mapper
     */
    @Autowired
    private AgentWXPublicUserInfoMapper agentWXPublicUserInfoMapper;

    /**
     * Component app id, empty by default. appendRedirectURL sends it as component_appid, and
     * saveSignIn passes it to the token calls. Inside saveSignInAndGetActivityInfo, a parameter
     * with the same name hides this field.
     */
    @Value("${wx.public.appId:}")
    private String appId;

    /**
     * 活动游戏记录Dao
     */
    @Autowired
    private ActivityGameRecordCommonMapper activityGameRecordCommonMapper;

    /**
     * 中奖记录
     */
    @Autowired
    private AgentActivityLotteryRecordsMapper agentActivityLotteryRecordsMapper;

    /**
     * 微信活动手绘签名Mapper
     */
    @Autowired
    private AgentActivityHandPaintedMapper agentActivityHandPaintedMapper;

    /**
     * 微信活动Mapper
     */
    @Autowired
    private WxActivityMapper wxActivityMapper;

    /**
     * Unpaged sign-in listing. It returns every row the search matches once the activity is
     * confirmed as the merchant's. Otherwise it throws BadActivityIdException, so another
     * merchant's activity id produces an error rather than an empty list.
     */
    @Override
    public List<ActivitySignInUserInfo> searchSignInUsers(ActivitySignUserSearch activitySignUserSearch, Long merchantId) throws Exception {
        if (isMerchantActivity(activitySignUserSearch.getActivityId(), merchantId)) {
            return agentActivitiesCommonMapper.searchSignInUsers(activitySignUserSearch);
        } else {
            throw new BadActivityIdException();
        }
    }

    /**
     * Builds the WeChat OAuth2 authorize URL that participants open to sign in. The activity must
     * exist, and the merchant needs at least one bound public account with state "1". The first
     * such row's authorizer appid is used, so when several accounts are bound, the mapper's order
     * decides which one.
     */
    @Override
    public String getRedirectURL(Long activityId, Long merchantId) throws BaseException {
        logger.info("活动id：" + activityId);
        AgentActivities activities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        if (activities == null) {
            throw new ActivityNotExistsException();
        }

        AgentWXPublicUserInfoCriteria criteria = new AgentWXPublicUserInfoCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId).andStateEqualTo("1");
        List<AgentWXPublicUserInfo> wxPublicUserInfos = agentWXPublicUserInfoMapper.selectByExample(criteria);
        if (wxPublicUserInfos == null || wxPublicUserInfos.size() == 0) {
            throw new BaseException("00005", "该商户没有绑定公众号，请完善该商户的公众号信息后再试");
        }

        String url = appendRedirectURL(wxPublicUserInfos.get(0).getAuthorizerAppid(), activityId);
        logger.info("活动重定向URL：" + url);
        return url;
    }

    /**
     * Phone-side entry after the OAuth callback. It signs the WeChat user in through saveSignIn,
     * then returns the activity's copied properties plus the live sign-in count, the user's
     * activity-user id and the token map. A caller that sends that map back as weixinToken lets
     * saveSignIn skip the code exchange. The appId parameter hides the field and is the public
     * account's authorizer appid.
     */
    @Override
    public ActivityPhoneInfo saveSignInAndGetActivityInfo(String code, Long activityId, Map weixinToken, String appId) throws BaseException {
        AgentActivities activity = agentActivitiesMapper.selectByPrimaryKey(activityId);
        ActivityPhoneInfo activityPhoneInfo = new ActivityPhoneInfo();
        // The activity must exist. BeanUtils copies same-named, type-compatible properties from
        // the activity into the response before any sign-in work happens.
        BeanUtils.copyProperties(activity, activityPhoneInfo);
        WxActivitySign user = saveSignIn(activityId, activity.getMerchantId(), code, weixinToken, appId);

        ActivitySignUserSearch search = new ActivitySignUserSearch();
        search.setActivityId(activityId);
        // The count is read after saveSignIn has stored or updated the user, using only the
        // activity id as filter.
        Integer signInNum = agentActivitiesCommonMapper.countUsersSignInCount(search);
        activityPhoneInfo.setTotalUserNum(signInNum);
        activityPhoneInfo.setActivityUserId(user.getAgentActivityUser().getId());
        // The message count is not computed here and is reported as 0. signInCount returns the
        // real value.
        Integer messaNum = 0;
        activityPhoneInfo.setTotalMessageNum(messaNum);
        activityPhoneInfo.setWxToken(user.getWeixinToken());
        return activityPhoneInfo;
    }

    /**
     * Assembles the authorize URL. Only redirect_uri is URL-encoded, because it is itself a URL.
     * For activity 42 it is activitySignInCallback followed by "42", encoded. The state parameter
     * also carries 42, and the #wechat_redirect fragment ends the URL.
     */
    private String appendRedirectURL(String appIds, Long activityId) throws BaseException {
        String url = null;
        try {
            url = weixinApiHost + "/connect/oauth2/authorize?appid=" +
                    appIds +
                    "&redirect_uri=" +
                    URLEncoder.encode(activitySignInCallback + activityId, "UTF-8")
                    +
                    "&response_type=code&scope=snsapi_userinfo&state=" +
                    activityId + "&component_appid=" + appId + "#wechat_redirect";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run. If it did, the method would return null.
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Returns the activity only when exactly one row matches both the id and the merchant. Zero
     * rows, whether the activity is missing or belongs to someone else, raise
     * ActivityNotExistsException. wxHandPaintedInfo calls this purely as an ownership check.
     */
    @Override
    public AgentActivities searchActivity(Long activityId, Long merchantId) throws BaseException {
        AgentActivitiesCriteria criteria = new AgentActivitiesCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId).andIdEqualTo(activityId);
        List<AgentActivities> activities = agentActivitiesMapper.selectByExample(criteria);
        if (activities.size() == 1) {
            return activities.get(0);
        }
        throw new ActivityNotExistsException();
    }

    /**
     * Sets the merchant on the command before converting it, so the inserted row belongs to the
     * caller whatever merchant the request named. insertSelective must report exactly one row,
     * otherwise ActivityCreateFailedException is thrown.
     */
    @Override
    public void createActivity(Long merchantId, ActivityCreate activityCreate) throws Exception {
        activityCreate.setMerchantId(merchantId);
        AgentActivities agentActivities = activityCreate.toAgentActivities();
        if (agentActivitiesMapper.insertSelective(agentActivities) != 1) {
            throw new ActivityCreateFailedException();
        }
    }

    /**
     * Ownership is checked against activityModify.getId(), the same key the selective update
     * targets. An update count other than 1 raises ActivityModifyFailedException.
     */
    @Override
    public void modifyActivity(Long merchantId, ActivityModify activityModify) throws BaseException {
        if (isMerchantActivity(activityModify.getId(), merchantId)) {
            if (agentActivitiesMapper.updateByPrimaryKeySelective(activityModify.toAgentActivities()) != 1) {
                throw new ActivityModifyFailedException();
            }
        } else {
            throw new BadActivityIdException();
        }
    }

    /**
     * Lists the merchant's activities filtered by flag, which must be 0, 1, 2 or 3; any other
     * value raises WrongFlagException. The total is counted first and stored on the page before
     * the list query. A null page becomes a default Page.
     */
    @Override
    public ActivitySearchResult searchActivities(Long merchantId, Byte flag, Page page) throws BaseException {
        if (flag != (byte) 0 && flag != (byte) 1 && flag != (byte) 2 && flag != (byte) 3) {
            throw new WrongFlagException();
        }
        Page pg = page == null ? new Page() : page;

        ActivitySearchResult activitySearchResult = new ActivitySearchResult();
        pg.setTotalCount(agentActivitiesCommonMapper.countActivities(merchantId, flag));
        List<ActivityInfo> activityInfos = agentActivitiesCommonMapper.searchActivities(pg, merchantId, flag);
        activitySearchResult.setActivityInfoList(activityInfos);
        activitySearchResult.setPage(pg);
        return activitySearchResult;
    }

    /**
     * Returns a paged sign-in list plus three summary counts. The page, with its total set, is
     * attached to the search object before searchUsersSignIn, so the list query receives the
     * paging data. The total reflects the caller's filters.
     */
    @Override
    public ActivitySignInUserSearchResult searchSignInUsers(Long merchantId, ActivitySignUserSearch activitySignUserSearch, Page page) throws BaseException {
        if (isMerchantActivity(activitySignUserSearch.getActivityId(), merchantId)) {
            Page pg = page == null ? new Page() : page;
            pg.setTotalCount(agentActivitiesCommonMapper.countUsersSignIn(activitySignUserSearch));
            activitySignUserSearch.setPage(pg);
            List<ActivitySignInUserInfo> activitySignInUserInfos = agentActivitiesCommonMapper.searchUsersSignIn(activitySignUserSearch);
            ActivitySignInUserSearchResult result = new ActivitySignInUserSearchResult(activitySignInUserInfos, pg);
            // A fresh search holding only the activity id keeps the summary counts independent of
            // the caller's filters. The same object is reused, and its status is set before each
            // count: -1 for all sign-ins, 1 for passed, 2 for refused. exportWxSignIn uses the
            // same codes.
            ActivitySignUserSearch searchUser = new ActivitySignUserSearch();
            searchUser.setActivityId(activitySignUserSearch.getActivityId());
            searchUser.setStatus((byte) -1);
            result.setTotalUser(agentActivitiesCommonMapper.countUsersSignInCount(searchUser));
            searchUser.setStatus((byte) 1);
            result.setPassUsers(agentActivitiesCommonMapper.countUsersSignInCount(searchUser));
            searchUser.setStatus((byte) 2);
            result.setRefuseUsers(agentActivitiesCommonMapper.countUsersSignInCount(searchUser));

            return result;
        } else {
            throw new BadActivityIdException();
        }
    }

    /**
     * Applies one review status to each listed sign-in id. A single entity is reused: its status
     * is set once and only its id changes per pass, so each selective update targets one id with
     * the same status. An empty id list updates nothing.
     */
    @Override
    public void activitySignInUserAudit(Long merchantId, ActivitySignInAudit activitySignInAudit) throws BaseException {
        if (isMerchantActivity(activitySignInAudit.getActivityId(), merchantId)) {
            AgentActivitySignIn agentActivitySignIn = new AgentActivitySignIn();
            // The status is stored as a string, so a status of 1 becomes "1".
            agentActivitySignIn.setStatus(activitySignInAudit.getStatus().toString());
            for (Integer id : activitySignInAudit.getId()) {
                agentActivitySignIn.setId(id.longValue());
                agentActivitySignInMapper.updateByPrimaryKeySelective(agentActivitySignIn);
            }
        } else {
            throw new BadActivityIdException();
        }
    }

    /**
     * Exactly one setting row must exist for the activity; none or several raise
     * ActivitySettingNotExistsException. An activity the merchant does not own raises
     * BadActivityIdException instead.
     */
    @Override
    public ActivitySettingSearchResult searchActivitySetting(Long merchantId, Long activityId) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {
            AgentActivitySettingCriteria criteria = new AgentActivitySettingCriteria();
            criteria.createCriteria().andActivityIdEqualTo(activityId);
            List<AgentActivitySetting> agentActivitySettings = agentActivitySettingMapper.selectByExample(criteria);
            if (agentActivitySettings.size() == 1) {
                return new ActivitySettingSearchResult(new ActivitySettingInfo(agentActivitySettings.get(0)));
            } else {
                throw new ActivitySettingNotExistsException();
            }
        }
        throw new BadActivityIdException();
    }

    /**
     * Adds a batch of shakes to the caller's current-round record (round "0"), inside a
     * transaction. It first checks the game window from the interactive settings. A START_TIME or
     * END_TIME of "0" means the game has not been started, since restartGame writes "0" and
     * startShakeGame writes real times. With a stored total of "30" and times "12", the record
     * becomes "42". For an update, the returned entity holds only the id and times.
     */
    @Override
    @Transactional
    public AgentActivityGamesRecord saveShakeTimes(Long activityId, Long signInId, String times, Long interactiveId) throws BaseException {
        Map<String, String> settingMap = getInteractiveSettingInfo(activityId, interactiveId);
        // The "0" check comes before any parsing. A reset game therefore rejects shakes with the
        // not-in-activity-time error, code 000001.
        if ("0".equals(settingMap.get("START_TIME")) || "0".equals(settingMap.get("END_TIME"))) {
            throw new ActivityNotInActivityTime("000001");
        }
        // Times are compared in epoch milliseconds. A missing START_TIME, or a start still in the
        // future (the countdown set by startShakeGame), rejects the shake with code 000001.
        Date date = new Date();
        Long dateTimes = date.getTime();
        if (settingMap.get("START_TIME") == null || Long.parseLong(settingMap.get("START_TIME")) > dateTimes) {
            throw new ActivityNotInActivityTime("000001");
        }
        // A missing or past END_TIME means the game is over. Nothing is saved; instead the caller
        // receives their ranking and, when ranked, their final total inside the thrown
        // ActivityGameOver.
        if (settingMap.get("END_TIME") == null || Long.parseLong(settingMap.get("END_TIME")) < dateTimes) {
            String msg = "游戏已结束";
            Integer index = agentActivityUserShakeTimesCommonMapper.getShakeRankingBySignInId(signInId, activityId, interactiveId);
            ActivityErrorInfo errorInfo = new ActivityErrorInfo();
            errorInfo.setIndex(index);
            // A null or zero index means the user has no ranking, so only the plain game-over
            // message is thrown.
            if (index != null && index != 0) {
                AgentActivityGamesRecordCriteria recordCriteria = new AgentActivityGamesRecordCriteria();
                recordCriteria.createCriteria().andActivityIdEqualTo(activityId)
                        .andActivityInteractiveIdEqualTo(interactiveId)
                        .andActivityUserIdEqualTo(signInId)
                        .andRoundEqualTo("0");
                List<AgentActivityGamesRecord> records = agentActivityGamesRecordMapper.selectByExample(recordCriteria);

                // This expects the user to have a round-0 record; its times value is the user's
                // final total.
                errorInfo.setTimes(records.get(0).getTimes());
                //计算团队摇一摇总分
                if (interactiveId.equals(6L)) {
                    Integer totalTime = agentActivitiesCommonMapper.searchTeamTotalTimes(interactiveId, signInId, activityId);
                    if (totalTime != null && totalTime !=0 && (records.get(0).getTimes() != null && !"".equals(records.get(0).getTimes()))) {
                        double percent = Double.valueOf(errorInfo.getTimes()) / Double.valueOf(totalTime);
                        BigDecimal bd = new BigDecimal(percent);
                        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
                        errorInfo.setPercent(bd.toString());
                    } else {
                        errorInfo.setPercent("0");
                    }
                }
                throw new ActivityGameOver(errorInfo, "游戏已结束,您本次获得第" + index + "名");
            }
            throw new ActivityGameOver(msg);

        }

        // Inside the window, the code looks up this user's round-0 record for the interactive. The
        // first call inserts one holding times as given; later calls add to it.
        AgentActivityGamesRecordCriteria recordCriteria = new AgentActivityGamesRecordCriteria();
        recordCriteria.createCriteria().andActivityIdEqualTo(activityId)
                .andActivityUserIdEqualTo(signInId)
                .andActivityInteractiveIdEqualTo(interactiveId).andRoundEqualTo("0");
        List<AgentActivityGamesRecord> shakeTimes = agentActivityGamesRecordMapper.selectByExample(recordCriteria);
        AgentActivityGamesRecord agentActivityGamesRecord = new AgentActivityGamesRecord();

        if (shakeTimes == null || shakeTimes.size() == 0) {
            agentActivityGamesRecord.setActivityId(activityId);
            agentActivityGamesRecord.setActivityInteractiveId(interactiveId);
            agentActivityGamesRecord.setTimes(times);
            agentActivityGamesRecord.setActivityUserId(signInId);
            agentActivityGamesRecordMapper.insertSelective(agentActivityGamesRecord);
        } else {
            agentActivityGamesRecord.setId(shakeTimes.get(0).getId());
            // Both the stored and incoming values must be integer strings; a non-numeric value
            // makes parseInt throw.
            Integer newTimes = Integer.parseInt(shakeTimes.get(0).getTimes()) + Integer.parseInt(times);
            agentActivityGamesRecord.setTimes(newTimes.toString());
            agentActivityGamesRecordMapper.updateByPrimaryKeySelective(agentActivityGamesRecord);
        }
        return agentActivityGamesRecord;
    }

    /**
     * Ranking query for the interactive, run after the ownership check. num is passed to the
     * mapper unchanged.
     */
    @Override
    public List<ActivityShakeRankingInfo> searchRankingOfGame(Long merchantId, Long activityId, Integer num, Long interactiveId) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {
            return agentActivitiesCommonMapper.searchGameRanking(activityId, num, interactiveId);
        }
        throw new BadActivityIdException();
    }

    /**
     * Returns the interactive settings plus authUrl, the link players open. For interactive ids 4
     * and 7 no settings are loaded, so the map holds only authUrl and no enabled check happens.
     * With activity 42, interactive 3 and merchant 9, authUrl is wxActivityAuth followed by
     * "42&interactiveId=3&merchantId=9". The configured prefix must therefore end exactly where
     * the activity id belongs.
     */
    @Override
    public Map<String, String> getPlaySetting(Long merchantId, Long activityId, Long interactiveId) throws Exception {
        if (isMerchantActivity(activityId, merchantId)) {
            // getInteractiveSettingInfo returns a fresh HashMap, so authUrl can be added to it
            // just as to this empty map.
            Map<String, String> settingInfoMap = new HashMap<>();
            if (interactiveId != 4 && interactiveId != 7) {
                settingInfoMap = getInteractiveSettingInfo(activityId, interactiveId);
            }
            settingInfoMap.put("authUrl", wxActivityAuth
                    + activityId
                    + "&interactiveId=" + interactiveId
                    + "&merchantId=" + merchantId
            );
            return settingInfoMap;
        }
        throw new BadActivityIdException();
    }

    /**
     * Returns the players of the interactive, fetched only after the ownership check. num is
     * handed to the mapper unchanged.
     */
    @Override
    public List<ActivityShakeUsersInfo> getPlayUsers(Long merchantId, Long activityId, Integer num, Long interactiveId) throws Exception {
        if (isMerchantActivity(activityId, merchantId)) {
            return agentActivitiesCommonMapper.searchPlayUsers(activityId, num, interactiveId);
        }
        throw new BadActivityIdException();
    }

    /**
     * Starts a reset game. At least one round-0 record must exist, meaning players have joined
     * through savePlayUsersAndGetPlaySet. The settings must hold SHAKE_COUNTDOWN and SHAKE_TIME in
     * seconds, and START_TIME must be "0". Any other start time means the round already ran, and
     * restartGame must be called first.
     */
    @Override
    public void startShakeGame(Long activityId, Long merchantId, Long interactiveId) throws BaseException {
        if (!isMerchantActivity(activityId, merchantId)) {
            throw new BadActivityIdException();
        }

        AgentActivityGamesRecordCriteria record = new AgentActivityGamesRecordCriteria();
        record.createCriteria().andActivityIdEqualTo(activityId).andActivityInteractiveIdEqualTo(interactiveId).andRoundEqualTo("0");
        List<AgentActivityGamesRecord> records = agentActivityGamesRecordMapper.selectByExample(record);
        if (records == null || records.size() == 0) {
            throw new BaseException("000005", "请等待用户扫码加入...");
        }
        Date date = new Date();
        Map<String, String> settings = getInteractiveSettingInfo(activityId, interactiveId);
        // Both values are parsed before the START_TIME checks. A missing countdown or duration
        // therefore fails with a NumberFormatException before the configuration message can
        // appear.
        Long countdown = Long.parseLong(settings.get("SHAKE_COUNTDOWN"));
        Long duration = Long.parseLong(settings.get("SHAKE_TIME"));
        if (settings.get("START_TIME") == null) {
            throw new BaseException("00008", "请先完成活动配置，再点击游戏开始");

        }
        if (Long.valueOf(settings.get("START_TIME")) != 0) {
            throw new BaseException("00009", "游戏已经结束");
        }
        // Window example: at time T with countdown 5 and duration 30, START_TIME is T+5000 and
        // END_TIME is T+35000 milliseconds. saveShakeTimes rejects shakes before T+5000 and
        // reports game over after T+35000.
        String startTime = String.valueOf(date.getTime() + countdown * 1000);
        String endTime = String.valueOf(date.getTime() + countdown * 1000 + duration * 1000);
        Map<String, Object> settingMap = new HashMap<>();
        settingMap.put("START_TIME", startTime);
        settingMap.put("END_TIME", endTime);
        // If this interactive still uses the defaults, interactiveSet first copies them into
        // per-activity rows, then writes both times.
        interactiveSet(activityId, interactiveId, settingMap);
    }

    /**
     * Builds the data for the merchant's screen of one interactive: the mode, the activity, a
     * first-start flag that is always "1", and the theme id. The theme id falls back to 1 when the
     * activity has no stored theme, as in searchTheme. A missing or foreign activity raises
     * ActivityNotExistsException.
     */
    @Override
    public ActivityInteractiveDTO merchantActivity(Long activityId, Long merchantId, Long interactiveId) throws Exception {
        if (isMerchantActivity(activityId, merchantId)) {
            AgentInteractiveMode agentInteractiveMode = agentInteractiveModeMapper.selectByPrimaryKey(interactiveId);
            ActivityInteractiveDTO dto = new ActivityInteractiveDTO();
            dto.setAgentInteractiveMode(agentInteractiveMode);
            dto.setIsFirstStartFlag("1");
            dto.setActivities(agentActivitiesMapper.selectByPrimaryKey(activityId));
            ActivityThemeInfo info = agentActivitiesCommonMapper.selectThemeByActivityId(activityId);
            if (info != null) {
                dto.setActivityThemeId(info.getActivityThemeId());
            } else {
                dto.setActivityThemeId(1L);
            }
            return dto;
        } else {
            throw new ActivityNotExistsException();
        }
    }

    /**
     * Records that an activity user signed in and returns their position. If exactly one sign-in
     * already exists for this user and activity, it returns -1 without writing. Otherwise the
     * current count is read before inserting, so with 10 existing sign-ins the new user gets 11.
     */
    @Override
    public Integer wxUserSignIn(Long activityUserId, Long activityId) throws BaseException {

        AgentActivitySignInCriteria criteria = new AgentActivitySignInCriteria();
        criteria.createCriteria().andActivityUserIdEqualTo(activityUserId).andActivityIdEqualTo(activityId);
        List<AgentActivitySignIn> signIns = agentActivitySignInMapper.selectByExample(criteria);
        if (signIns != null && signIns.size() == 1) {
            return -1;
        }
        AgentActivitySignIn signIn = new AgentActivitySignIn();
        signIn.setActivityId(activityId);
        signIn.setActivityUserId(activityUserId);
        AgentActivities activities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        // When the activity's applyStatus is 0, the sign-in is stored as passed ("1") immediately.
        // Otherwise its status is not set here, and it can be reviewed later through
        // activitySignInUserAudit.
        if (0 == activities.getApplyStatus().byteValue()) {
            signIn.setStatus("1");
        }
        ActivitySignUserSearch activitySignUserSearch = new ActivitySignUserSearch();
        activitySignUserSearch.setActivityId(activityId);
        Integer signInNum = agentActivitiesCommonMapper.countUsersSignInCount(activitySignUserSearch);
        agentActivitySignInMapper.insertSelective(signIn);
        return signInNum + 1;
    }

    /**
     * Phone entry into an interactive. For ids other than 4, 5 and 7, it loads the settings,
     * throwing if the interactive is missing or switched off. It then finds or creates the user's
     * round-0 record, starting at "0"; a second call returns the stored record, so joining twice
     * does not reset the score. For 4, 5 and 7 it returns the user and an unsaved record carrying
     * only the ids. The mode and activity are added in both cases.
     */
    @Override
    public ActivityInteractiveDTO savePlayUsersAndGetPlaySet(Long activityId, Long interactiveId, Long activityUserId) throws BaseException {
        ActivityInteractiveDTO dto = new ActivityInteractiveDTO();
        if (interactiveId != 4 && interactiveId != 5 && interactiveId != 7) {
            dto.setInteractiveSettingInfo(getInteractiveSettingInfo(activityId, interactiveId));
            AgentActivityGamesRecordCriteria criteria = new AgentActivityGamesRecordCriteria();
            criteria.createCriteria().andActivityIdEqualTo(activityId)
                    .andActivityInteractiveIdEqualTo(interactiveId)
                    .andActivityUserIdEqualTo(activityUserId)
                    .andRoundEqualTo("0");
            List<AgentActivityGamesRecord> gamesRecords = agentActivityGamesRecordMapper.selectByExample(criteria);
            if (gamesRecords == null || gamesRecords.size() <= 0) {
                AgentActivityGamesRecord gameRecord = new AgentActivityGamesRecord();
                gameRecord.setActivityId(activityId);
                gameRecord.setActivityInteractiveId(interactiveId);
                gameRecord.setActivityUserId(activityUserId);
                gameRecord.setTimes("0");
                //团队PK需先分配队伍
                if (interactiveId.equals(6L)) {
                    directTeam(gameRecord);
                } else {
                    agentActivityGamesRecordMapper.insertSelective(gameRecord);
                }

                dto.setAgentActivityGamesRecord(gameRecord);
            } else {
                dto.setAgentActivityGamesRecord(gamesRecords.get(0));
            }

        } else {
            AgentActivityUser user = agentActivityUserMapper.selectByPrimaryKey(activityUserId);
            if (user != null) {
                dto.setUser(user);
            }
            AgentActivityGamesRecord gameRecord = new AgentActivityGamesRecord();
            gameRecord.setActivityId(activityId);
            gameRecord.setActivityInteractiveId(interactiveId);
            gameRecord.setActivityUserId(activityUserId);
            dto.setAgentActivityGamesRecord(gameRecord);
        }
        AgentInteractiveMode interactiveMode = agentInteractiveModeMapper.selectByPrimaryKey(interactiveId);
        dto.setAgentInteractiveMode(interactiveMode);
        dto.setActivities(agentActivitiesMapper.selectByPrimaryKey(activityId));
        return dto;
    }

    /**
     * Phone variant of activityInteractive. The merchant is read from the activity itself, so the
     * ownership check inside activityInteractive passes for any existing activity. A missing
     * activity raises BadActivityIdException.
     */
    @Override
    public List<Interactive> activityInteractivePhone(Long id) throws BaseException {
        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(id);
        if (agentActivities == null) {
            throw new BadActivityIdException();
        }
        return activityInteractive(id, agentActivities.getMerchantId());
    }

    /**
     * Live counters for phone screens: sign-ins and messages, each counted by the mapper with only
     * the activity id set.
     */
    @Override
    public ActivityPhoneInfo signInCount(Long activityId) throws BaseException {
        ActivitySignUserSearch search = new ActivitySignUserSearch();
        search.setActivityId(activityId);
        Integer signInNum = agentActivitiesCommonMapper.countUsersSignInCount(search);
        Integer messageNum = agentActivitiesCommonMapper.countUsersMessageCount(search);

        ActivityPhoneInfo info = new ActivityPhoneInfo();
        info.setTotalUserNum(signInNum);
        info.setTotalMessageNum(messageNum);
        return info;
    }

    /**
     * The check is inclusive at both ends, so it returns true at exactly startTime or endTime in
     * milliseconds. The activity must exist and have both times set.
     */
    @Override
    public boolean isActivityInTime(Long activityId) throws BaseException {
        Date date = new Date();
        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        return date.getTime() >= agentActivities.getStartTime().getTime() &&
                date.getTime() <= agentActivities.getEndTime().getTime();
    }

    /**
     * Paged game results for one round of an interactive. round is passed as a string; elsewhere
     * in this class "0" marks the current round. The total is counted first and set on the page
     * before the list query.
     */
    @Override
    public Map<String, Object> activityGameResult(Long activityId, Long interactiveId, Page page, Long merchantId, String round) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {
            Map<String, Object> map = new HashMap<>();
            Page pg = page == null ? new Page() : page;
            int activityGameResult = agentActivitiesCommonMapper.countActivityGameResult(activityId, interactiveId, round).intValue();
            pg.setTotalCount(activityGameResult);

            map.put("page", pg);
            map.put("result", agentActivitiesCommonMapper.activityGameResult(activityId, interactiveId, pg, round));
            return map;
        } else {
            throw new BadActivityIdException();
        }
    }

    /**
     * Ownership check used by the merchant methods. It is true only when exactly one row has both
     * this id and this merchant id. It returns false rather than throwing, so each caller chooses
     * its own exception: BadActivityIdException or ActivityNotExistsException.
     */
    public boolean isMerchantActivity(Long activityId, Long merchantId) {
        AgentActivitiesCriteria criteria = new AgentActivitiesCriteria();
        criteria.createCriteria().andIdEqualTo(activityId).andMerchantIdEqualTo(merchantId);
        List<AgentActivities> activities = agentActivitiesMapper.selectByExample(criteria);
        return activities.size() == 1;
    }

    /**
     * Resolves a WeChat user and stores or refreshes their activity-user row. The merchant must
     * have bound the public account appIds, otherwise code 00005. The user is then matched by
     * openid and activity: a single match is updated, and any other result inserts a new row.
     */
    private WxActivitySign saveSignIn(Long activityId, Long merchantId, String code, Map weixinToken, String appIds) throws BaseException {

        WxActivitySign wxActivitySign = new WxActivitySign();
        AgentWXPublicUserInfoCriteria criteria = new AgentWXPublicUserInfoCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId).andAuthorizerAppidEqualTo(appIds);
        List<AgentWXPublicUserInfo> userInfos = agentWXPublicUserInfoMapper.selectByExample(criteria);
        if (userInfos == null || userInfos.size() == 0) {
            throw new BaseException("00005", "该商户没有绑定公众号，请完善该商户的公众号信息后再试");
        }
        // With no token map, or one without a timestamp, the OAuth code is exchanged for a token.
        // The result must hold openid and access_token, otherwise the user is asked to authorize
        // again with code 00004.
        if (weixinToken == null || weixinToken.get("accessTokenMillisecond") == null) {
            logger.info("重新获取token-----code=" + code);
            weixinToken = wxPublicAuthorizedServer.getTokenByPublic(appIds,
                    code, appId, userInfos.get(0).getAuthorizerAccessToken());
            if (weixinToken.get("openid") == null || weixinToken.get("access_token") == null) {
                throw new BaseException("00004", "授权异常，请重新授权");
            }
            logger.info("openId：" + weixinToken.get("openid").toString());
        }

        // Runs for an incoming token and also for a freshly fetched one if that map carries a
        // timestamp. A token older than 7,000,000 ms (about 1 hour 57 minutes) is refreshed; for
        // example, a timestamp 7,200,000 ms old triggers refreshAccessToken.
        if (weixinToken.get("accessTokenMillisecond") != null) {
            Long nowDateMillisecond = new Date().getTime();

            Long accessTokenMillisecond = Long.valueOf(weixinToken.get("accessTokenMillisecond").toString());

            Long middleMillisecond = nowDateMillisecond - accessTokenMillisecond;

            if (middleMillisecond > 7000000) {
                logger.info("--------------------刷新token----------------------");
                weixinToken = wxPublicAuthorizedServer.refreshAccessToken(appIds, weixinToken, appId,
                        userInfos.get(0).getAuthorizerAccessToken(), code);
            }
        }
        // The possibly refreshed map returns to the caller through wxActivitySign, so later calls
        // can reuse it instead of exchanging the code again.
        wxActivitySign.setWeixinToken(weixinToken);
        WXUserInfo wxUserInfo = getWXUserInfo(weixinToken);
        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        AgentActivityUserCriteria signInCriteria = new AgentActivityUserCriteria();
        signInCriteria.createCriteria().andOpenidEqualTo(weixinToken.get("openid").toString()).andActivityIdEqualTo(activityId);
        List<AgentActivityUser> users = agentActivityUserMapper.selectByExample(signInCriteria);
        agentActivities.getApplyStatus();

        // Exactly one existing row for this openid in this activity counts as a repeat sign-in.
        // Profile fields from WeChat are copied over it and updateTime changes; signInTime is not
        // set on this path.
        if (users != null && users.size() == 1) {
            logger.info("重复签到...更新信息");
            AgentActivityUser user = users.get(0);
            BeanUtils.copyProperties(wxUserInfo, user);
            user.setActivityId(activityId);
            user.setUpdateTime(new Date());
            agentActivityUserMapper.updateByPrimaryKeySelective(user);
            wxActivitySign.setAgentActivityUser(user);
            return wxActivitySign;
        }

        AgentActivityUser user = new AgentActivityUser();
        // sex is set separately because WXUserInfo carries it as a string, and the string must
        // parse as a byte. A new row gets signInTime and updateTime set to now.
        BeanUtils.copyProperties(wxUserInfo, user);
        user.setSex(Byte.parseByte(wxUserInfo.getSex()));
        user.setActivityId(activityId);
        user.setSignInTime(new Date());
        user.setUpdateTime(new Date());
        logger.info("新增签到人信息...");
        // Callers read the id of this user object, for example as activityUserId, so the insert
        // must populate the generated key on it.
        agentActivityUserMapper.insertSelective(user);

        wxActivitySign.setAgentActivityUser(user);
        return wxActivitySign;
    }

    /**
     * Fetches the WeChat profile using the token's access_token and openid. A null map raises
     * Oauth2Exception and a missing openid raises OpenIdNotExistsException; access_token must also
     * be present.
     */
    private WXUserInfo getWXUserInfo(Map weixinToken) throws BaseException {
        if (weixinToken == null) {
            throw new Oauth2Exception("", "获取用户授权异常");
        }
        logger.info("活动-微信code换取token，openid：" + weixinToken.get("openid"));
        if (weixinToken.get("openid") == null) {
            throw new OpenIdNotExistsException();
        }
        return wxPublicAuthorizedServer.getUserInfo(weixinToken.get("access_token").toString(), weixinToken.get("openid").toString());
    }

    /**
     * Deletes the activity row by primary key after the ownership check. Rows that reference the
     * activity, such as sign-ins and game records, are not touched here.
     */
    @Override
    public void activityDetele(Long id, Long merchantId) throws BaseException {
        if (isMerchantActivity(id, merchantId)) {
            agentActivitiesMapper.deleteByPrimaryKey(id);
            return;
        } else {
            throw new BadActivityIdException();
        }

    }


    /**
     * Lists the interactives configured for the activity and marks each one by product audit.
     * State 0 is set only when exactly one audit row with status 3 exists for the interactive's
     * product and this merchant. Zero rows or duplicate rows give state 1.
     */
    @Override
    public List<Interactive> activityInteractive(Long id, Long merchantId) throws BaseException {

        if (isMerchantActivity(id, merchantId)) {
            List<Interactive> interactives = agentInteractiveModeCommonMapper.getAgentInteractiveMode(id);
            for (Interactive interactive : interactives) {
                AgentProductAuditCriteria criteria = new AgentProductAuditCriteria();
                criteria.createCriteria().andStatusEqualTo((byte) 3).andProductIdEqualTo(interactive.getProductId())
                        .andMerchantIdEqualTo(merchantId);

                List<AgentProductAudit> agentProductAudits = agentProductAuditMapper.selectByExample(criteria);
                if (agentProductAudits == null || agentProductAudits.size() != 1) {
                    interactive.setState((byte) 1);
                    continue;
                }
                interactive.setState((byte) 0);
            }
            return interactives;
        } else {
            throw new BadActivityIdException();
        }

    }

    /**
     * Returns the link encoded in the activity QR code: wxActivityAuth, then the activity id, then
     * "&merchantId=" and the merchant id. For activity 42 and merchant 9 that is the prefix
     * followed by "42&merchantId=9". getPlaySetting builds the same link with interactiveId added.
     */
    @Override
    public String getQrcode(Long activityId, Long merchantId) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {
            return wxActivityAuth + activityId + "&merchantId=" + merchantId;
        }
        throw new ActivityNotExistsException();
    }

    /**
     * Reads the sign-in display settings from the activity row itself: display status, apply
     * status, display time and loop status, plus the activity id.
     */
    @Override
    public ActivitySettingInfo signSearch(Long activityId, Long merchantId) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {
            ActivitySettingInfo agent = new ActivitySettingInfo();
            AgentActivities form = agentActivitiesMapper.selectByPrimaryKey(activityId);
            agent.setActivityId(form.getId());
            agent.setDisplayStatus(form.getDisplayStatus());
            agent.setApplyStatus(form.getApplyStatus());
            agent.setDisplayTime(form.getDisplayTime());
            agent.setLoopStatus(form.getLoopStatus());
            return agent;
        }
        throw new ActivityNotExistsException();
    }

    /**
     * Writes the display settings back onto the activity row with updateByPrimaryKeySelective.
     * Ownership is checked using the activity id inside settingInfo.
     */
    @Override
    public void SignInSet(ActivitySettingInfo settingInfo, Long merchantId) throws BaseException {
        if (isMerchantActivity(settingInfo.getActivityId(), merchantId)) {
            agentActivitiesMapper.updateByPrimaryKeySelective(settingInfo.toAgentActivities());
            return;
        }
        throw new ActivityNotExistsException();
    }

    /**
     * Switches an interactive on or off for the activity. It updates the status of the existing
     * link row, or inserts a link row when none exists. getInteractiveSettingInfo treats a null or
     * "0" status as not enabled.
     */
    @Override
    public void activityInteractiveSet(Long merchantId, Long activityId, Long interactiveId, String status) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {

            AgentActivityInteractive inter = agentActivitiesCommonMapper.countSelectInterSet(activityId, interactiveId);
            if (inter != null) {
                AgentActivityInteractive active = new AgentActivityInteractive();
                active.setStatus(status);
                active.setId(inter.getId());
                agentActivityInteractiveMapper.updateByPrimaryKeySelective(active);
            } else {
                AgentActivityInteractive active = new AgentActivityInteractive();
                active.setActivityId(activityId);
                active.setInteractiveModeId(interactiveId);
                active.setStatus(status);
                agentActivityInteractiveMapper.insertSelective(active);
            }
            return;
        }
        throw new ActivityNotExistsException();
    }

    /**
     * Returns the settings as the merchant console sees them: the per-activity values once
     * written, otherwise the shared defaults. Either way the interactive must be enabled.
     */
    @Override
    public Map<String, String> activityInteractiveSearchSetting(Long merchantId, Long activityId, Long interactiveId) throws BaseException {
        if (isMerchantActivity(activityId, merchantId)) {
            return getInteractiveSettingInfo(activityId, interactiveId);
        }
        throw new ActivityNotExistsException();
    }

    /**
     * Merchant edit of interactive settings. interactiveSet writes the values as strings and does
     * nothing when the activity has no link row for this interactive.
     */
    @Override
    public void activityInteractiveSetting(Long merchantId, Long activityId, Long interactiveId, Map<String, Object> map) throws BaseException {

        if (isMerchantActivity(activityId, merchantId)) {
            interactiveSet(activityId, interactiveId, map);
            return;
        }
        throw new ActivityNotExistsException();
    }

    /**
     * 互动配置
     */
    private void interactiveSet(Long activityId, Long interactiveId, Map<String, Object> map) throws BaseException {
        // Writes settings for one interactive of an activity. It returns silently when no link row
        // exists, so callers get no error in that case.
        AgentActivityInteractiveCriteria criteria = new AgentActivityInteractiveCriteria();
        criteria.createCriteria().andActivityIdEqualTo(activityId).andInteractiveModeIdEqualTo(interactiveId);
        List<AgentActivityInteractive> interactives = agentActivityInteractiveMapper.selectByExample(criteria);
        if (interactives == null || interactives.size() == 0) {
            return;
        }
        // A setting id of -1 means the interactive still reads the shared defaults. Before the
        // first write, the defaults are copied into per-activity rows, one insert per key, reusing
        // one entity with its key and value reset each pass. The link row is then marked 1 so
        // later reads use those rows. Loading the defaults requires the interactive to be enabled.
        if (interactives.get(0).getActivityInteractiveSettingId().equals(-1L)) {

            Map<String, String> searchResultMap = getInteractiveSettingInfo(activityId, interactiveId);
            AgentActivityInteractiveSetting setting = new AgentActivityInteractiveSetting();
            setting.setActivityInteractiveId(interactives.get(0).getId());
            for (Map.Entry<String, String> entry : searchResultMap.entrySet()) {
                setting.setConfigKey(entry.getKey());
                setting.setConfigValue(entry.getValue());
                agentActivityInteractiveSettingMapper.insertSelective(setting);
            }

            AgentActivityInteractive update = new AgentActivityInteractive();
            update.setId(interactives.get(0).getId());
            update.setActivityInteractiveSettingId(1L);
            agentActivityInteractiveMapper.updateByPrimaryKeySelective(update);
        }
        // Each pair with a non-null key and value is written through updateInteractiveSetting, the
        // value converted with toString; for example SHAKE_TIME 30 is stored as "30".
        if (map != null) {
            AgentActivityInteractiveSetting activityInteractiveSetting = new AgentActivityInteractiveSetting();
            activityInteractiveSetting.setActivityInteractiveId(interactives.get(0).getId());
            for (Map.Entry<String, Object> entryUpdate : map.entrySet()) {
                if (entryUpdate.getKey() == null || entryUpdate.getValue() == null) {
                    continue;
                }
                activityInteractiveSetting.setConfigKey(entryUpdate.getKey());
                activityInteractiveSetting.setConfigValue(entryUpdate.getValue().toString());
                agentInteractiveModeCommonMapper.updateInteractiveSetting(activityInteractiveSetting);
            }
        }


    }

    /**
     * Writes the sign-in list as comma-separated text to the caller's stream. It contains a
     * summary line with the total, passed and refused counts, a header line, then one line per
     * user with nickname, sign-in time and review status. Each line ends with \r only.
     */
    @Override
    public void exportWxSignIn(Long activityId, Long merchantId, OutputStream outputStream) throws Exception {
        if (!isMerchantActivity(activityId, merchantId)) {
            throw new BadActivityIdException();
        }

        //获取用户列表
        List<ActivitySignInUserInfo> activitySignInUserInfos = agentActivitiesCommonMapper.exportActivitySignIn(activityId);
        //获取人数
        ActivitySignUserSearch searchUser = new ActivitySignUserSearch();
        searchUser.setActivityId(activityId);
        searchUser.setStatus((byte) -1);
        //总数
        int totalUsers = agentActivitiesCommonMapper.countUsersSignInCount(searchUser);
        //通过数
        searchUser.setStatus((byte) 1);
        int passUsers = agentActivitiesCommonMapper.countUsersSignInCount(searchUser);
        //拒绝数
        searchUser.setStatus((byte) 2);
        int refusedUsers = agentActivitiesCommonMapper.countUsersSignInCount(searchUser);
        // GBK is used for the Chinese labels. The writer wraps the caller's stream rather than a
        // new one.
        OutputStreamWriter osw = new OutputStreamWriter(outputStream, "GBK");
        BufferedWriter bw = new BufferedWriter(osw);
        try {
            bw.append("签到总人数：").append(String.valueOf(totalUsers)).append(",")
                    .append("已通过人数：").append(String.valueOf(passUsers)).append(",")
                    .append("以拒绝人数").append(String.valueOf(refusedUsers)).append("\r");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bw.append("微信昵称：").append(",")
                    .append("签到时间：").append(",")
                    .append("签到状态：").append("\r");
            for (int i = 0; i < activitySignInUserInfos.size(); i++) {
                // Status 0 is shown as pending review, 1 as approved, and any other value as
                // failed.
                bw.append(activitySignInUserInfos.get(i).getNickname()).append(",")
                        .append(sf.format(activitySignInUserInfos.get(i).getCreateTime())).append(",")
                        .append(0 == activitySignInUserInfos.get(i).getStatus().byteValue() ? "待审核" :
                                1 == activitySignInUserInfos.get(i).getStatus().byteValue() ? "审核通过" : "审核失败").append("\r");
            }

        } catch (IOException e) {
            throw e;
        } finally {
            // Closing the BufferedWriter also closes the wrapped writer and the caller's
            // OutputStream, so the stream cannot be written after this method returns.
            bw.close();
            osw.close();
        }

    }

    /**
     * 获取互动配置信息
     */
    private Map<String, String> getInteractiveSettingInfo(Long activityId, Long interactiveId) throws BaseException {
        // Reads the settings into a key-to-value map. The activity-interactive link row must exist
        // (ActivityInteractiveNotFoundExcept) and have a status other than null or "0" (code
        // 00004). A setting id of -1 selects the shared AgentConfig defaults for the interactive
        // id; any other value selects the activity's own rows for the link row id. When a key
        // repeats, the last value read wins.
        Map<String, String> map = new HashMap<>();
        AgentActivityInteractive interId = agentActivitiesCommonMapper.selectByInter(activityId, interactiveId);
        if (interId != null) {
            //活动未开启
            if (null == interId.getStatus() || "0".equals(interId.getStatus())) {
                throw new BaseException("00004", "活动未开启");
            }
            //默认
            if (interId.getActivityInteractiveSettingId().longValue() == -1) {
                List<AgentConfig> configs = agentActivitiesCommonMapper.selectByConfig(interactiveId);
                for (AgentConfig agentConfig : configs) {
                    map.put(agentConfig.getItemKey(), agentConfig.getItemValue());
                }
            } else if (interId.getActivityInteractiveSettingId().longValue() != -1) {
                List<AgentActivityInteractiveSetting> settingList = agentActivitiesCommonMapper.selectBySettingList(interId.getId());

                for (AgentActivityInteractiveSetting setting : settingList) {
                    map.put(setting.getConfigKey(), setting.getConfigValue());
                }
            }
            return map;
        }

        throw new ActivityInteractiveNotFoundExcept();
    }

    /**
     * 团队PK分配队伍并保存记录
     */
    private void directTeam(AgentActivityGamesRecord record) {
        // Assigns a team for interactive id 6. teamVS counts players per side, and this class
        // pairs the Team1 figures with team "0" and Team2 with team "1", as teamGameResult shows.
        // When one side leads by 3 or more, the newcomer joins the other side: counts 8 and 5 give
        // team "1", while 6 and 5 fall to a coin flip. The record is then inserted with the chosen
        // team.
        ActivityGameResult result = activityGameRecordCommonMapper.teamVS(record.getActivityId(), record.getActivityInteractiveId());
        if (result.getCountTeam1() - result.getCountTeam2() >= 3) {
            record.setTeam(String.valueOf(1));
        } else if (result.getCountTeam2() - result.getCountTeam1() >= 3) {
            record.setTeam(String.valueOf(0));
        } else {
            int team = forRandom();
            if (team == 0) {
                record.setTeam(String.valueOf(0));
            } else if (team == 1) {
                record.setTeam(String.valueOf(1));
            }
        }
        agentActivityGamesRecordMapper.insertSelective(record);
    }

    private int forRandom() {
        // Fair coin: nextInt(10) yields 0 to 9, with 0 to 4 mapped to team 0 and 5 to 9 to team 1,
        // five values each. A new Random is created on each call.
        Random r = new Random();
        int value = r.nextInt(10);
        int team;
        if (value < 5) {
            team = 0;
        } else {
            team = 1;
        }
        return team;
    }

    @Override
    public List<ActivityGameResult> teamUserMsgSearch(Long activityId, Long interactiveId, Long num, Long showNum) throws BaseException {
        // All four arguments are required, otherwise code 000001 is raised. The query itself is
        // handled by the mapper.
        if (activityId == null || interactiveId == null || num == null || showNum == null) {
            throw new BaseException("000001", "参数缺失");
        }
        return activityGameRecordCommonMapper.searchTeamUserMsg(activityId, interactiveId, num, showNum);
    }

    @Override
    public ActivityGameVO teamRefush(Long activityId, Long interactiveId, Long num) throws Exception {
        // Builds one entry per team, team 0 first and then team 1, each holding the mapper's user
        // list for that team limited by num as the mapper applies it.
        if (activityId == null || interactiveId == null || num == null) {
            throw new Exception("参数缺失");
        }
        ActivityGameVO vo = new ActivityGameVO();
        List<ActivityGameRefresh> game = new ArrayList<>();

        ActivityGameRefresh refresh = new ActivityGameRefresh();
        refresh.setTeam(Long.parseLong("0"));
        refresh.setUserList(activityGameRecordCommonMapper.teamRefresh(activityId, interactiveId, num, refresh.getTeam()));
        game.add(refresh);

        ActivityGameRefresh refresh1 = new ActivityGameRefresh();
        refresh1.setTeam(Long.parseLong("1"));
        refresh1.setUserList(activityGameRecordCommonMapper.teamRefresh(activityId, interactiveId, num, refresh1.getTeam()));
        game.add(refresh1);

        vo.setTeamLists(game);
        return vo;
    }

    @Override
    public ActivityGameVO teamGameResult(Long activityId, Long interactiveId, Long num) throws Exception {
        // Picks the winning team and returns its players. If neither side has players, it throws
        // "无记录". Team 0 wins outright when it has players and points and team 1 lacks either; for
        // example, counts 4 and 3 with sums 120 and 0 give team 0. Team 1 wins outright in the
        // mirror case. Otherwise comPercent compares average points per player.
        if (activityId == null || interactiveId == null || num == null) {
            throw new BaseException("000001", "参数缺失");
        }

        ActivityGameVO vo = new ActivityGameVO();
        ActivityGameResult game = activityGameRecordCommonMapper.teamVS(activityId, interactiveId);
        if (game.getCountTeam2() == 0 && game.getCountTeam1() == 0) {
            throw new Exception("无记录");
        } else if (game.getCountTeam1() != 0 && game.getSumTeam1() != 0 && (game.getCountTeam2() == 0 || game.getSumTeam2() == 0)) {
            vo.setTeam(0L);
            vo.setResultList(activityGameRecordCommonMapper.teamRefresh(activityId, interactiveId, num, Long.parseLong("0")));
        } else if (game.getCountTeam2() != 0 && (game.getCountTeam1() == 0 || game.getSumTeam1() == 0) && game.getSumTeam2() != 0) {
            vo.setTeam(1L);
            vo.setResultList(activityGameRecordCommonMapper.teamRefresh(activityId, interactiveId, num, Long.parseLong("1")));
        } else {
            ActivityGamePercent result = comPercent(game);
            // comPercent returns 0 or 1, which is used directly as the team id.
            Long team = new Double(result.getValue()).longValue();
            vo.setTeam(team);
            vo.setResultList(activityGameRecordCommonMapper.teamRefresh(activityId, interactiveId, num, team));
        }
        return vo;
    }

    @Override
    public ActivityGameVO teamGameResultList(ActivityGameVO result) throws Exception {
        if (result.getActivityId() == null || result.getInteractiveId() == null || result.getTeam() == null) {
            throw new BaseException("000001", "参数缺失");
        }

        ActivityGameVO vo = new ActivityGameVO();
        int count = activityGameRecordCommonMapper.countGameResult(result);
        // The total count is set on the request's own page object when it has one, and teamResult
        // receives that page through the request.
        Page page = result.getPage() == null ? new Page() : result.getPage();
        page.setTotalCount(count);
        vo.setPage(page);
        vo.setResultList(activityGameRecordCommonMapper.teamResult(result));
        return vo;
    }

    @Override
    public ActivityGameResult teamPhoneResult(Long activityId, Long interactiveId, Long activityUserId) throws Exception {
        // Chooses the winner as teamGameResult does, then asks the mapper for this activity user's
        // result within the winning team and sets the team on it. The branches on comPercent's
        // value cover 0 and 1, the only values it returns.
        ActivityGameResult result = new ActivityGameResult();
        ActivityGameResult game = activityGameRecordCommonMapper.teamVS(activityId, interactiveId);
        if (game.getCountTeam2() == 0 && game.getCountTeam1() == 0) {
            throw new Exception("无记录");
        } else if (game.getCountTeam1() != 0 && game.getSumTeam1() != 0 && (game.getCountTeam2() == 0 || game.getSumTeam2() == 0)) {
            result = activityGameRecordCommonMapper.teamPhoneResult(activityId, interactiveId, activityUserId, Long.parseLong("0"));
            result.setTeam(0L);
        } else if (game.getCountTeam2() != 0 && (game.getCountTeam1() == 0 || game.getSumTeam1() == 0) && game.getSumTeam2() != 0) {
            result = activityGameRecordCommonMapper.teamPhoneResult(activityId, interactiveId, activityUserId, Long.parseLong("1"));
            result.setTeam(1L);
        } else {
            ActivityGamePercent value = comPercent(game);
            if (value.getValue() == 0) {
                result = activityGameRecordCommonMapper.teamPhoneResult(activityId, interactiveId, activityUserId, Long.parseLong("0"));
                result.setTeam(0L);
            } else if (value.getValue() == 1) {
                result = activityGameRecordCommonMapper.teamPhoneResult(activityId, interactiveId, activityUserId, Long.parseLong("1"));
                result.setTeam(1L);
            }
        }
        return result;
    }

    @Override
    public List<ActivityGameResult> teamRefreshResult(Long activityId, Long interactiveId) throws Exception {
        // Builds the live percentage bar for the two teams, team 0 then team 1, summing to 100. No
        // points on either side gives 50/50, and points on only one side give 100/0. Otherwise
        // team 0 gets its share of the two averages: averages 40 and 20 give 66.67, rounded up to
        // 67, and team 1 gets 33.
        List<ActivityGameResult> list = new ArrayList<>();
        ActivityGameResult game = activityGameRecordCommonMapper.teamVS(activityId, interactiveId);
        if (game.getSumTeam1() == 0 && game.getSumTeam2() == 0) {
            ActivityGameResult result = new ActivityGameResult();
            result.setTeam(Long.parseLong("0"));
            result.setPercent(50L);
            list.add(result);
            ActivityGameResult result1 = new ActivityGameResult();
            result1.setTeam(Long.parseLong("1"));
            result1.setPercent(50L);
            list.add(result1);
        } else if (0 == game.getSumTeam1()) {
            ActivityGameResult result = new ActivityGameResult();
            result.setTeam(Long.parseLong("0"));
            result.setPercent(0L);
            list.add(result);
            ActivityGameResult result1 = new ActivityGameResult();
            result1.setTeam(Long.parseLong("1"));
            result1.setPercent(100L);
            list.add(result1);
        } else if (0 == game.getSumTeam2()) {
            ActivityGameResult result = new ActivityGameResult();
            result.setTeam(Long.parseLong("0"));
            result.setPercent(100L);
            list.add(result);
            ActivityGameResult result1 = new ActivityGameResult();
            result1.setTeam(Long.parseLong("1"));
            result1.setPercent(0L);
            list.add(result1);
        } else {
            ActivityGamePercent value = comPercent(game);
            ActivityGameResult result = new ActivityGameResult();
            result.setTeam(Long.parseLong("0"));

            // Math.ceil rounds team 0 up and team 1 takes the remainder, so a one-third share
            // gives 34 and 66.
            long red = Double.valueOf(Math.ceil((value.getRedGrade() / value.getAll()) * 100)).longValue();

            long blue = 100 - red;
            result.setPercent(red);
            list.add(result);
            ActivityGameResult result1 = new ActivityGameResult();
            result1.setTeam(Long.parseLong("1"));
            result1.setPercent(blue);
            list.add(result1);
        }
        return list;
    }


    @Override
    public List<AgentActivityUser> getLotteryUsers(Long merchantId, Long activityId, Integer num, Integer showNum) throws BaseException {
        // Returns lottery candidates after the ownership check; num and showNum are passed to the
        // mapper unchanged.
        if (isMerchantActivity(activityId, merchantId)) {
            return agentActivitiesCommonMapper.searchLotteryUsers(activityId, num, showNum);
        }
        throw new BadActivityIdException();
    }

    @Override
    public boolean saveWinner(Long merchantId, Long activityId, Long activityUserId) throws BaseException {
        // Stores one winner record per call. Nothing in this method looks for an existing record
        // for the same user. It returns true whenever the insert step is reached.
        if (isMerchantActivity(activityId, merchantId)) {
            AgentActivityLotteryRecords records = new AgentActivityLotteryRecords();
            records.setActivityId(activityId);
            records.setActivityUserId(activityUserId);
            agentActivityLotteryRecordsMapper.insertSelective(records);
            return true;
        }
        throw new BadActivityIdException();
    }

    @Override
    public List<ActivityLotteryUserInfo> winnerList(Long merchantId, Long activityId) throws BaseException {
        // Returns the activity's winners as the mapper lists them, after the ownership check.
        if (isMerchantActivity(activityId, merchantId)) {
            return agentActivitiesCommonMapper.winnerList(activityId);
        }
        throw new BadActivityIdException();
    }

    @Override
    public Map<String, Object> winnerListResult(Long merchantId, Page page, Long activityId, String flag, String nickname) throws BaseException {
        // Returns winners paged and filtered by flag and nickname. The total is counted with the
        // same filters before the list query.
        if (isMerchantActivity(activityId, merchantId)) {
            Map<String, Object> result = new HashMap<>();
            Page pg = page == null ? new Page() : page;
            pg.setTotalCount(agentActivitiesCommonMapper.countWinnerResultList(activityId, flag, nickname).intValue());
            result.put("page", pg);
            result.put("winnerListResult", agentActivitiesCommonMapper.winnerResultList(activityId, pg, flag, nickname));
            return result;
        }
        throw new BadActivityIdException();
    }

    @Override
    public void restartGame(Long activityId, Long merchantId, Long interactiveId) {
        // Prepares a new round. The highest stored round plus one becomes the archive round for
        // every current record: with a maximum of 2, all round "0" records for this interactive
        // are relabelled "3" in one update. START_TIME and END_TIME are then reset to "0", which
        // startShakeGame requires. A null maximum raises code 00003. The method declares no
        // exceptions, so BaseException and its subclasses are unchecked.
        if (!isMerchantActivity(activityId, merchantId)) {
            throw new BadActivityIdException();
        }
        Integer round = agentActivitiesCommonMapper.searchGameMaxRound(activityId, interactiveId);
        if (round == null) {
            throw new BaseException("00003", "系统异常");
        }
        round += 1;
        AgentActivityGamesRecordCriteria criteria = new AgentActivityGamesRecordCriteria();
        criteria.createCriteria().andActivityIdEqualTo(activityId).andActivityInteractiveIdEqualTo(interactiveId).andRoundEqualTo("0");
        AgentActivityGamesRecord record = new AgentActivityGamesRecord();
        record.setRound(round.toString());
        agentActivityGamesRecordMapper.updateByExampleSelective(record, criteria);

        String startTime = "0";
        String endTime = "0";
        Map<String, Object> settingMap = new HashMap<>();
        settingMap.put("START_TIME", startTime);
        settingMap.put("END_TIME", endTime);
        interactiveSet(activityId, interactiveId, settingMap);
    }

    @Override
    public List<Map<String, Integer>> getRoundList(Long interactiveId, Long activityId) {
        // The mapper takes activityId first, while this method receives interactiveId first.
        return agentActivitiesCommonMapper.getRoundList(activityId, interactiveId);
    }

    @Override
    public Map<String, Object> wxUserSignInNew(Long activityUserId, Long activityId) throws BaseException {
        // Signs the user in through wxUserSignIn, then returns the position number and the user's
        // avatar URL. num is -1 when the user had already signed in. The sign-in is written before
        // the user row is looked up.
        int num = wxUserSignIn(activityUserId, activityId);
        AgentActivityUser user = agentActivityUserMapper.selectByPrimaryKey(activityUserId);
        Map<String, Object> map = new HashMap<>();
        if (user == null) {
            throw new BaseException("00002", "数据异常");
        }

        map.put("num", num);
        map.put("headimgurl", user.getHeadimgurl());
        return map;
    }


    /**
     * 计算团队PK胜负
     */
    private ActivityGamePercent comPercent(ActivityGameResult game) throws Exception {
        // Decides the team game. Each side's grade is its points per player, with Team1 as red
        // (team 0) and Team2 as blue (team 1). Red 300 points over 3 players and blue 200 over 4
        // give 100 and 50, so value is 0. Equal grades go to the side with fewer players, and
        // equal counts go to forRandom. Both counts should be non-zero here. The grades and their
        // sum are returned for teamRefreshResult.
        int value = -1;
        ActivityGamePercent result = new ActivityGamePercent();
        double redGrade = game.getSumTeam1() / game.getCountTeam1();
        double blueGrade = game.getSumTeam2() / game.getCountTeam2();
        double all = redGrade + blueGrade;
        // Compares each grade's share of the sum, which orders the same way as the grades
        // themselves.
        if (redGrade / all > blueGrade / all) {
            value = 0;
        } else if (redGrade / all < blueGrade / all) {
            value = 1;
        } else {
            //如果数字相同则人数少的赢，人数也相同则随机
            if (game.getCountTeam1() < game.getCountTeam2()) {
                value = 0;
            } else if (game.getCountTeam1() > game.getCountTeam2()) {
                value = 1;
            } else {
                value = forRandom();
            }
        }
        result.setValue(value);
        result.setRedGrade(redGrade);
        result.setBlueGrade(blueGrade);
        result.setAll(all);
        return result;
    }

    @Override
    public ActivityThemeDto searchTheme(Long activityId) throws Exception {
        // Returns the activity's theme id, defaulting to 1 when none is stored, plus the full
        // theme list for selection. Errors are printed and rethrown unchanged.
        ActivityThemeDto dto = new ActivityThemeDto();
        if (activityId == null) {
            throw new Exception("参数缺失");
        }
        try {

            ActivityThemeInfo info = agentActivitiesCommonMapper.selectThemeByActivityId(activityId);
            if (info != null) {
                dto.setId(info.getActivityThemeId());
            } else {
                dto.setId(1L);
            }
            dto.setActivityThemeInfoList(agentActivitiesCommonMapper.selectByTheme());
            return dto;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void createTheme(Long activityId, Long activityThemeId) throws Exception {
        // Saves the activity's theme as an update or an insert. It updates only when the stored
        // theme differs and inserts when none exists; any row count other than 1 counts as
        // failure. Choosing the current theme again writes nothing.
        if (activityId == null || activityThemeId == null) {
            throw new Exception("参数缺失");
        }
        try {
            ActivityThemeInfo info = agentActivitiesCommonMapper.selectThemeByActivityId(activityId);
            if (info != null) {
                if (info.getActivityThemeId().longValue() != activityThemeId.longValue()) {
                    int flag = agentActivitiesCommonMapper.editTheme(activityId, activityThemeId);
                    if (flag != 1) {
                        throw new Exception("保存失败");
                    }
                }
            } else {
                int flag = agentActivitiesCommonMapper.createTheme(activityId, activityThemeId);
                if (flag != 1) {
                    throw new Exception("保存失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    @Transactional
    public void wxHandPainted(Long activityUserId, Long activityId, String signPictures) throws Exception {

        // Stores a hand-drawn signature sent as a data-URL style string of the form
        // "header,base64". The uploaded file's storage key is saved together with the activity and
        // user ids.
        if (activityUserId == null || activityId == null) {
            throw new Exception("必要参数缺失");
        }
        if (signPictures == null || "".equals(signPictures)) {
            throw new Exception("图片参数缺失");
        }

        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        if (agentActivities == null) {
            throw new Exception("活动不存在");
        }

        // The part after the first comma is the Base64 payload. A string without a comma has no
        // index 1 and fails here.
        String[] baseString = signPictures.split(",");
        Base64.Decoder decoder = Base64.getMimeDecoder();
        byte[] bytes = decoder.decode(baseString[1]);
        for (int i = 0; i < bytes.length; i++) {
            // 对于负的数据进行一个叠加作为转换
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        InputStream inputStream = new ByteArrayInputStream(bytes);
        //上传文件
        String ossKey = uploadFileService.uploadFile(inputStream, RandomDigital.randomNumber(18) + ".png");
        AgentActivityHandPainted agentActivityHandPainted = new AgentActivityHandPainted();
        agentActivityHandPainted.setActivityId(activityId);
        agentActivityHandPainted.setActivityUserId(activityUserId);
        agentActivityHandPainted.setSignPictures(ossKey);
        agentActivityHandPaintedMapper.insertSelective(agentActivityHandPainted);


    }

    @Override
    public WxHandPaintedListVO wxHandPaintedList(Long activityId, Page page) throws Exception {
        // Returns the activity's signatures, paged; the activity must exist. Counting comes before
        // the list query, as elsewhere. The rows are returned as the mapper gives them, while the
        // two methods below turn stored keys into download URLs.
        if (activityId == null) {
            throw new Exception("必要参数缺失");
        }
        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        if (agentActivities == null) {
            throw new Exception("活动不存在");
        }
        WxHandPaintedListVO wxHandPaintedListVO = new WxHandPaintedListVO();
        page = page == null ? new Page() : page;
        int totalcount = wxActivityMapper.wxHandPaintedCount(activityId);
        page.setTotalCount(totalcount);
        wxHandPaintedListVO.setPage(page);
        List<WxHandPaintedList> wxHandPaintedLists = wxActivityMapper.wxHandPaintedList(activityId, page);
        wxHandPaintedListVO.setWxHandPaintedLists(wxHandPaintedLists);
        return wxHandPaintedListVO;
    }

    @Override
    public WxHandPaintedInfoVO wxHandPaintedInfo(Long merchantId, Long activityUserId, Page page) throws Exception {
        // Returns one user's signatures for the merchant console. Each row is copied into a new
        // object holding the time, the id and a download URL, or an empty string when no key is
        // stored, so the raw key is not returned.
        if (activityUserId == null) {
            throw new Exception("必要参数缺失");
        }
        AgentActivityUser agentActivityUser = agentActivityUserMapper.selectByPrimaryKey(activityUserId);
        if (agentActivityUser == null) {
            throw new Exception("用户不存在");
        }
        // Called only for its check: searchActivity throws unless the user's activity belongs to
        // merchantId.
        searchActivity(agentActivityUser.getActivityId(), merchantId);
        WxHandPaintedInfoVO wxHandPaintedInfoVO = new WxHandPaintedInfoVO();
        page = page == null ? new Page() : page;
        int totalcount = wxActivityMapper.wxHandPaintedInfoCount(activityUserId);
        page.setTotalCount(totalcount);
        wxHandPaintedInfoVO.setPage(page);
        List<WxHandPaintedInfo> wxHandPaintedInfos = wxActivityMapper.wxHandPaintedInfo(activityUserId, page);
        List<WxHandPaintedInfo> wxHandPaintedInfosDto = new ArrayList<>();
        for (WxHandPaintedInfo wxHandPaintedInfo : wxHandPaintedInfos) {
            WxHandPaintedInfo wxHandPainted = new WxHandPaintedInfo();
            wxHandPainted.setCreateTime(wxHandPaintedInfo.getCreateTime());
            wxHandPainted.setHandPaintedId(wxHandPaintedInfo.getHandPaintedId());
            if (wxHandPaintedInfo.getSignPictures() == null || "".equals(wxHandPaintedInfo.getSignPictures())) {
                wxHandPainted.setSignPicturesUrl("");
            } else {
                wxHandPainted.setSignPicturesUrl(uploadFileService.getDownloadUrl(wxHandPaintedInfo.getSignPictures()));
            }
            wxHandPaintedInfosDto.add(wxHandPainted);
        }
        wxHandPaintedInfoVO.setWxHandPaintedInfos(wxHandPaintedInfosDto);
        return wxHandPaintedInfoVO;
    }

    @Override
    public WxHandPaintedScreenListVO wxHandPaintedScreen(Long activityId, Page page) throws Exception {
        // Returns signatures for the big screen, paged. Each row keeps the time, user id, nickname
        // and avatar, and its stored key becomes a download URL, or an empty string when no key is
        // stored.
        if (activityId == null) {
            throw new Exception("必要参数缺失");
        }
        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        if (agentActivities == null) {
            throw new Exception("活动不存在");
        }
        WxHandPaintedScreenListVO wxHandPaintedScreenListVO = new WxHandPaintedScreenListVO();
        page = page == null ? new Page() : page;
        int totalcount = wxActivityMapper.wxHandPaintedScreenCount(activityId);
        page.setTotalCount(totalcount);
        wxHandPaintedScreenListVO.setPage(page);
        List<WxHandPaintedScreenList> wxHandPaintedScreenLists = wxActivityMapper.wxHandPaintedScreenList(activityId, page);
        List<WxHandPaintedScreenList> wxHandPaintedScreen = new ArrayList<>();
        for (WxHandPaintedScreenList handPaintedScreen : wxHandPaintedScreenLists) {
            WxHandPaintedScreenList handPaintedList = new WxHandPaintedScreenList();
            handPaintedList.setCreateTime(handPaintedScreen.getCreateTime());
            handPaintedList.setActivityUserId(handPaintedScreen.getActivityUserId());
            handPaintedList.setNickname(handPaintedScreen.getNickname());
            handPaintedList.setHeadimgurl(handPaintedScreen.getHeadimgurl());
            if (handPaintedScreen.getSignPictures() == null || "".equals(handPaintedScreen.getSignPictures())) {
                handPaintedList.setSignPicturesUrl("");
            } else {
                handPaintedList.setSignPicturesUrl(uploadFileService.getDownloadUrl(handPaintedScreen.getSignPictures()));
            }
            wxHandPaintedScreen.add(handPaintedList);
        }
        wxHandPaintedScreenListVO.setWxHandPaintedScreenLists(wxHandPaintedScreen);
        return wxHandPaintedScreenListVO;
    }
}
