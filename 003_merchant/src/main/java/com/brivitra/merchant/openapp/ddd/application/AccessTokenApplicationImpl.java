/*
 * Issues and renews access tokens for open applications. searchAccessToken checks the app id and
 * secret by counting matching applications, then trades a one-time authorization code (scope
 * snsapi_base, at most 300 seconds old) for a new access token and refresh token, which it writes
 * back onto the stored authorization row. updateAccessToken does the same exchange for a refresh
 * token that is still inside its window. Both return a FindAccessTokenCommand holding either the
 * tokens, the expiry text and an openid, or an error code and message; the checks shown report
 * failure through those fields rather than by throwing. The token row read through
 * AccessTokenDalMapper is the shared state that both methods rewrite through
 * AuthorizeTokenRepository.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.openapp.ddd.application.command.AccessTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.FindAccessTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.RefreshTokenCommand;
import com.brivitra.merchant.openapp.ddd.dal.mapper.AccessTokenDalMapper;
import com.brivitra.merchant.openapp.ddd.dal.mapper.ExtendApplicationDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeToken;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeTokenId;
import com.brivitra.merchant.openapp.ddd.domain.repository.AuthorizeTokenRepository;
import com.brivitra.merchant.openapp.ddd.domain.repository.OpenApplicationRepository;
import com.brivitra.merchant.openapp.ddd.query.condition.OpenApplicationCondition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Exposed as a Spring REST controller: each method binds its argument from the request body and
 * returns its result object as the response body.
 */
@RestController
public class AccessTokenApplicationImpl implements AccessTokenApplication {

    @Autowired
    private OpenApplicationRepository openApplicationRepository;
    /**
     * Writes the regenerated token pair and the new expiry times back onto the stored
     * authorization row, keyed by its id.
     */
    @Autowired
    private AuthorizeTokenRepository authorizeTokenRepository;
    /**
     * Resolves the merchant user named on a token row so that user's openid can be returned.
     */
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    /**
     * Reads authorization rows filtered by the fields set on an AuthorizeTokenCommand; the code
     * exchange, the refresh and findAuthorizeToken all go through it.
     */
    @Autowired
    private AccessTokenDalMapper accessTokenDalMapper;
    /**
     * Counts applications matching the condition's app id and key; callers accept only a count of
     * exactly one.
     */
    @Autowired
    private ExtendApplicationDalMapper extendApplicationDalMapper;
    /**
     * Used only for the raw open_id lookup by refresh token in updateAccessToken.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * searchAccessToken looks for this marker anywhere in the code with indexOf. A code containing
     * it takes the commissioner branch, which answers with the openId stored on the token row
     * rather than the merchant user's openid.
     */
    private static final String CODELABEL = "YZY";//专员流程code的标记

