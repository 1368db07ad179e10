/*
 * Exchanges an authorization code for an access token and refresh token, and later swaps a refresh
 * token for a new pair, for an open application identified by appid. Both public methods follow
 * the same path: count the matching applications through ExtendApplicationDalMapper, look up
 * exactly one authorize-token row through AccessTokenDalMapper, check its age, generate new random
 * tokens, write them back through AuthorizeTokenRepository, and load the MerchantUser to return
 * its openid. No exception is thrown for a rejected request; each failure sets an error code and
 * message on the returned FindAccessTokenCommand. The two methods share no state beyond the
 * injected collaborators.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.openapp.ddd.application.command.AccessTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.FindAccessTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.RefreshTokenCommand;
import com.brivitra.merchant.openapp.ddd.dal.conditon.OpenApplicationCondition;
import com.brivitra.merchant.openapp.ddd.dal.mapper.AccessTokenDalMapper;
import com.brivitra.merchant.openapp.ddd.dal.mapper.ExtendApplicationDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeToken;
import com.brivitra.merchant.openapp.ddd.domain.model.AuthorizeTokenId;
import com.brivitra.merchant.openapp.ddd.domain.repository.AuthorizeTokenRepository;
import com.brivitra.merchant.openapp.ddd.domain.repository.OpenApplicationRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton bean that keeps no per-request fields; each method builds its own
 * SimpleDateFormat, so that non-thread-safe formatter is never shared between concurrent calls.
 */
@Component
public class AccessTokenApplication {

    @Autowired
    private OpenApplicationRepository openApplicationRepository;

    @Autowired
    private AuthorizeTokenRepository authorizeTokenRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    /**
     * Supplies authorize-token rows as AuthorizeTokenCommand lists, filtered by whichever
     * properties are set on the command passed in.
     */
    @Autowired
    private AccessTokenDalMapper accessTokenDalMapper;

    /**
     * Returns how many applications match an OpenApplicationCondition; both methods branch on that
     * count.
     */
    @Autowired
    private ExtendApplicationDalMapper extendApplicationDalMapper;

