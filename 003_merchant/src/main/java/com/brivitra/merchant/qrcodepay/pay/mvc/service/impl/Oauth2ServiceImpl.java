/*
 * Runs an OAuth2-style authorization-code exchange for agent apps. queryAppid rejects unknown
 * appids by throwing; getCode issues a short-lived code, stores it with its expiry and appid, and
 * builds the redirect. accessToken expects that stored appid/code pair, checks the app secret and
 * the code's expiry, then stores and returns a long-lived token tied to the merchant user's
 * openid. accessToken reports failures through errcode/errmsg on the passed-in response rather
 * than by throwing.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.AgentOauth2CommonMaper;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.Oauth2Service;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.Oauth2Common;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.TokenResponse;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.Oauth2Exception;
import com.brivinia.partner.platform.model.AgentAccessToken;
import com.brivinia.partner.platform.model.AgentMerchantApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
class Oauth2ServiceImpl implements Oauth2Service {

    /**
     * Token lifetime in years, used both for the stored expiry date and for the expires_in
     * seconds.
     */
    private  final Integer year=2;

    @Autowired
    private AgentOauth2CommonMaper oauth2CommonMaper;
    /**
     * 参数校验
     */
    @Override
    public void queryAppid(String appid) throws Exception{
        // A null lookup result means no matching appid, so error 40030 is raised.
        String isAppid = oauth2CommonMaper.queryAppid(appid);
        if (isAppid==null){
            throw new Oauth2Exception("40030","参数缺失");
        }
    }
    /**
     * 生成授权码code
     * @param redirect_uri 跳转地址
     * @param state 自定义参数
     * @param appId
     * @return
     */
    @Override
    public String getCode(String redirect_uri, String state,String appId) {
        String code = generateStringCode();
        Date now = new Date();
        // 5*60*1000 = 300000 ms, so the code stays valid for five minutes.
        Date afterDate =  new Date(now .getTime() + 5*60*1000);
        oauth2CommonMaper.addCode(code,afterDate,appId);
        // Produces redirect_uri followed by "/?code=<code>&state=<state>".
        redirect_uri=redirect_uri+"/?code="+code+"&state="+state;
        return redirect_uri;
    }
    @Override
    public TokenResponse accessToken(Oauth2Common oauth2Common,TokenResponse tokenResponse,Integer merchantUserId) {

        List<AgentAccessToken> agentAccessTokenList = oauth2CommonMaper.getAppIdAndCode(oauth2Common.getAppid(),oauth2Common.getCode());

        // Every failure branch uses errcode 000001 and differs only by errmsg.
        if(agentAccessTokenList.size()==0){
            //Appid对应的Code不匹配
            tokenResponse.setErrcode("000001");
            tokenResponse.setErrmsg("Appid对应的Code不匹配.");
            return tokenResponse;
        }
        //查询该应用
        List<AgentMerchantApplication> agentMerchantApplication = oauth2CommonMaper.getAgentMerchantApplication(oauth2Common.getAppid(), oauth2Common.getSecret());
        if(agentMerchantApplication.size()==0){
            //APP应用验证不通过.
            tokenResponse.setErrcode("000001");
            tokenResponse.setErrmsg("APP应用验证不通过.");
            return tokenResponse;
        }
        //时间判断当前时间是否在code过期时间之前
        Date now = Calendar.getInstance().getTime();
        // Only the first matching row's expiry is checked; at exactly the expiry instant before()
        // is false, so the code counts as expired.
        if(now.before(agentAccessTokenList.get(0).getCodeExpireTime())){
            //生成token
            String token=generateStringToken();
            // 查询商户ID获取openid
            String openid = oauth2CommonMaper.QueryOpenid(merchantUserId);
            Calendar curr = Calendar.getInstance();
            // Moves the year forward by two; on Feb 29 the lenient Calendar rolls a non-leap
            // target year to Mar 1.
            curr.set(Calendar.YEAR,curr.get(Calendar.YEAR)+year);
            Date accessTokenExpireTime = curr.getTime();
            oauth2CommonMaper.addToken(oauth2Common.getCode(),openid,token,accessTokenExpireTime);
            tokenResponse.setAccess_token(token);
            //有效期为year年，每年按31536000秒计
            tokenResponse.setExpires_in(Long.valueOf(60*60*24*365*year));
            tokenResponse.setOpenid(openid);
            return tokenResponse;
        }
        //code已过期
        tokenResponse.setErrcode("000001");
        tokenResponse.setErrmsg("code已过期");
        return tokenResponse;
    }
    /**
     * 生成唯一code
     * @return
     */
    private String generateStringCode() {
        UUID uuid = UUID.randomUUID();
        String code =uuid.toString();
        // Code is the 36-character uppercase UUID, a "-", then the current millis, e.g. 13 digits
        // for 50 characters in all.
        code=code.toUpperCase();
        Long date = System.currentTimeMillis();
        return code+"-"+ date.toString();

    }
    /**
     * 生成唯一token
     * @return
     */
    private String generateStringToken() {
        //生成32位UUID
        UUID uuid = UUID.randomUUID();
        String str=uuid.toString();
        Long date = System.currentTimeMillis();
        //去除“-”符号
        String temp = str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
        return date.toString()+temp;
    }
}
