/*
 * Declares the contract for message-code login, password rules, login tokens and a few user checks
 * as HTTP POST endpoints under one base path, plus shared constants. Several calls carry a
 * terminal string or an isEncryption flag as plain parameters, so implementations get them with
 * each request instead of from stored state. Object parameters such as the login requests are
 * bound as a whole, while every other argument is a named request parameter.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.command.LoginMessageRequest;
import com.brivitra.merchant.business.mvc.service.command.LoginSendUserMessageRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/business-MessageLogin")
public interface MessageLoginService {

    /**
     * Interface fields are implicitly public static final. The six lookaheads reject any value
     * built from only two of the four kinds of character: upper case, lower case, digits and
     * symbols. A match therefore needs at least three kinds and 8 to 16 characters in total:
     * Abcdefg1 passes with upper, lower and digit, while abcdefg1 fails the lower-case-and-digit
     * lookahead.
     */
    String regPassWord = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_!@#$%^&*`~()-+=]+$)(?![a-z0-9]+$)(?![a-z\\W_!@#$%^&*`~()-+=]+$)(?![0-9\\W_!@#$%^&*`~()-+=]+$)[a-zA-Z0-9\\W_!@#$%^&*`~()-+=]{8,16}$";
    /**
     * The terminal tags all begin with an underscore, and the Android one keeps mixed case, so an
     * exact string comparison must match it as written.
     */
    String ALL_TERMINAL = "_all_terminal";
    String IOS = "_ios_terminal";
    String ANDROID = "_Android_terminal";
    String WEB = "_web_terminal";
    String PC = "_pc_terminal";

    @RequestMapping(value = "/sendMessage", method = RequestMethod.POST)
    String sendMessage(LoginSendUserMessageRequest loginMessageRequest, @RequestParam("terminal") String terminal) throws Exception;

    /**
     * Shares its whole argument list with checkMessageNoImg, so the two differ only in the path
     * called and in what their implementations do with the same request.
     */
    @RequestMapping(value = "/checkMessage", method = RequestMethod.POST)
    void checkMessage(LoginMessageRequest loginMessageRequest, @RequestParam("terminal") String terminal,@RequestParam("isEncryption") boolean isEncryption) throws Exception;

    @RequestMapping(value = "/checkMessageNoImg", method = RequestMethod.POST)
    void checkMessageNoImg(LoginMessageRequest loginMessageRequest, @RequestParam("terminal") String terminal,@RequestParam("isEncryption") boolean isEncryption) throws Exception;

    @RequestMapping(value = "/md5Password", method = RequestMethod.POST)
    String getUserInfoMd5Password(@RequestParam("username") String username);

    @RequestMapping(value = "/isWhiteList",method = RequestMethod.POST)
    boolean isWhiteList(@RequestParam("username") String username);

    @RequestMapping(value = "/isVerificationCode",method = RequestMethod.POST)
    boolean isVerificationCode(LoginSendUserMessageRequest loginMessageRequest, @RequestParam("terminal") String terminal);

    @RequestMapping(value = "/checkUpdatePassword",method = RequestMethod.POST)
    boolean checkUpdatePassword(@RequestParam("merchantUserId") Long merchantUserId, @RequestParam("oldPassword") String oldPassword, @RequestParam("newPassword") String newPassword, @RequestParam("verifyPassword") String verifyPassword);

    @RequestMapping(value = "/checkrResetPassword",method = RequestMethod.POST)
    boolean checkrResetPassword(@RequestParam("merchantUserId") Long merchantUserId, @RequestParam("resetPassword") String resetPassword);

    /**
     * Overloads checkrResetPassword by parameter type, taking a String username instead of a Long
     * merchantUserId, and maps to its own path, so remote callers pick it by path, not by name.
     */
    @RequestMapping(value = "/checkrPasswordByUsername",method = RequestMethod.POST)
    boolean checkrResetPassword(@RequestParam("username") String username, @RequestParam("resetPassword") String resetPassword);

    @RequestMapping(value = "/isStringPassword",method = RequestMethod.POST)
    boolean isStringPassword(@RequestParam("password") String password) throws Exception;

    @RequestMapping(value = "/saveUserRedisToken",method = RequestMethod.POST)
    void saveUserRedisToken(@RequestParam("username") String username, @RequestParam("token") String token,@RequestParam("isEncryption") boolean isEncryption,@RequestParam("terminal") String terminal) throws Exception;

    @RequestMapping(value = "/deleteUserRedisToken",method = RequestMethod.POST)
    void deleteUserRedisToken(@RequestParam("username") String username,@RequestParam("merchantUserId") Long merchantUserId,@RequestParam("isEncryption") boolean isEncryption) throws Exception;

    @RequestMapping(value = "/getMerchantAgentUserName",method = RequestMethod.POST)
    String getMerchantAgentUserName(@RequestParam("username") String username) throws Exception;

    @RequestMapping(value = "/isForbiddeUser",method = RequestMethod.POST)
    void isForbiddeUser(@RequestParam("merchantId") Long merchantId) throws Exception;

    @RequestMapping(value = "/save-cashier-login-record",method = RequestMethod.POST)
    void saveCashierLoginRecord(@RequestParam("merchantUserId")Long merchantUserId, @RequestParam("version") String version, @RequestParam("type")String type) throws Exception;

}