    /**
     * Validates appid and secret, then a code issued with scope snsapi_base, and on success
     * returns fresh tokens, the access expiry and the openid; any other outcome leaves the tokens
     * unset and fills errCode and errMsg.
     */
    public FindAccessTokenCommand searchAccessToken(AccessTokenCommand accessTokenCommand){
        FindAccessTokenCommand findAccessTokenCommand = new FindAccessTokenCommand();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //1. 验证appid是否唯一

        OpenApplicationCondition openApplicationCondition = new OpenApplicationCondition();
        openApplicationCondition.setAppId(accessTokenCommand.getAppid());
        // Both appid and secret go into the condition, so a wrong secret yields a count of 0 and
        // error 300007, the same as an unknown appid.
        openApplicationCondition.setKey(accessTokenCommand.getSecret());
        // A count of 1 continues, above 1 gives 300003, 0 gives 300007, and any other value, which
        // can only be negative, gives 300008.
        Integer count = extendApplicationDalMapper.findOnlyApplication(openApplicationCondition);
        if (count == 1) {
            //返回access_token、过期时间、refresh_token、openid
            if (accessTokenCommand.getCode() != null && Objects.equals(accessTokenCommand.getScope(), "snsapi_base")) {
               //2, 查询code,是否存在
                AuthorizeTokenCommand command = new AuthorizeTokenCommand();
                // Spring copies every same-named readable property, so the code, scope and any
                // other matching fields of the request all become filters for the lookup.
                BeanUtils.copyProperties(accessTokenCommand, command);
                List<AuthorizeTokenCommand> list = accessTokenDalMapper.findaAuthorizeToken(command);
                // Anything other than exactly one matching row, including a null or empty result,
                // is reported as 300011, whose message says a code can be used only once.
                if (list != null && list.size() == 1) {
                    AuthorizeTokenCommand authorizeTokenCommand = list.get(0);
                    //d.验证code的过期时间
                    long nowTime = new Date().getTime();   //当前时间
                    Date createTime = authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime();
                    // Age of the code in whole seconds, truncated by integer division; for
                    // example, a code created 250,400 ms ago gives 250, which is inside the
                    // window.
                    long value = (nowTime - createTime.getTime()) / 1000l;
                    // The code is accepted only when it is 0 to 300 seconds old. An age of 301 s
                    // fails, and a creation time in the future gives a negative age and fails too;
                    // both cases return 300001.
                    if (value <= 300 && value >= 0) {
                        //合法
                        //修改code的access_token、过期时间、refresh_token不可用，
                        //返回内容：access_token、refresh_token、openId、expires_in
                        // 根据  authorizeTokenCommand 领域id去查询MercharantUser对象,并返回访问令牌
                        MerchantUser merchantUser = null;
                        //查询商户用户是否存在
                        if (authorizeTokenCommand.getMerchantUserId() != null) {
                            // Loaded only to read its openid for the response; a row without a
                            // merchant user id leaves it null, which later produces 300000.
                            merchantUser = merchantUserRepository.fromId(new MerchantUserId(authorizeTokenCommand.getMerchantUserId()));
                        }
                        //返回access_token
                        String accessToken = "access" + RandomDigital.randomNumberAll(32);
                        //返回refresh_token
                        String refreshToken = "refresh" + RandomDigital.randomNumberAll(32);
                        //两个小时过期
                        Date accessExpiresTime  = DateUtils.getNextHour(new Date(), 2);
                        // Each token is a fixed prefix plus RandomDigital.randomNumberAll(32). The
                        // access expiry is two hours ahead and the refresh expiry thirty days
                        // ahead, each taken from its own new Date() call.
                        Date refreshExpiresTime  = DateUtils.getNextDay(new Date(), 30);
                        // Rebuilds the token row with its existing id and owner ids, the new
                        // tokens and expiries, and the original create time; the code argument is
                        // null here, whereas the refresh path passes the stored code back.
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

                        // Persists the new tokens before the response is filled, so they are
                        // stored even if the openid check below then reports an error.
                        authorizeTokenRepository.updateAccessToken(authorizeToken);
                        //返回结果
                        findAccessTokenCommand.setAccessToken(accessToken);
                        // expiresIn carries the access expiry as a "yyyy-MM-dd HH:mm:ss" timestamp
                        // string, not as a number of seconds.
                        findAccessTokenCommand.setExpiresIn(sdf.format(accessExpiresTime));
                        findAccessTokenCommand.setRefreshToken(refreshToken);
                        // A missing user or openid sets 300000 while the token fields stay filled,
                        // so the caller receives both tokens together with an error code.
                        if (merchantUser != null && merchantUser.getOpenid() != null) {
                            findAccessTokenCommand.setOpenid(merchantUser.getOpenid());
                        }else {
                            findAccessTokenCommand.setErrCode("300000");
                            findAccessTokenCommand.setErrMsg("用户的openId未找到");
                        }
                    }else{
                        findAccessTokenCommand.setErrCode("300001");
                        findAccessTokenCommand.setErrMsg("code时限已过期");
                    }
                }else{
                    findAccessTokenCommand.setErrCode("300011");
                    findAccessTokenCommand.setErrMsg("code只能使用一次");
                }
            }else{
                findAccessTokenCommand.setErrCode("300010");
                findAccessTokenCommand.setErrMsg("输入参数不符合规范");
            }

        }else if(count > 1){
            findAccessTokenCommand.setErrCode("300003");
            findAccessTokenCommand.setErrMsg("应用不唯一");
        } else if(count == 0){
            findAccessTokenCommand.setErrCode("300007");
            findAccessTokenCommand.setErrMsg("appid错误或者secret错误");
        } else {
            // Reached only for a negative count, since 1, above 1 and 0 are handled above.
            findAccessTokenCommand.setErrCode("300008");
            findAccessTokenCommand.setErrMsg("服务器端错误");
        }
        return findAccessTokenCommand;
    }


