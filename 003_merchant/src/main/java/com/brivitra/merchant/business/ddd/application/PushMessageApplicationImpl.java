/*
 * Handles SMS verification codes for a forgot-password flow in two steps backed by Redis. getCode
 * throttles requests per phone number, generates a code, sends it through the domain service and
 * stores the request's ForgotPassword object as JSON under "code#userName" for five minutes.
 * isCode receives that same "code#userName" string, loads the stored object, checks its age and
 * the code part before '#', and deletes the key on success so that a code works only once. The two
 * methods share nothing but these Redis keys.
 */
package com.brivitra.merchant.business.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomNum;
import com.brivitra.merchant.business.ddd.application.command.ForgotPassword;
import com.brivitra.merchant.business.ddd.application.exception.MessageException;
import com.brivitra.merchant.business.ddd.application.request.GetCodeRequest;
import com.brivitra.merchant.business.ddd.application.request.PushIsCodeRequest;
import com.brivitra.merchant.business.ddd.domain.service.RedisDomainService;
import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class PushMessageApplicationImpl implements PushMessageApplication {

    /**
     * Sends the SMS; the code itself is produced locally by RandomNum.
     */
    @Autowired
    private RedisDomainService redisDomainService;
    /**
     * Raw Redis access, used both for the per-phone throttle key and for the stored verification
     * payloads.
     */
    @Resource(name = "redisTemplate")
    private StringRedisTemplate stringRedisTemplate;

    /**
     * <p>点击获取验证码</p>
     */
    @Override
    public String getCode(@RequestBody GetCodeRequest getCodeRequest) {
        // Every later step reads the phone number or user name from ForgotPassword, so a missing
        // one is rejected up front.
        if (getCodeRequest.getForgotPassword() == null) {
            throw new MessageException("000012", "请刷新页面后重试");
        }
        // First throttle: the createDate the client sends back from its previous request must be
        // at least one minute old. It is skipped when no date is sent, so the Redis lock below is
        // the check that always runs.
        if(getCodeRequest.getForgotPassword() != null && getCodeRequest.getForgotPassword().getCreateDate() != null) {
            Date date1 = getCodeRequest.getForgotPassword().getCreateDate();
            Date date2 = new Date();
            // 从得到的时间戳计算 天 时 分
            long nd = 1000 * 24 * 60 * 60;
            long nh = 1000 * 60 * 60;
            long nm = 1000 * 60;
            long diff = date2.getTime() - date1.getTime();
            long day = diff / nd;
            long hour = diff % nd / nh;
            // Day, hour and leftover minutes are added back together, so min equals diff / 60000.
            // For example, diff = 90,061,000 ms gives day 1, hour 1 and minute 1, so min = 1 +
            // 1440 + 60 = 1501.
            long min = diff % nd % nh / nm + day * 24 * 60 + hour * 60;
            // Integer division truncates, so anything under 60,000 ms gives 0 and is rejected; a
            // createDate in the future gives a negative value and is rejected too.
            if (min < 1) {
                throw new MessageException("000012", "您获取验证码太频繁,请稍后获取");
            }
        }
        String limitKey = "getCode#" + getCodeRequest.getForgotPassword().getPhoneNumber();
        // setIfAbsent acts as a per-phone lock: only the caller that creates the key gets through,
        // and a false or null reply means this phone is still inside its window.
        if (!Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(limitKey, "1"))) {
            throw new MessageException("000012", "您获取验证码太频繁,请稍后获取");
        }
        // The one-minute expiry is what releases the lock; without it the phone could never
        // request another code.
        stringRedisTemplate.expire(limitKey, 1, TimeUnit.MINUTES);
        String code = RandomNum.getCode();
        CodeMsg codeMsg = new CodeMsg(code);
        // The code is sent before it is stored, so an exception thrown here leaves only the
        // throttle key in Redis.
        redisDomainService.pushRongLianSMS(getCodeRequest.getForgotPassword().getPhoneNumber(), 2, codeMsg, code);
        if (null != code && !code.equals("")) {
            getCodeRequest.getForgotPassword().setCode(code);
            getCodeRequest.getForgotPassword().setCreateDate(new Date());
            String userName = getCodeRequest.getForgotPassword().getUserName();
            // The key joins the code and the user name, so isCode must be given exactly
            // "code#userName". The stored JSON carries the new code and createDate, and the entry
            // lives five minutes.
            stringRedisTemplate.opsForValue().set(code + "#" + userName, JSON.toJSONString(getCodeRequest.getForgotPassword()), 5, TimeUnit.MINUTES);
            return "";
        } else {
            throw new MessageException("000012", "验证码短信发送错误");
        }
    }

    /**
     * <p>验证码是否正确</p>
     */
    @Override
    public void isCode(@RequestBody PushIsCodeRequest pushIsCodeRequest) {
        String code = pushIsCodeRequest.getCode();
        if (null == code || code.trim().equals("")) {
            throw new MessageException("000012", "请输入验证码");
        }
        // Only the part before the first '#' is compared with the stored code, while the full
        // string is the Redis key. For example, "123456#alice" looks up that key and compares
        // "123456".
        String yourCode = code.split("#")[0];
        String json = (String) stringRedisTemplate.opsForValue().get(code);
        ForgotPassword forgotPassword = JSON.parseObject(json, ForgotPassword.class);
        // An absent key, or a payload without its code or date, falls to the else branch and is
        // reported as no longer valid.
        if (null != forgotPassword && null != forgotPassword.getCode() && null != forgotPassword.getCreateDate()) {
            String localCode = forgotPassword.getCode();
            Date date1 = forgotPassword.getCreateDate();
            Date date2 = new Date();
            // 从得到的时间戳计算 天 时 分
            long nd = 1000 * 24 * 60 * 60;
            long nh = 1000 * 60 * 60;
            long nm = 1000 * 60;
            long diff = date2.getTime() - date1.getTime();
            long day = diff / nd;
            long hour = diff % nd / nh;
            long min = diff % nd % nh / nm + day * 24 * 60 + hour * 60;
            // Minutes are truncated, so an age of 15 min 59 s still passes and 16 min fails. The
            // Redis entry itself is written with a five-minute expiry.
            if (min > 15) {
                throw new MessageException("000012", "验证码已过时,请重新获取");
            }
            if(null == pushIsCodeRequest.getCode() || pushIsCodeRequest.getCode().trim().equals("")){
                throw new MessageException("000012", "请输入验证码");
            }
            // Both sides are trimmed, so spaces around the input don't cause a mismatch.
            boolean isOk = localCode.trim().equals(yourCode.trim());
            if (!isOk) {
                throw new MessageException("000012", "输入验证码有误");
            }
            forgotPassword.setCode(null);
            forgotPassword.setCreateDate(null);
            // Deleting the key makes the code single-use: a second call with the same string finds
            // nothing and fails in the else branch.
            stringRedisTemplate.opsForValue().getOperations().delete(code);
        } else {
            throw new MessageException("000012", "验证码已失效");
        }
    }
}
