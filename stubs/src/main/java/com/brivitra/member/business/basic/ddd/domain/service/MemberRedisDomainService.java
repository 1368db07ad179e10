// Stand-in for the maker's member library: the member service's cache of merchants' WeChat access tokens (kept in Redis by the token refresher).
package com.brivitra.member.business.basic.ddd.domain.service;

import com.brivitra.member.MemberTables;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MemberRedisDomainService {

    public static final String ACCESS_TOKEN_KEY = "MBR_MERCHANT_ACCESS_TOKEN_";

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /** The merchant's official-account access token, or null when none is cached. */
    public String getMerchantAccessToken(Long merchantId) {
        return stringRedisTemplate.opsForValue().get(ACCESS_TOKEN_KEY + merchantId);
    }
}
