/*
 * Declares POST endpoints for access-token lookup, token refresh and authorize-token listing under
 * one shared path prefix. It holds only signatures, so the behavior lives in whatever implements
 * or proxies this interface.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.merchant.openapp.ddd.application.command.AccessTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.AuthorizeTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.FindAccessTokenCommand;
import com.brivitra.merchant.openapp.ddd.application.command.RefreshTokenCommand;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Each method path below is appended to this prefix, e.g.
 * /business-accesstoken-application/search-access-token.
 */
@RequestMapping("/business-accesstoken-application")
public interface AccessTokenApplication {

    @RequestMapping(value = "/search-access-token", method = RequestMethod.POST)
    FindAccessTokenCommand searchAccessToken(AccessTokenCommand accessTokenCommand);

    /**
     * Takes a refresh command and answers with the same result type as searchAccessToken.
     */
    @RequestMapping(value = "/find-access-token-command", method = RequestMethod.POST)
    FindAccessTokenCommand updateAccessToken(RefreshTokenCommand refreshTokenCommand);

    /**
     * Returns a list, so one query command can match several authorize-token entries.
     */
    @RequestMapping(value = "/find-authorize-token", method = RequestMethod.POST)
    List<AuthorizeTokenCommand> findAuthorizeToken(AuthorizeTokenCommand authorizeTokenCommand);

}
