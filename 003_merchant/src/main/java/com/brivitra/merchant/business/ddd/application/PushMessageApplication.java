/*
 * Issues and checks SMS verification codes for a password-reset flow, keeping the state in the
 * HTTP session under a key the caller gives. getCode refuses a new code within one minute of the
 * last one, sends a fresh code through the Redis domain service, and stores the code with its send
 * time in the session's ForgotPassword. isCode later reads that object and rejects codes older
 * than 15 minutes or not matching after trimming. On success it clears the code and time, so the
 * same code cannot pass twice.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.commons.RandomNum;
import com.brivitra.commons.redis.ForgotPassword;
import com.brivitra.merchant.business.ddd.application.exception.MessageException;
import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;
import com.brivitra.merchant.business.mvc.sal.RedisDomainService;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class PushMessageApplication {
    @Autowired
    private RedisDomainService redisDomainService;
    /**
     * 向容联云通讯接口推送消息
     * @param httpSession
     * @param FORGOT_PWD
     * @return
     */
    public String getCode(HttpSession httpSession, String FORGOT_PWD, ForgotPassword forgotPassword) {
        if(forgotPassword == null){
            throw new MessageException("000012","请刷新页面后重试");
        }
        // With no earlier send time, as on a first request or after a successful check cleared it,
        // the one-minute throttle is skipped.
        if(forgotPassword != null && forgotPassword.getCreateDate() != null){
            Date createDate = forgotPassword.getCreateDate();//创建时间
            Date date1 = new Date();
            long diff = date1.getTime() - createDate.getTime();
            long nd = 1000 * 24 * 60 * 60;
            long nh = 1000 * 60 * 60;
            long nm = 1000 * 60;
            long day = diff / nd;   // 计算差多少天
            // Summing the minute, hour and day parts gives the whole minutes elapsed. For example,
            // 90,061,000 ms (1 day, 1 h, 1 min, 1 s) yields 1 + 60 + 1440 = 1501.
            long min = diff % nd % nh / nm + diff % nd / nh * 60 + day*24 *60;   // 计算差多少分钟
            // Less than one whole minute, that is under 60,000 ms since the last send, is refused.
            if(min<1){
                throw new MessageException("000012","您获取验证码太频繁,请稍后获取");
            }
        }
            String code = RandomNum.getCode();
            CodeMsg codeMsg = new CodeMsg(code);
            //发送短信验证码
            redisDomainService.pushRongLianSMS(forgotPassword.getPhoneNumber(), 2,codeMsg,code);
            if (null == code || code.equals("")) {
                throw new MessageException("000012", "验证码短信发送错误");
            }
            // Storing the new code and time restarts both the one-minute throttle and the
            // 15-minute validity window checked by isCode.
            forgotPassword.setCode(code);//验证码
            forgotPassword.setCreateDate(new Date());//创建时间
            httpSession.setAttribute(FORGOT_PWD, forgotPassword);
            // The account the code was sent for is also saved, under the key plus ".username".
            httpSession.setAttribute(FORGOT_PWD + ".username", forgotPassword.getUserName());//验证码所发往的账号
            return code;
            }

    /**
     * 验证验证码
     * @param httpSession
     * @param code
     * @param FORGOT_PWD
     */
    public void isCode(HttpSession httpSession, String code, String FORGOT_PWD) {
        ForgotPassword forgotPassword = (ForgotPassword) httpSession.getAttribute(FORGOT_PWD);
        // A missing session object, code or time means there is no active code, for example after
        // a successful check cleared them.
        if (null == forgotPassword || null == forgotPassword.getCode() || null == forgotPassword.getCreateDate()) {
            throw new MessageException("000012", "验证码已失效");
        }
        String localCode = forgotPassword.getCode();
        Date createDate = forgotPassword.getCreateDate();//创建时间
        Date date1 = new Date();
        long diff = date1.getTime() - createDate.getTime();
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long day = diff / nd;   // 计算差多少天
        long min = diff % nd % nh / nm + diff % nd / nh * 60 + day*24 *60;   // 计算差多少分钟
        // Whole minutes are compared, so a code stays valid up to 15 min 59 s after it was sent.
        if (min > 15) {
            throw new MessageException("000012", "验证码已过时,请重新获取");
        }
        if (null == code || code.trim().equals("")) {
            throw new MessageException("000012", "请输入验证码");
        }
        boolean isOk = localCode.trim().equals(code.trim());
        if (!isOk) {
            throw new MessageException("000012", "输入验证码有误");
        }else {
            forgotPassword.setCode(null);//验证码
            forgotPassword.setCreateDate(null);//创建时间
            httpSession.setAttribute(FORGOT_PWD, forgotPassword);
            }
    }
}
