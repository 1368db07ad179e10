// Stand-in for the maker's member library: the member service's cache of merchants' WeChat access tokens (kept in Redis by the token refresher);
// a merchant not cached there has the access token of its authorised public account (in_wx_public_user_info).
package com.brivitra.member.business.basic.ddd.domain.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MemberRedisDomainService {

    public static final String ACCESS_TOKEN_KEY = "MBR_MERCHANT_ACCESS_TOKEN_";

    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The merchant's official-account access token: the cached one, else its authorised account's, else null. */
    public String getMerchantAccessToken(Long merchantId) {
        String cached = stringRedisTemplate.opsForValue().get(ACCESS_TOKEN_KEY + merchantId);
        if (cached != null) {
            return cached;
        }
        List<String> tokens = jdbcTemplate.queryForList("select authorizer_access_token from in_wx_public_user_info"
                + " where merchant_id = ? and state = '1' order by id desc limit 1", String.class, merchantId);
        return tokens.isEmpty() ? null : tokens.get(0);
    }
}
