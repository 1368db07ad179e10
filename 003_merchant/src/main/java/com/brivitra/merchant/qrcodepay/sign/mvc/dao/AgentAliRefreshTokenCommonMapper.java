/*
 * MyBatis mapper for a merchant's Alipay refresh token. It reads the token by merchant id and
 * updates the token and its expiry, with the Alipay user id and merchant id bound as parameters.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao;

import com.brivinia.partner.platform.model.AgentAliRefreshToken;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

public interface AgentAliRefreshTokenCommonMapper {
    AgentAliRefreshToken selectByMerchantId(long merchantId);

    /**
     * As a MyBatis update, it returns the number of affected rows, so 0 means no row matched.
     */
    int updateRefreshTokenByAliUserId(@Param("expiresTime") Date expiresTime, @Param("refreshToken") String refreshToken
            , @Param("aliUserId") String aliUserId, @Param("merchantId") Long merchantId);

}