    @Override
    public FindAccessTokenCommand searchAccessToken(@RequestBody AccessTokenCommand accessTokenCommand) {
        // Response object: each branch below fills either the tokens or errCode and errMsg, and
        // the object is returned once at the end.
        FindAccessTokenCommand findAccessTokenCommand = new FindAccessTokenCommand();
        // expiresIn is filled with this formatted date-time, two hours after now, not with a count
        // of seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //验证appid和secret
        OpenApplicationCondition openApplicationCondition = new OpenApplicationCondition();
        openApplicationCondition.setAppId(accessTokenCommand.getAppid());
        openApplicationCondition.setKey(accessTokenCommand.getSecret());
        // Handling of the count: 1 continues, more than 1 gives 300003, 0 gives 300007, and any
        // other value gives 300008.
        Integer count = extendApplicationDalMapper.findOnlyApplication(openApplicationCondition);
        System.out.println("appid====" + openApplicationCondition.getAppId());
        System.out.println("获取的应用数:" + count);
        if (count == 1) {//应用存在
            //验证code
            if (accessTokenCommand.getCode() != null && Objects.equals(accessTokenCommand.getScope(), "snsapi_base")) {//code存在
                String code = accessTokenCommand.getCode();
                AuthorizeTokenCommand command = new AuthorizeTokenCommand();
                // Copies every same-named property of the request onto the query command, so the
                // mapper filters token rows by those values.
                BeanUtils.copyProperties(accessTokenCommand, command);
                List<AuthorizeTokenCommand> list = accessTokenDalMapper.findaAuthorizeToken(command);
                //根据code中的标记区分专员流程和商户流程
                if (code.indexOf(CODELABEL) != -1) {
                    System.out.println("专员流程获取accessToken");
                    // Exactly one matching row is required; zero rows or several rows both give
                    // 300011.
                    if (list != null && list.size() == 1) {
                        AuthorizeTokenCommand authorizeTokenCommand = list.get(0);
                        Long openId = authorizeTokenCommand.getOpenId();
                        // 计算时间差
                        long nowTime = new Date().getTime();
                        Date createTime = authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime();
                        // Age of the code in whole seconds, cut down by integer division. A row
                        // created 299.8 s ago gives 299 and passes; one created 301.2 s ago gives
                        // 301 and fails with 300001. A creation time in the future gives a
                        // negative value, which also fails.
                        long value = (nowTime - createTime.getTime()) / 1000;
                        if (value <= 300 && value >= 0) {
                            //更新accessToken和refreshToken
                            String accessToken = "access" + RandomDigital.randomNumberAll(32);//生产accessToken
                            String refreshToken = "refresh" + RandomDigital.randomNumberAll(32);//生产refreshToken
                            Date accessExpiresTime = DateUtils.getNextHour(new Date(), 2);
                            Date refreshExpiresTime = DateUtils.getNextDay(new Date(), 30);
                            // Rebuilds the aggregate from the row, keeping its id, owner ids,
                            // scope and createTime but passing null in the code slot. The
                            // ternaries only wrap non-null ids in their value types.
                            AuthorizeToken authorizeToken = new AuthorizeToken(
                                    new AuthorizeTokenId(authorizeTokenCommand.getId()),
                                    authorizeTokenCommand.getMerchantId() == null ? null : new MerchantId(authorizeTokenCommand.getMerchantId()),
                                    authorizeTokenCommand.getStoreId() == null ? null : new StoreId(authorizeTokenCommand.getStoreId()),
                                    authorizeTokenCommand.getStoreUserId() == null ? null : new StoreUserId(authorizeTokenCommand.getStoreUserId()),
                                    authorizeTokenCommand.getMerchantUserId() == null ? null : new MerchantUserId(authorizeTokenCommand.getMerchantUserId()),
                                    null,
                                    accessToken,
                                    authorizeTokenCommand.getScope() == null ? null : authorizeTokenCommand.getScope(),
                                    refreshToken,
                                    accessExpiresTime,
                                    refreshExpiresTime,
                                    authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime()
                            );
                            // Persists the new pair on the same row id, so a later refresh lookup
                            // by refreshToken finds this row.
                            authorizeTokenRepository.updateAccessToken(authorizeToken);
                            findAccessTokenCommand.setAccessToken(accessToken);
                            findAccessTokenCommand.setExpiresIn(sdf.format(accessExpiresTime));//失效期
                            findAccessTokenCommand.setRefreshToken(refreshToken);
                            // The numeric openId from the token row is turned into text by
                            // concatenation; a null openId becomes the text null.
                            findAccessTokenCommand.setOpenid(openId + "");
                        } else {//此code过期
                            findAccessTokenCommand.setErrCode("300001");
                            findAccessTokenCommand.setErrMsg("code时限已过期");
                        }
                    } else {  //code只能使用一次
                        findAccessTokenCommand.setErrCode("300011");
                        findAccessTokenCommand.setErrMsg("code只能使用一次");
                    }
                } else {
                    System.out.println("商户获取accessToken");
                    if (list != null && list.size() == 1) {
                        AuthorizeTokenCommand authorizeTokenCommand = list.get(0);
                        long nowTime = new Date().getTime();
                        Date createTime = authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime();
                        long value = (nowTime - createTime.getTime()) / 1000;
                        if (value <= 300 && value >= 0) {
                            // The merchant branch answers with the openid of the row's merchant
                            // user, looked up only when the row carries a merchantUserId.
                            MerchantUser merchantUser = null;
                            if (authorizeTokenCommand.getMerchantUserId() != null) {
                                merchantUser = merchantUserRepository.fromId(new MerchantUserId(authorizeTokenCommand.getMerchantUserId()));
                            }
                            //注意：merchantUser可能为null
                            //更新accessToken和refreshToken
                            String accessToken = "access" + RandomDigital.randomNumberAll(32);
                            String refreshToken = "refresh" + RandomDigital.randomNumberAll(32);
                            Date accessExpiresTime = DateUtils.getNextHour(new Date(), 2);
                            Date refreshExpiresTime = DateUtils.getNextDay(new Date(), 30);
                            AuthorizeToken authorizeToken = new AuthorizeToken(
                                    new AuthorizeTokenId(authorizeTokenCommand.getId()),
                                    authorizeTokenCommand.getMerchantId() == null ? null : new MerchantId(authorizeTokenCommand.getMerchantId()),
                                    authorizeTokenCommand.getStoreId() == null ? null : new StoreId(authorizeTokenCommand.getStoreId()),
                                    authorizeTokenCommand.getStoreUserId() == null ? null : new StoreUserId(authorizeTokenCommand.getStoreUserId()),
                                    authorizeTokenCommand.getMerchantUserId() == null ? null : new MerchantUserId(authorizeTokenCommand.getMerchantUserId()),
                                    null,
                                    accessToken,
                                    authorizeTokenCommand.getScope() == null ? null : authorizeTokenCommand.getScope(),
                                    refreshToken,
                                    accessExpiresTime,
                                    refreshExpiresTime,
                                    authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime()
                            );
                            // The update comes before the openid check. When the openid is
                            // missing, the new tokens are still stored and returned alongside
                            // error 300000.
                            authorizeTokenRepository.updateAccessToken(authorizeToken);
                            findAccessTokenCommand.setAccessToken(accessToken);
                            findAccessTokenCommand.setExpiresIn(sdf.format(accessExpiresTime));//失效期
                            findAccessTokenCommand.setRefreshToken(refreshToken);
                            if (merchantUser != null && merchantUser.getOpenid() != null) {
                                findAccessTokenCommand.setOpenid(merchantUser.getOpenid());
                            } else {
                                findAccessTokenCommand.setErrCode("300000");
                                findAccessTokenCommand.setErrMsg("用户的openId未找到");
                            }
                        } else {//此code过期
                            findAccessTokenCommand.setErrCode("300001");
                            findAccessTokenCommand.setErrMsg("code时限已过期");
                        }
                    } else {  //code只能使用一次
                        findAccessTokenCommand.setErrCode("300011");
                        findAccessTokenCommand.setErrMsg("code只能使用一次");
                    }
                }
            } else {//无code或scope不符
                findAccessTokenCommand.setErrCode("300010");
                findAccessTokenCommand.setErrMsg("输入参数不符合规范");
            }
        } else if (count > 1) {//应用不唯一
            findAccessTokenCommand.setErrCode("300003");
            findAccessTokenCommand.setErrMsg("应用不唯一");
        } else if (count == 0) {//应用不存在
            findAccessTokenCommand.setErrCode("300007");
            findAccessTokenCommand.setErrMsg("appid错误或者secret错误");
        } else {
            findAccessTokenCommand.setErrCode("300008");
            findAccessTokenCommand.setErrMsg("服务器端错误");
        }
        return findAccessTokenCommand;
    }

