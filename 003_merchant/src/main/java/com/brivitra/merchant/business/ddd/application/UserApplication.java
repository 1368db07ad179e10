/*
 * Application service that turns merchant-user requests into domain-service calls, repository
 * writes and Redis entries. Login, password modification and phone changes copy the command's
 * matching properties into a domain command and hand it to UserDomainService. The merchant
 * password, username and recovery methods load a MerchantUser, check the old password and the
 * new-password rules through commonPwd, then store a rebuilt MerchantUser. updatePassword and
 * addRedis share the Redis hash "PWD_CHECK" to count failed old-password attempts for each user
 * and block changes for a period. SMS codes are queued as JSON on a Redis list, and password
 * recovery relies on markers already placed in the HTTP session.
 */
package com.brivitra.merchant.business.ddd.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.RegularCheck;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.ForgotPassword;
import com.brivitra.merchant.business.ddd.application.command.AppForceEditPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.CheckPwdAddRedisCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantCommand;
import com.brivitra.merchant.business.ddd.application.command.ModifyMobilePhoneCommand;
import com.brivitra.merchant.business.ddd.application.command.ModifyPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.PermissonTypeEnum;
import com.brivitra.merchant.business.ddd.application.command.ResetUserNameAndPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.RetrievePasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UpdatePasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.UserLoginCommand;
import com.brivitra.merchant.business.ddd.application.dto.GeneralSwitchPermissionDTO;
import com.brivitra.merchant.business.ddd.application.dto.MerchantUserComponentDTO;
import com.brivitra.merchant.business.ddd.application.exception.UserNameException;
import com.brivitra.merchant.business.ddd.dal.dto.UserFindPhone;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.UserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.GeneralSwitchDalMapper;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Password;
import com.brivitra.merchant.business.ddd.domain.model.User;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.UserRepository;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.ModifyMobilePhone;
import com.brivitra.merchant.business.ddd.domain.service.command.ModifyPassword;
import com.brivitra.merchant.business.ddd.domain.service.command.UserLogin;
import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserExistException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordErrorException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordRuleException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordVerifyException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordWrongException;
import com.brivitra.merchant.business.ddd.query.UserQuery;
import com.brivitra.merchant.business.mvc.dao.AgentClientTokenComMapper;
import com.brivitra.merchant.business.mvc.sal.dto.MobileMsg;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivinia.partner.platform.model.AgentClientToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserApplication {

    @Autowired
    private UserQuery             userQuery;
    @Autowired
    private UserDomainService           userService;
    @Autowired
    private StringRedisTemplate         redisTemplate;
    @Autowired
    private UserRepository              userRepository;
    @Autowired
    private AgentClientTokenComMapper   agentClientTokenComMapper;
    @Autowired
    private MerchantUserRepository      merchantUsersRepository;
    @Autowired
    private MerchantRepository    merchantsRepository;
    @Autowired
    private UserDalDomainMapper    userDalDomainMapper;
    @Autowired
    private GeneralSwitchDalMapper generalSwitchDalMapper;


    /**
     * Menu component id that merchantUserComponentList removes when the merchant has no chain
     * record.
     */
    private static final Long CHAIN_MERCHANT_COMPONENT_ID = 850L;

    /**
     * Key of the Redis list that pushRongLianSMS appends serialized MobileMsg entries to.
     */
    public static final String REDIS_RONGLIAN_SFYZ_SMS = "ronglian_sfyz_sms";

    /**
     * Returns nothing. The outcome is whatever the domain service does or throws, after the
     * command's same-named properties are copied into a UserLogin.
     */
    public void login(UserLoginCommand userLoginCommand) throws Exception {
        UserLogin userLogin = new UserLogin();
        BeanUtils.copyProperties(userLoginCommand, userLogin);
        userService.login( userLogin );
    }

    /**
     * 修改密码
     *
     * @param modifyPasswordCommand
     */
     @Transactional
    public void modifyPassword(ModifyPasswordCommand modifyPasswordCommand)
            throws PasswordVerifyException, PasswordRuleException, PasswordWrongException {

        // Spring's BeanUtils copies only properties whose names and types match. Anything the
        // command names differently reaches the domain service unset.
        ModifyPassword modifyPassword = new ModifyPassword();
        BeanUtils.copyProperties(modifyPasswordCommand, modifyPassword);
        userService.modifyPassword(modifyPassword);

    }

    /**
     * The password reaches the repository only when the codes match. A mismatch returns silently
     * with nothing changed, and the caller gets no signal.
     */
    public  void updatePwd (String inputCode,String locaCode,String password,String username){
        UserFindPhone userFindPhone = userQuery.selectUserPhone(username);
        // The new plain password goes through the DTO first. It is wrapped in a Password only
        // inside the matching branch below.
        userFindPhone.setPassword(password);
        if(isCode(locaCode,inputCode)){
            User user=userRepository.fromByManagerId(userFindPhone.getManagerId());
            user.setPassword(new Password(userFindPhone.getPassword()));
            userRepository.update(user);
        }
    }

    /**
     * Both codes are trimmed before the exact comparison, so " 123456" and "123456 " count as
     * equal.
     */
    public boolean isCode (String localCode,String inputCode){
        return localCode.trim().equals(inputCode.trim());
    }


    /**
     * Looks up the account with the given value, throws a BaseException with an empty code when
     * none exists, then generates a code, queues it for SMS and returns it to the caller.
     */
    public String getCode(String phone) throws Exception {
        UserFindPhone userFindPhone = userQuery.selectUserPhone(phone);
        if(userFindPhone == null){
            throw new BaseException("","用户名不存在");
        }
        String code = RandomDigital.getCode();
        CodeMsg codeMsg = new CodeMsg(code);
        // The code travels twice: once inside CodeMsg, which becomes sms_param, and once as the
        // single message parameter. The message type passed is 3.
        pushRongLianSMS(phone,3, codeMsg, code);
        return code;
    }

    /**
     * Builds one MobileMsg and right-pushes its JSON onto the REDIS_RONGLIAN_SFYZ_SMS list, so
     * entries are appended at the tail in call order.
     */
    private void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params) {
        MobileMsg mobileMsg = new MobileMsg();
        mobileMsg.setType(flag);
        mobileMsg.setRec_num(mobilePhone);
        // Copies the varargs into a fresh array of the same length. With no params the message is
        // an empty array.
        String[] str = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            str[i] = params[i];
        }
        mobileMsg.setSms_param(JSON.toJSONString(codeMsg));
        mobileMsg.setMessage(str);
        redisTemplate.opsForList().rightPush(REDIS_RONGLIAN_SFYZ_SMS, JSON.toJSONString(mobileMsg));
    }
    /**
     * Same copy-then-delegate pattern as login, using ModifyMobilePhone.
     */
    public void updatePhone (ModifyMobilePhoneCommand modifyMobilePhoneCommandss ){
        ModifyMobilePhone modifyMobilePhone = new ModifyMobilePhone();
        BeanUtils.copyProperties(modifyMobilePhoneCommandss, modifyMobilePhone);
        userService.modifyPhone(modifyMobilePhone);
    }

    /**
     * 商户端用户登录
     *
     * @param userLoginCommand
     * @return
     */
    public UserLoginDTO merchantLogin(UserLoginCommand userLoginCommand) throws Exception {
        UserLogin userLogin = new UserLogin();
        BeanUtils.copyProperties(userLoginCommand, userLogin);
        // Both branches below return whatever the domain service produced, so callers receive
        // either the DTO or null and must handle null.
        UserLoginDTO userLoginDTO =  userService.merchantLogin(userLogin);
        if (userLoginDTO != null) {
            return userLoginDTO;
        }
        return null;
    }

    /**
     * 根据商户id查询商户菜单权限
     *
     * @param userId
     * @param merchantId
     * @return
     */
    public List<MerchantUserComponentDTO> merchantUserComponentList(Long userId, Long merchantId) throws IOException {
        // Builds the menu list in three stages: the domain service's component list, then removal
        // of the chain-merchant menu, then removal of menus switched off globally.
        List<UserComponentDTO> userComonentDTOS = userService.merchantUserComponentList(userId, merchantId);
        List<MerchantUserComponentDTO> respList = com.brivitra.merchant.common.BeanUtils.convertCollection(userComonentDTOS, MerchantUserComponentDTO.class);
        //非连锁商户过滤掉连锁商户菜单
        int chainMerchant = userDalDomainMapper.countChainMerchant(merchantId);
        // A count of zero means a non-chain merchant. Any positive count keeps component 850.
        if (chainMerchant == 0) {
            respList = respList.stream().filter(e -> !CHAIN_MERCHANT_COMPONENT_ID.equals(e.getId())).collect(Collectors.toList());
        }

        //开关过滤菜单
        List<GeneralSwitchPermissionDTO> generalSwitchPermissionDTOS = generalSwitchDalMapper.findGeneralSwitchList(PermissonTypeEnum.MENU.key, null);
        if (null != generalSwitchPermissionDTOS && !generalSwitchPermissionDTOS.isEmpty()) {
            // Rows with status 1 feed onList and rows with status 0 feed closeList. Rows with any
            // other status are ignored.
            List<Long> onList = generalSwitchPermissionDTOS.stream().filter(x -> x.getStatus().intValue() == 1).map(GeneralSwitchPermissionDTO::getMerchantComponentId).collect(Collectors.toList());
            List<Long> closeList = generalSwitchPermissionDTOS.stream().filter(x -> x.getStatus().intValue() == 0).map(GeneralSwitchPermissionDTO::getMerchantComponentId).collect(Collectors.toList());
            //将开启的菜单排除
            closeList.removeAll(onList);
            if (null != closeList && !closeList.isEmpty()) {
                // Modifies respList in place, so it must be a mutable list at this point.
                respList.removeIf(s -> closeList.contains(s.getId()));
            }
        }

        return respList;
    }

    /**
     * Returns MODULE-type switches, passing 1 as the second filter argument.
     */
    public List<GeneralSwitchPermissionDTO> findGeneralSwitchPermission() {
        return generalSwitchDalMapper.findGeneralSwitchList(PermissonTypeEnum.MODULE.key, 1);
    }

    /**
     * 修改密码
     *
     * @param updatePasswordCommand
     */
    public void updatePassword(UpdatePasswordCommand updatePasswordCommand) {
        // Order matters here: lockout check, old-password check (recording a failure on mismatch),
        // new-password rules, save, then token and lockout cleanup.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(updatePasswordCommand.getMerchantUserId()));

        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        HashOperations<String, Object, Object> redis = redisTemplate.opsForHash();
        // The hash field is the merchant user id as a string. The value is JSON holding startTime
        // (the first failure) and the list of failure timestamps.
        final String checkPwdAddRedis = (String)redis.get("PWD_CHECK",String.valueOf(merchantUser.getId()));
        CheckPwdAddRedisCommand checkPwdAddRedisCommand = new CheckPwdAddRedisCommand();
        if ( checkPwdAddRedis != null) {
            checkPwdAddRedisCommand = JSON.parseObject(checkPwdAddRedis,CheckPwdAddRedisCommand.class);
            try {
                // date is computed by DateUtils.dateOperation with 1 and "day" from the recorded
                // start time. The error below shows it as the time after which a retry is allowed.
                Date date =  DateUtils.dateOperation(1,"day",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(checkPwdAddRedisCommand.getStartTime()));
                // Blocks the change when the record holds more than 3 failures, i.e. 4 or more,
                // and DateUtils.daysBetweenBySecond(date, now) is not positive. Example: failures
                // at 10:00, 10:01, 10:02 and 10:03 give four entries, and the next attempt is
                // blocked.
                if( checkPwdAddRedisCommand.getTime() != null && checkPwdAddRedisCommand.getTime().size() > 3 && DateUtils.daysBetweenBySecond(date, new Date()) <= 0){
                    throw new PasswordErrorException("000008","密码错误次数过多，请于"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)+"后尝试修改");
                }
                // Once the window has passed, the whole record is deleted so counting restarts
                // from zero. The parsed copy stays in checkPwdAddRedis, however.
                if (DateUtils.daysBetweenBySecond(date, new Date()) > 0) {
                    redis.delete("PWD_CHECK",String.valueOf(merchantUser.getId()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable startTime is reported as the same 000008 error code, carrying the
                // parse message.
                throw  new PasswordErrorException("000008",e.getMessage());
            }
        }
          /* 原密码*/
        if (!merchantUser.getPassword().getPassword().equals(DigestUtils.md5Hex(updatePasswordCommand.getWornPassword()))) {

            // The failure is recorded before the exception is thrown, so the attempt counts even
            // though the method aborts.
            addRedis(String.valueOf(merchantUser.getId()));
            throw new PasswordErrorException("000010","原密码不正确");
        }

        // commonPwd either returns true or throws, so pwd is always true when execution continues.
        boolean pwd = commonPwd(updatePasswordCommand.getWornPassword(), updatePasswordCommand.getNewPassword(), updatePasswordCommand.getVerifyPassword());

        if (pwd) {
            // The update object carries only the id and the new Password.
            MerchantUser updateMerchantUser = new MerchantUser(new MerchantUserId(merchantUser.getId().getId()), new Password(updatePasswordCommand.getNewPassword()));
            merchantUsersRepository.update(updateMerchantUser);
            /*修改时token过期 */
            if (Objects.nonNull(updatePasswordCommand.getToken())) {

                // The client token string is itself the Redis key, and its value is the
                // AgentClientToken JSON. If nothing is stored, the parse gives null and token
                // cleanup is skipped.
                AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(updatePasswordCommand.getToken()), AgentClientToken.class);
                if (tokenVo != null) {
                    // Removes the persisted token by mac code and token, then the "COMPONENLIST-"
                    // cache key and the token key, so that session no longer resolves.
                    agentClientTokenComMapper.deleteToken(tokenVo.getMacCode(), tokenVo.getToken());
                    String comLoken="COMPONENLIST-"+tokenVo.getToken();
                    redisTemplate.delete(comLoken);
                    redisTemplate.delete(tokenVo.getToken());
                }
                //删除redis中密码验证数据


                if(checkPwdAddRedis != null){
                    // The failure record is cleared only when a token was supplied and a record
                    // existed at the start of this call.
                    redis.delete("PWD_CHECK",String.valueOf(merchantUser.getId()));
                }
            }
        }
    }
    /**
     * Read-modify-write of one PWD_CHECK field. An existing record gets the current time appended.
     * A new record starts with that time as both startTime and the first entry.
     */
    private void addRedis(String  merchantUserId){

        HashOperations<String, Object, Object> redis = redisTemplate.opsForHash();

        final String checkPwdAddRedis = (String)redis.get("PWD_CHECK",merchantUserId);
        CheckPwdAddRedisCommand checkPwdAddRedisCommand = new CheckPwdAddRedisCommand();
        if ( checkPwdAddRedis != null) {
            checkPwdAddRedisCommand = JSON.parseObject(checkPwdAddRedis,CheckPwdAddRedisCommand.class);
            List<String> time = checkPwdAddRedisCommand.getTime();
            time.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            checkPwdAddRedisCommand.setTime(time);
        }else{
            // startTime is set only here and never moves afterwards, so the lockout window is
            // measured from the first failure.
            String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<String> time = new ArrayList<>();
            time.add(startTime);
            checkPwdAddRedisCommand.setTime(time);
            checkPwdAddRedisCommand.setStartTime(startTime);

        }
        // Overwrites the whole field with the re-serialized record.
        redis.put("PWD_CHECK",merchantUserId,JSON.toJSONString(checkPwdAddRedisCommand));

    }





    /**
     * 修改商户信息
     *
     * @param editMerchantCommand
     */
    public void editMerchantInfo(EditMerchantCommand editMerchantCommand) {
        // Resolves the merchant through the user's merchant id. A missing user or a missing
        // merchant both raise MerchantNotExistsException.
        MerchantUser merchantUser =
                merchantUsersRepository.fromId(new MerchantUserId(editMerchantCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        Merchant merchant =
                merchantsRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        if (merchant == null) {
            throw new MerchantNotExistsException();
        }
        // Every editable field comes from the command, so a field the command leaves null is
        // passed to the repository as null alongside the existing id.
        Merchant merchantUpdate = new Merchant(merchant.getId(), editMerchantCommand.getName(), editMerchantCommand.getContact(), editMerchantCommand.getMerchantNo(),
                editMerchantCommand.getMobilePhone(), editMerchantCommand.getGoodsDescription(), editMerchantCommand.getLogoUrl(), editMerchantCommand.getPayAdditional());
        merchantsRepository.update(merchantUpdate);
    }

    /**
     * 设置用户名和密码
     * 强制修改密码
     *
     * @param appForceEditPasswordCommand
     */
    public void forceEditPassword(AppForceEditPasswordCommand appForceEditPasswordCommand) {
        // Sets a new username and password in one step. The old password must match and the name
        // must be unused by the mapper's check.
        MerchantUser merchantUser =
                merchantUsersRepository.fromId(new MerchantUserId(appForceEditPasswordCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Any mapper result other than 0, including null, is treated as a name already in use.
        if (!Objects.equals(userDalDomainMapper.checkMerchantUsername(appForceEditPasswordCommand.getMerchantUserId(), appForceEditPasswordCommand.getName()), 0)) {
            throw new MerchantUserExistException();
        }

        // Stored passwords are compared as MD5 hex of the supplied plain text.
        if (!merchantUser.getPassword().getPassword()
                .equals(DigestUtils.md5Hex(appForceEditPasswordCommand.getPassword()))) {
            throw new PasswordErrorException("000010","原密码不正确");
        }
        boolean pwd = commonPwd(appForceEditPasswordCommand.getPassword(), appForceEditPasswordCommand.getNewPassword(), appForceEditPasswordCommand.getVerifyPassword());

        if (pwd) {
            // Rebuilds the user with the new name, the new Password and 0 as the fourth argument.
            MerchantUser updateMerchantUser = new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),
                    appForceEditPasswordCommand.getName(), new Password(appForceEditPasswordCommand.getNewPassword()),
                    0);
            merchantUsersRepository.update(updateMerchantUser);
        }
    }

    /**
     * 修改商户的用户名和密码
     *
     * @param resetUserNameAndPasswordCommand
     */
    public void updateUserNameAndPassword(ResetUserNameAndPasswordCommand resetUserNameAndPasswordCommand) {
        MerchantUser merchantUser =
                merchantUsersRepository.fromId(new MerchantUserId(resetUserNameAndPasswordCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Checks the requested username with 1L as the second argument. The request is rejected
        // only when the mapper returns exactly 1.
        int merchantUserName =
                userDalDomainMapper.checkMerchantUserName(resetUserNameAndPasswordCommand.getUserName(), 1L);

        if (merchantUserName == 1) {
            throw new MerchantUserExistException();
        }

        // Hashes the supplied old password through the Password value object rather than calling
        // DigestUtils directly.
        if (!merchantUser.getPassword().getPassword()
                .equals(new Password(resetUserNameAndPasswordCommand.getOldPassword()).getPassword())) {
            throw new PasswordErrorException("000010","原密码不正确");
        }

        // The username must pass the same RegularCheck rule that commonPwd applies to passwords.
        if(!RegularCheck.checkStringStandard(resetUserNameAndPasswordCommand.getUserName())){
            throw new UserNameException();
        }

        boolean pwd = commonPwd(resetUserNameAndPasswordCommand.getOldPassword(), resetUserNameAndPasswordCommand.getPassword(), resetUserNameAndPasswordCommand.getCheckPassword());

        if (pwd) {
            // Stores checkPassword, which commonPwd has already confirmed equals password.
            MerchantUser updateMerchantUser = new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),
                    resetUserNameAndPasswordCommand.getUserName(),
                    new Password(resetUserNameAndPasswordCommand.getCheckPassword()), 0);
            merchantUsersRepository.update(updateMerchantUser);
        }
    }


    /**
     * 公共校验接口
     * @param oldPassword
     * @param password
     * @param checkPassword
     * @return
     */
    public boolean commonPwd(String oldPassword, String password, String checkPassword) {
        // Checks run in a fixed order and the first failure wins. Example: old "abc123" and new
        // "abc123" raise 000008 even if the confirmation differs. The comparisons use the plain
        // text, not hashes.
        if (oldPassword.equals(password)) {
            throw new PasswordErrorException("000008","新密码不能与旧密码一样");
        }

        if (!password.equals(checkPassword)) {
            throw new PasswordErrorException("000007","新密码与确认密码不一致");
        }
        if (!RegularCheck.checkStringStandard(password)) {
            throw new PasswordErrorException();
        }
        return true;
    }

    /**
     * 商户端重置密码
     *
     * @param retrievePasswordCommand
     */
    public void retrievePassword(RetrievePasswordCommand retrievePasswordCommand,HttpSession httpSession) {
        // Format and confirmation are checked before the session, so a bad password fails even
        // without a verified session.
        if (!RegularCheck.checkStringStandard(retrievePasswordCommand.getPassword())) {
            throw new PasswordErrorException();
        }
        if (!retrievePasswordCommand.getCheckPassword().equals(retrievePasswordCommand.getPassword())) {
            throw new PasswordErrorException("000007","新密码与确认密码不一致");
        }
        //会话中须有找回密码标记（验证码校验通过后设置），且验证码须是发给该账号的
        ForgotPassword forgotPassword = retrievePasswordCommand.getForgotPwd() == null ? null
                : (ForgotPassword) httpSession.getAttribute(retrievePasswordCommand.getForgotPwd());
        // Requires three things: the marker object stored under the forgotPwd key, that marker's
        // code already null, and the session attribute forgotPwd + ".username" equal to the
        // requested username. Example: forgotPwd "fp1" reads attributes "fp1" and "fp1.username".
        // A null forgotPwd always fails here.
        if (forgotPassword == null || forgotPassword.getCode() != null
                || !retrievePasswordCommand.getUsername().equals(httpSession.getAttribute(retrievePasswordCommand.getForgotPwd() + ".username"))) {
            throw new PasswordErrorException("000008","请先完成验证码校验");
        }

        // Looks the account up by username only after the session check has tied that username to
        // the verification.
        MerchantUser merchantUser =
                merchantUsersRepository.fromByUsername(retrievePasswordCommand.getUsername());
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Only the id and the new Password are set on the update object.
        MerchantUser updateMerchantUser = new MerchantUser(new MerchantUserId(merchantUser.getId().getId()),
                new Password(retrievePasswordCommand.getCheckPassword()));
        merchantUsersRepository.update(updateMerchantUser);
        //重置成功 删除会话中的找回密码标记
        if(httpSession.getAttribute(retrievePasswordCommand.getForgotPwd())!=null){
            httpSession.removeAttribute(retrievePasswordCommand.getForgotPwd());
        }
        // Removed unconditionally. The forgotPwd key is known to be non-null here because the
        // session check above rejects null.
        httpSession.removeAttribute(retrievePasswordCommand.getForgotPwd() + ".username");
    }


}
