// Stand-in for the maker's microservice library: the captcha check on the record that the captcha service
// keeps in Redis for a captcha session ("RISK_CONTROL_CAPTCHA_" + session id holds the token it issued).
package com.brivitra.microservice.riskcontrol.data.captcha;

import org.springframework.data.redis.core.RedisTemplate;

public class StringCaptchaDataRiskControl implements CaptchaDataRiskControl {

    public static final String KEY_PREFIX = "RISK_CONTROL_CAPTCHA_";

    private final RedisTemplate<Object, Object> redisTemplate;

    private final String sessionId;

    @SuppressWarnings("unchecked")
    public StringCaptchaDataRiskControl(RedisTemplate redisTemplate, String sessionId) {
        this.redisTemplate = redisTemplate;
        this.sessionId = sessionId;
    }

    /** True when the session's issued token equals sig; a token is good for one check only. */
    @Override
    public boolean validSig(String sig) {
        if (sessionId == null || sig == null) {
            return false;
        }
        String key = KEY_PREFIX + sessionId;
        Object issued = redisTemplate.opsForValue().get(key);
        if (issued == null || !sig.equals(String.valueOf(issued))) {
            return false;
        }
        redisTemplate.delete(key);
        return true;
    }
}