    /**
     *刷新refreshToken
     *
     * @param refreshTokenCommand
     * @return
     */
    public FindAccessTokenCommand updateAccessToken(RefreshTokenCommand refreshTokenCommand){
        FindAccessTokenCommand findAccessTokenCommand = new FindAccessTokenCommand();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //1. 验证appid是否唯一
        OpenApplicationCondition openApplicationCondition = new OpenApplicationCondition();
        // Only the appid is set here, unlike the code exchange, so the count depends on the appid
        // alone; a count of 0 is reported as 300011.
        openApplicationCondition.setAppId(refreshTokenCommand.getAppid());
        Integer  count  = extendApplicationDalMapper.findOnlyApplication(openApplicationCondition);
        if (count == 1){
            //有效的refresh_token是否存在
            AuthorizeTokenCommand command = new AuthorizeTokenCommand();
            // The refresh token is the only property set on the lookup command; anything other
            // than exactly one row gives 300009.
            command.setRefreshToken(refreshTokenCommand.getRefreshToken());
            List<AuthorizeTokenCommand> authorizeTokenCommands = accessTokenDalMapper.findaAuthorizeToken(command);
            if ( authorizeTokenCommands != null && authorizeTokenCommands.size() == 1 ) {
                AuthorizeTokenCommand authorizeTokenCommand = authorizeTokenCommands.get(0);
                //刷新token默认有效期30天(检测refresh_token是否失效)
                //返回access_token 、过期时间、refresh_token、openid
                //查询商户用户是否存在
                MerchantUser merchantUser = null;
                if (authorizeTokenCommand.getMerchantUserId() != null) {
                    // Loaded before the expiry check, so this lookup runs even when the refresh
                    // token is then rejected.
                    merchantUser = merchantUserRepository.fromId(new MerchantUserId(authorizeTokenCommand.getMerchantUserId()));
                }
                // The refresh token is still valid only when the day count from now to its stored
                // expiry, as DateUtils.daysBetween returns it, lies from 1 to 30. For example, an
                // expiry set 30 days ahead at issue gives at most 30, while 0 or a negative count
                // yields 300004.
                if ( DateUtils.daysBetween(new Date(), authorizeTokenCommand.getRefreshExpiresTime()) <= 30  &&
                        DateUtils.daysBetween(new Date(), authorizeTokenCommand.getRefreshExpiresTime()) > 0){
                    //返回access_token
                    String accessToken = "access" + RandomDigital.randomNumberAll(32);
                    //返回refresh_token
                    String refreshToken = "refresh" + RandomDigital.randomNumberAll(32);
                    //两个小时过期
                    Date accessExpiresTime  = DateUtils.getNextHour(new Date(), 2);
                    Date refreshExpiresTime  = DateUtils.getNextDay(new Date(), 30);
                    // Same layout as in the code exchange, but the stored code is carried over,
                    // and a new refresh token and a fresh 30-day refresh expiry replace the old
                    // ones in the row written.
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
                            authorizeTokenCommand.getCreateTime() == null ? null : authorizeTokenCommand.getCreateTime()
                    );
                    // Written before the openid check, as in the code exchange, so an openid error
                    // still leaves the new tokens stored.
                    authorizeTokenRepository.updateAccessToken(authorizeToken);
                    //返回结果
                    findAccessTokenCommand.setExpiresIn(sdf.format(accessExpiresTime));  //设置时间和格式
                    findAccessTokenCommand.setAccessToken(accessToken);
                    findAccessTokenCommand.setRefreshToken(refreshToken);
                    // As in the code exchange, a missing openid sets 300000 but still returns both
                    // new tokens and the expiry.
                    if (merchantUser != null && merchantUser.getOpenid() != null) {
                        findAccessTokenCommand.setOpenid(merchantUser.getOpenid());
                    }else {
                        findAccessTokenCommand.setErrCode("300000");
                        findAccessTokenCommand.setErrMsg("用户的openId未找到");
                    }
                } else {
                    findAccessTokenCommand.setErrCode("300004");
                    findAccessTokenCommand.setErrMsg("refreshToken时限超过");
                }
            } else {
                findAccessTokenCommand.setErrCode("300009");
                findAccessTokenCommand.setErrMsg("refrshToken不存在");
            }
        } else if(count > 1){
            findAccessTokenCommand.setErrCode("300003");
            findAccessTokenCommand.setErrMsg("应用不唯一");
        } else if(count == 0){
            findAccessTokenCommand.setErrCode("300011");
            findAccessTokenCommand.setErrMsg("appid错误");
        } else {
            // Reached only for a negative count, since 1, above 1 and 0 are handled above; it is
            // reported as a server-side error.
            findAccessTokenCommand.setErrCode("300008");
            findAccessTokenCommand.setErrMsg("服务器端错误");
        }
        return findAccessTokenCommand;
    }
}