    @Override
    public FindAccessTokenCommand updateAccessToken(@RequestBody RefreshTokenCommand refreshTokenCommand) {
        // The raw SQL lookup of open_id comes first and serves as a fallback openid. If no row
        // matches, errCode 300009 is set here and the method still goes on to the checks below.
        String rtoken = refreshTokenCommand.getRefreshToken();
        String sql = "select open_id from open_authorize_token where refresh_token=?";
        String openId = null;
        List<Map<String, Object>> result = jdbcTemplate.queryForList(sql, new Object[]{rtoken});
        FindAccessTokenCommand findAccessTokenCommand = new FindAccessTokenCommand();
        if (result != null && result.size() > 0) {
            Map<String, Object> map = result.get(0);
            // Concatenation turns the column value into text, so a null open_id becomes the text
            // null.
            openId = map.get("open_id") + "";
        } else {
            findAccessTokenCommand.setErrCode("300009");
            findAccessTokenCommand.setErrMsg("refrshToken不存在");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //验证appid
        OpenApplicationCondition openApplicationCondition = new OpenApplicationCondition();
        openApplicationCondition.setAppId(refreshTokenCommand.getAppid());
        // Only the app id is set on the condition, so the secret is not part of this check. The
        // count is handled as in searchAccessToken, except that 0 gives 300011 and its message.
        Integer count = extendApplicationDalMapper.findOnlyApplication(openApplicationCondition);
        if (count == 1) {//应用存在
            //验证refreshToken
            AuthorizeTokenCommand command = new AuthorizeTokenCommand();
            command.setRefreshToken(refreshTokenCommand.getRefreshToken());
            // Looks up the row by refresh token alone; anything other than exactly one row gives
            // 300009.
            List<AuthorizeTokenCommand> authorizeTokenCommands = accessTokenDalMapper.findaAuthorizeToken(command);
            if (authorizeTokenCommands != null && authorizeTokenCommands.size() == 1) {
                AuthorizeTokenCommand authorizeTokenCommand = authorizeTokenCommands.get(0);
                MerchantUser merchantUser = null;
                if (authorizeTokenCommand.getMerchantUserId() != null) {
                    merchantUser = merchantUserRepository.fromId(new MerchantUserId(authorizeTokenCommand.getMerchantUserId()));
                }
                // Accepts the refresh token only when DateUtils.daysBetween from now to the stored
                // refresh expiry is above 0 and at most 30; a result of 0 or less, or above 30,
                // gives 300004.
                if (DateUtils.daysBetween(new Date(), authorizeTokenCommand.getRefreshExpiresTime()) <= 30 && DateUtils.daysBetween(new Date(), authorizeTokenCommand.getRefreshExpiresTime()) > 0) {
                    String accessToken = "access" + RandomDigital.randomNumberAll(32);
                    String refreshToken = "refresh" + RandomDigital.randomNumberAll(32);
                    Date accessExpiresTime = DateUtils.getNextHour(new Date(), 2);//access_token在两个小时后失效
                    Date refreshExpiresTime = DateUtils.getNextDay(new Date(), 30);//refresh_token在30天后失效
                    // Unlike the code exchange, this passes the stored code through. The row gets
                    // a new token pair, so each refresh also replaces the refresh token that was
                    // just presented.
                    AuthorizeToken authorizeToken = new AuthorizeToken(
                            new AuthorizeTokenId(authorizeTokenCommand.getId()),
                            authorizeTokenCommand.getMerchantId() == null ? null : new MerchantId(authorizeTokenCommand.getMerchantId()),
                            authorizeTokenCommand.getStoreId() == null ? null : new StoreId(authorizeTokenCommand.getStoreId()),
                            authorizeTokenCommand.getStoreUserId() == null ? null : new StoreUserId(authorizeTokenCommand.getStoreUserId()),
                            authorizeTokenCommand.getMerchantUserId() == null ? null : new MerchantUserId(authorizeTokenCommand.getMerchantUserId()),
                            authorizeTokenCommand.getCode() == null ? null : authorizeTokenCommand.getCode(),
                            accessToken,
                            authorizeTokenCommand.getScope() == null ? null : authorizeTokenCommand.getScope(),
                            refreshToken,
                            accessExpiresTime,
                            refreshExpiresTime,
                            authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime());
                    authorizeTokenRepository.updateAccessToken(authorizeToken);
                    findAccessTokenCommand.setExpiresIn(sdf.format(accessExpiresTime));//失效期
                    findAccessTokenCommand.setAccessToken(accessToken);
                    findAccessTokenCommand.setRefreshToken(refreshToken);
                    // openid precedence is the merchant user's openid, then the open_id from the
                    // SQL lookup, and otherwise error 300000 while the new tokens are still
                    // returned.
                    if (merchantUser != null && merchantUser.getOpenid() != null) {
                        findAccessTokenCommand.setOpenid(merchantUser.getOpenid());
                    } else if (openId == null) {
                        findAccessTokenCommand.setErrCode("300000");
                        findAccessTokenCommand.setErrMsg("用户的openId未找到");
                    } else {
                        findAccessTokenCommand.setOpenid(openId);
                    }
                } else {//refreshToken时限超过
                    findAccessTokenCommand.setErrCode("300004");
                    findAccessTokenCommand.setErrMsg("refreshToken时限超过");
                }
            } else {
                findAccessTokenCommand.setErrCode("300009");
                findAccessTokenCommand.setErrMsg("refrshToken不存在");
            }
        } else if (count > 1) {//应用不唯一
            findAccessTokenCommand.setErrCode("300003");
            findAccessTokenCommand.setErrMsg("应用不唯一");
        } else if (count == 0) {//应用不存在
            findAccessTokenCommand.setErrCode("300011");
            findAccessTokenCommand.setErrMsg("appid错误");
        } else {
            findAccessTokenCommand.setErrCode("300008");
            findAccessTokenCommand.setErrMsg("服务器端错误");
        }

        return findAccessTokenCommand;
    }

    /**
     * Pass-through that reads authorization rows with the same filtering the two exchange methods
     * use.
     */
    @Override
    public List<AuthorizeTokenCommand> findAuthorizeToken(@RequestBody AuthorizeTokenCommand command) {
        return accessTokenDalMapper.findaAuthorizeToken(command);
    }

}
