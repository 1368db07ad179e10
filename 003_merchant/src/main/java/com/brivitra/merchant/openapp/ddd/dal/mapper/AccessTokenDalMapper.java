/*
 * MyBatis mapper for access-token data: findDetails looks up merchant information by openid, and
 * findaAuthorizeToken returns authorize-token commands matching a filter command.
 */
package com.brivitra.merchant.openapp.ddd.dal.mapper;

import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.query.dto.MerchantInformationDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AccessTokenDalMapper {
    MerchantInformationDTO findDetails(@Param("openid") String openid);

    List<AuthorizeTokenCommand> findaAuthorizeToken(@Param("authorizeTokenCommand") AuthorizeTokenCommand authorizeTokenCommand);
}
