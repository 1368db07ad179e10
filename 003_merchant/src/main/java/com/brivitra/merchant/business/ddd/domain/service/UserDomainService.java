/*
 * Manages two kinds of accounts: platform users, found by username or by a manager's mobile phone,
 * and merchant staff, who are stored as a StoreUser record plus a MerchantUser login record with a
 * role. Both login paths can first require a slider captcha before the password check. The captcha
 * is checked either remotely through the AFS SDK or by a Redis-backed risk-control validator.
 * Creating staff saves the StoreUser first, because its generated id links the MerchantUser; it
 * then draws a unique 32-digit openid, saves the login record and binds a role derived from the
 * user type. Edit paths recheck username uniqueness while excluding the user's own id, and most of
 * them check merchant ownership before writing.
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.afs.model.v20180112.AuthenticateSigRequest;
import com.aliyuncs.afs.model.v20180112.AuthenticateSigResponse;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.brivitra.commons.Check;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.RegularCheck;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.UserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.UserLoginInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.merchant.business.ddd.domain.model.Manager;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRoleId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserRole;
import com.brivitra.merchant.business.ddd.domain.model.Password;
import com.brivitra.merchant.business.ddd.domain.model.Status;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.User;
import com.brivitra.merchant.business.ddd.domain.model.UserId;
import com.brivitra.merchant.business.ddd.domain.repository.ManagerRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRoleRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.UserRepository;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateManagerUser;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateMerchantUser;
import com.brivitra.merchant.business.ddd.domain.service.command.EditManagerUser;
import com.brivitra.merchant.business.ddd.domain.service.command.EditMerchantUser;
import com.brivitra.merchant.business.ddd.domain.service.command.ModifyMobilePhone;
import com.brivitra.merchant.business.ddd.domain.service.command.ModifyPassword;
import com.brivitra.merchant.business.ddd.domain.service.command.UserLogin;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserExistException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordErrorException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordRuleException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordVerifyException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordWrongException;
import com.brivitra.merchant.business.ddd.domain.service.exception.StoreUnauthorizedAccess;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.domain.service.exception.UserLoginException;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivitra.microservice.riskcontrol.data.captcha.CaptchaDataRiskControl;
import com.brivitra.microservice.riskcontrol.data.captcha.StringCaptchaDataRiskControl;
import com.brivitra.partner.platform.dao.InMerchantComponentMenuHasProductMapper;
import com.brivitra.partner.platform.dao.InMerchantUseProductMapper;
import com.brivitra.partner.platform.model.InMerchantComponentMenuHasProduct;
import com.brivitra.partner.platform.model.InMerchantUseProduct;
import com.brivitra.partner.platform.model.InMerchantUseProductExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * A Spring component with the default singleton scope, so one instance is shared by all callers.
 * Its fields are only injected collaborators and configuration values; no request data is kept
 * between calls.
 */
@Component
public class UserDomainService {

    private static final Logger log = LoggerFactory.getLogger(UserDomainService.class);

    /**
     * Platform user store. Login looks users up here by username, and createUser checks username
     * counts against it.
     */
    @Autowired
    private UserRepository userRepository;

    /**
     * Used only as the login fallback, when the entered name is not a username and may be a
     * manager's mobile phone.
     */
    @Autowired
    private ManagerRepository managerRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private StoreUserRepository storeUserRepository;

    @Autowired
    private MerchantRoleRepository merchantRoleRepository;

    /**
     * Mapper for direct queries that span tables: merchant login, username and openid uniqueness
     * counts, merchant user lookup and the component menu list.
     */
    @Autowired
    private UserDalDomainMapper userDalDomainMapper;

    /**
     * Read only by removeProductComponent, to find which products a merchant uses.
     */
    @Autowired
    private InMerchantUseProductMapper inMerchantUseProductMapper;

    /**
     * Read only by removeProductComponent, to load every link between a menu component and a
     * product.
     */
    @Autowired
    private InMerchantComponentMenuHasProductMapper inMerchantComponentMenuHasProductMapper;

    /**
     * Used at merchant login to reject users of written-off stores, and by checkStoreOfMerchant to
     * confirm a store belongs to a merchant.
     */
    @Autowired
    private StoreRepository storeRepository;

    /**
     * Raw-typed template handed to the captcha risk-control validator, which is created per
     * request with the captcha session id.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * The trailing colon in each of the AFS placeholders gives an empty default, so the
     * application starts even when these properties are missing. The remote check then runs with
     * empty credentials.
     */
    @Value("${aliyun.accesskey.id:}")
    private String accesskey;

    @Value("${aliyun.accesskey.secret:}")
    private String secret;

    @Value("${aliyun.afs.appkey:}")
    private String aliyunAfsAppkey;

    /**
     * The endpoint defaults to afs.aliyuncs.com. afsValidate registers it on every call.
     */
    @Value("${aliyun.afs.endpoint:afs.aliyuncs.com}")
    private String aliyunAfsEndpoint;

    /**
     * 用户登陆
     *
     * @param userLogin 登陆信息
     * @throws Exception
     */
    public void login(UserLogin userLogin) throws Exception {
        // A blank login flag skips the captcha entirely and goes straight to the credential check.
        if (StringUtils.isBlank(userLogin.getLoginFlag())) {
            verifyAccounts(userLogin.getUsername(), userLogin.getPassword());
        } else {
            //登陆验证滑动验证码
            if (StringUtils.isBlank(userLogin.getAfsToken()) ||
                    StringUtils.isBlank(userLogin.getCsessionid()) ||
                    StringUtils.isBlank(userLogin.getAfsScene()) ||
                    StringUtils.isBlank(userLogin.getSig())
                    ) {
                // All four captcha fields must be present; if any one is blank, the call fails
                // before any remote request is made.
                throw new UserLoginException("请进行滑动验证");
            } else {
                // afsValidate also returns false when the remote call throws, so network errors
                // show up as the same "try again" failure as a rejected slide.
                boolean validate = afsValidate(userLogin);
                if (validate) {
                    verifyAccounts(userLogin.getUsername(), userLogin.getPassword());
                } else {
                    throw new UserLoginException("请再尝试一次");
                }
            }
        }
    }

    /**
     * 校验用户信息
     *
     * @param username 用户名或手机号
     * @param password 密码
     */
    private void verifyAccounts(String username, String password) {
        // The entered name is tried first as a username. Only if no user has that username is it
        // treated as a manager's mobile phone, and the user is then resolved through that
        // manager's id.
        User user = userRepository.fromByUsername(username);
        if (user == null) {
            Manager manager = managerRepository.fromByMobilePhone(username);
            if (manager == null) {
                throw new UserLoginException();
            }
            ManagerId id = manager.getId();
            // The lookup takes a User that carries only the manager id, used as a query key.
            user = userRepository.selectInfoByManagerId(new User(id));
            if (user == null) {
                throw new UserLoginException();
            }
        }
        // Unknown accounts and wrong passwords both throw the same UserLoginException with no
        // message, so callers cannot tell which check failed. The comparison relies on Password
        // equality between one built from the raw input and the stored one.
        if (!new Password(password).equals(user.getPassword())) {
            throw new UserLoginException();
        }
    }

    /**
     * 创建用户
     *
     * @param creatorId 创建者id
     * @param managerId 管理员id
     * @return
     */
    public User createUser(ManagerId creatorId, ManagerId managerId) {
        // Random usernames are drawn again until countByUsername reports zero. There is no cap on
        // the number of attempts.
        String username;
        do {
            username = RandomDigital.createUsername();
        } while (!checkUserName(username));
        // The password is generated here and wrapped in Password before saving; the returned User
        // is the caller's only handle on the new credentials.
        String password = RandomDigital.createPassword();
        User user = new User(username, new Password(password), creatorId, managerId);
        userRepository.save(user);
        return user;
    }

    /**
     * 修改密码
     *
     * @param modifyPassword 修改密码信息
     * @throws PasswordVerifyException  密码匹配异常
     * @throws PasswordRuleException 密码规则异常
     * @throws PasswordWrongException 密码错误异常
     */
    public void modifyPassword(ModifyPassword modifyPassword) throws PasswordVerifyException, PasswordRuleException, PasswordWrongException {
        // The manager id maps to a login-info row, and that row's id is then used as the UserId
        // for the password check and the update.
        ManagerId managerId = modifyPassword.getManagerId();
        UserLoginInfoDTO userLoginInfoDto = userDalDomainMapper.selectLoginUserInfo(managerId.getId());
        String newPassword = modifyPassword.getNewPassword();
        String vailPassword = modifyPassword.getVailPassword();
        String oldPassword = modifyPassword.getOldPassword();
        //判断新密码与确认密码
        boolean equals = StringUtils.equals(newPassword, vailPassword);
        // Checks run in this order: confirmation match, then format rule, then old password. So a
        // mismatched confirmation is reported even when the old password is also wrong.
        if (!equals) {
            throw new PasswordVerifyException();
        }
        // 判断密码是否符合规则
        if (!Check.checkString(newPassword) && !Check.checkString(vailPassword)) {
            // The strings were already shown to be equal, so both checkString calls see the same
            // value; this fails only when newPassword itself breaks the rule.
            throw new PasswordRuleException();
        }
        // 判断原密码是否正确
        User user = userRepository.fromId(new UserId(userLoginInfoDto.getId()));
        // The old password is checked the same way as at login, by building a Password from raw
        // input and comparing it with the stored one.
        boolean correct = new Password(oldPassword).equals(user.getPassword());
        if (!correct) {
            throw new PasswordWrongException();
        }
        //重置密码
        user.updatePassword(newPassword);
        userRepository.update(user);
    }

    /**
     * 校验用户名的唯一性
     *
     * @param username 用户名
     * @return 唯一返回true, 否则返回false
     */
    private boolean checkUserName(String username) {
        // Returns true only when no stored user has this username.
        return userRepository.countByUsername(username) == 0 ? true : false;
    }

    /**
     * 修改手机号码
     *
     * @param modifyMobilePhone
     */
    public void modifyPhone(ModifyMobilePhone modifyMobilePhone) {

    }

    //商户系统
    /**
     * 创建收银员、服务人员
     *
     * @param createMerchantUser 创建用户相关信息
     * @return openid
     */
    public String createApiUser(CreateMerchantUser createMerchantUser) {
        // 校验密码
        if (!RegularCheck.checkStringStandard(createMerchantUser.getPassword())) {
            // The password format is checked before any database access, so a bad password never
            // creates partial records.
            throw new PasswordErrorException();
        }
        // 唯一性检测
        int merchantUserName = userDalDomainMapper.checkMerchantUserName(createMerchantUser.getUsername(), -1L);
        if (merchantUserName == 1) {
            throw new MerchantUserExistException();
        }
        // 存储用户信息
        StoreUser storeUser = new StoreUser(new StoreId(createMerchantUser.getStoreId()),
                new MerchantId(createMerchantUser.getMerchantId()),
                StoreUser.Status.getStatus(createMerchantUser.getMerchantEnable()),
                createMerchantUser.getRealname(), createMerchantUser.getMobilePhone(),
                StoreUser.Sex.getSex(createMerchantUser.getSex()),
                StoreUser.UserType.getType(createMerchantUser.getType()));
        // The StoreUser must be saved first: its generated id is read back just below to link the
        // MerchantUser.
        storeUserRepository.save(storeUser);
        // The openid is 32 random digits, redrawn and logged for as long as the mapper reports it
        // already exists.
        String randomOpenid = RandomDigital.randomOnlyNumber(32);
        while (userDalDomainMapper.checkMerchantUserOpenid(randomOpenid) == 1) {
            randomOpenid = RandomDigital.randomOnlyNumber(32);
            log.info("openid有重复,再次生成");
        }
        // The login record reuses the StoreUser id, merchant id and enable flag, and passes 0 and
        // the new openid to the MerchantUser constructor.
        MerchantUser merchantUser = new MerchantUser(new StoreUserId(storeUser.getId().getId()),
                new MerchantId(createMerchantUser.getMerchantId()),
                Status.getStatus(createMerchantUser.getMerchantEnable()), createMerchantUser.getUsername(),
                new Password(createMerchantUser.getPassword()), 0, randomOpenid);
        merchantUserRepository.save(merchantUser);
        // Role mapping: CLERK gets MASTER and SERVICE gets SALEMAN. Any other type leaves
        // merchantRoleId null, and the null is passed to addMerchantUserRole as is.
        MerchantRoleId merchantRoleId = null;
        //如果是收银员设置MASTER角色
        if (createMerchantUser.getType().equals(StoreUser.UserType.CLERK.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.MASTER.value);
            //如果是服务人员设置SALEMAN角色
        } else if (createMerchantUser.getType().equals(StoreUser.UserType.SERVICE.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.SALEMAN.value);
        }
        //关联角色
        merchantRoleRepository.addMerchantUserRole(merchantUser, merchantRoleId);
        // The openid is the only value returned to the caller. Unlike the other create method,
        // this path does no store ownership check and stores no portrait.
        return randomOpenid;
    }


    /**
     * 创建收银员、服务人员
     *
     * @param createMerchantUser 创建用户相关信息
     */
    public void createUser(CreateMerchantUser createMerchantUser) {
        // 校验密码
        if (!RegularCheck.checkStringStandard(createMerchantUser.getPassword())) {
            // The same password-format and username checks as createApiUser run first, before
            // anything is written.
            throw new PasswordErrorException();
        }
        // 唯一性检测
        int merchantUserName = userDalDomainMapper.checkMerchantUserName(createMerchantUser.getUsername(), -1L);
        if (merchantUserName == 1) {
            throw new MerchantUserExistException();
        }
        // The store ownership check runs after the uniqueness check but before any save. A store
        // belonging to another merchant therefore throws with nothing written.
        checkStoreOfMerchant(createMerchantUser.getStoreId(), createMerchantUser.getMerchantId());
        // 存储用户信息
        StoreUser storeUser = new StoreUser(new StoreId(createMerchantUser.getStoreId()),
                new MerchantId(createMerchantUser.getMerchantId()),
                StoreUser.Status.getStatus(createMerchantUser.getMerchantEnable()),
                createMerchantUser.getRealname(), createMerchantUser.getMobilePhone(),
                StoreUser.Sex.getSex(createMerchantUser.getSex()),
                StoreUser.UserType.getType(createMerchantUser.getType()), createMerchantUser.getPortrait());
        // The portrait is passed to the constructor and saved with the rest of the record.
        storeUserRepository.save(storeUser);

        //设置头像内容
        if (createMerchantUser.getPortrait() != null) {
            // setStoreUserImg then issues a second update that carries only the id and the
            // portrait.
            setStoreUserImg(storeUser.getId().getId(), createMerchantUser.getPortrait());
        }

        // The openid loop is the same as in createApiUser: redraw until the mapper count is no
        // longer 1.
        String randomOpenid = RandomDigital.randomOnlyNumber(32);
        while (userDalDomainMapper.checkMerchantUserOpenid(randomOpenid) == 1) {
            randomOpenid = RandomDigital.randomOnlyNumber(32);
            log.info("openid有重复,再次生成");
        }
        MerchantUser merchantUser = new MerchantUser(new StoreUserId(storeUser.getId().getId()),
                new MerchantId(createMerchantUser.getMerchantId()),
                Status.getStatus(createMerchantUser.getMerchantEnable()), createMerchantUser.getUsername(),
                new Password(createMerchantUser.getPassword()), 0, randomOpenid);
        // The login record must be saved before the role is bound, because addMerchantUserRole
        // receives this saved MerchantUser.
        merchantUserRepository.save(merchantUser);
        MerchantRoleId merchantRoleId = null;
        //如果是收银员设置MASTER角色
        if (createMerchantUser.getType().equals(StoreUser.UserType.CLERK.value)) {
            // Same type-to-role mapping as createApiUser; other types bind a null role id.
            merchantRoleId = new MerchantRoleId(MerchantUserRole.MASTER.value);
            //如果是服务人员设置SALEMAN角色
        } else if (createMerchantUser.getType().equals(StoreUser.UserType.SERVICE.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.SALEMAN.value);
        }
        //关联角色
        merchantRoleRepository.addMerchantUserRole(merchantUser, merchantRoleId);
    }

    /**
     * 修改收银员、服务人员
     *
     * @param editMerchantUser
     */
    public void editApiUser(EditMerchantUser editMerchantUser) {
        //获取登陆用户信息
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(editMerchantUser.getId()));
        // The StoreUser is reached through the MerchantUser's storeUserId, so the command id here
        // is a merchant user id.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());

        //唯一性检测
        int merchantUserName = userDalDomainMapper.checkMerchantUserName(editMerchantUser.getUsername(), merchantUser.getId().getId());
        // The user's own merchant user id is passed as the exclusion, so keeping the current
        // username is not a conflict. Any non-zero count rejects the change.
        if (merchantUserName != 0) {
            throw new MerchantUserExistException();
        }
        //修改用户信息
        storeUser.editStoreUser(storeUser.getId(), new StoreId(storeUser.getStoreId().getId()),
                new MerchantId(editMerchantUser.getMerchantId()), StoreUser.Status.getStatus(editMerchantUser.getMerchantEnable())
                , editMerchantUser.getRealname(), editMerchantUser.getMobilePhone(), StoreUser.Sex.getSex(editMerchantUser.getSex()),
                StoreUser.UserType.getType(editMerchantUser.getType()), editMerchantUser.getPortrait());
        // The StoreUser is updated before the MerchantUser; both edit the loaded entities in
        // place.
        storeUserRepository.update(storeUser);

        //更新商户信息
        merchantUser.editMerchantUser(merchantUser.getId(), storeUser.getId(),
                new MerchantId(editMerchantUser.getMerchantId()), Status.getStatus(editMerchantUser.getMerchantEnable())
                , editMerchantUser.getUsername());
        // The username and enable flag go to the login record; the password is not changed by this
        // path.
        merchantUserRepository.update(merchantUser);
        //修改用户角色关联关系
        MerchantRoleId merchantRoleId = null;
        //如果是收银员设置MASTER角色
        if (editMerchantUser.getType().equals(StoreUser.UserType.CLERK.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.MASTER.value);
            //如果是服务人员设置SALEMAN角色
        } else if (editMerchantUser.getType().equals(StoreUser.UserType.SERVICE.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.SALEMAN.value);
        }
        // The role link is replaced using the same CLERK-to-MASTER and SERVICE-to-SALEMAN mapping.
        merchantRoleRepository.updateMerchantUserRole(merchantUser, merchantRoleId);
    }

    public void editUser(EditMerchantUser editMerchantUser) {
        //获取登陆用户信息
        MerchantUserDTO merchantUserDTO = userDalDomainMapper.queryMerchantUser(editMerchantUser.getId());
        //唯一性检测
        int merchantUserName = userDalDomainMapper.checkMerchantUserName(editMerchantUser.getUsername(), merchantUserDTO.getId());
        // Uniqueness excludes the merchant user id taken from the DTO, so the current username
        // passes.
        if (merchantUserName != 0) {
            throw new MerchantUserExistException();
        }
        //获取旧值，用于判空
        StoreUser user = storeUserRepository.fromId(new StoreUserId(editMerchantUser.getId()));
        // A missing StoreUser, or one owned by a different merchant, throws
        // UnauthorizedAccessException before any write.
        if (user == null || !user.getMerchantId().equals(new MerchantId(editMerchantUser.getMerchantId()))) {
            throw new UnauthorizedAccessException();
        }
        // The store chosen in the command must also belong to the same merchant; a null store id
        // skips this check.
        checkStoreOfMerchant(editMerchantUser.getStoreId(), editMerchantUser.getMerchantId());
        //修改用户信息
        StoreUser storeUser = new StoreUser(new StoreUserId(editMerchantUser.getId()), new StoreId(editMerchantUser.getStoreId()),
                new MerchantId(editMerchantUser.getMerchantId()), StoreUser.Status.getStatus(editMerchantUser.getMerchantEnable())
                , editMerchantUser.getRealname(), editMerchantUser.getMobilePhone(), StoreUser.Sex.getSex(editMerchantUser.getSex()),
                StoreUser.UserType.getType(editMerchantUser.getType()), editMerchantUser.getPortrait() == null ? user.getPortrait() : editMerchantUser.getPortrait());
        storeUserRepository.update(storeUser);

        //设置头像内容
        if (editMerchantUser.getPortrait() != null) {
            setStoreUserImg(storeUser.getId().getId(), editMerchantUser.getPortrait());
        }

        //更新商户信息
        MerchantUser merchantUser = new MerchantUser(new MerchantUserId(merchantUserDTO.getId()), new StoreUserId(storeUser.getId().getId()),
                new MerchantId(editMerchantUser.getMerchantId()),
                Status.getStatus(editMerchantUser.getMerchantEnable()),
                editMerchantUser.getUsername());
        merchantUserRepository.update(merchantUser);

        //修改用户角色关联关系
        MerchantRoleId merchantRoleId = null;
        //如果是收银员设置MASTER角色
        if (editMerchantUser.getType().equals(StoreUser.UserType.CLERK.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.MASTER.value);
            //如果是服务人员设置SALEMAN角色
        } else if (editMerchantUser.getType().equals(StoreUser.UserType.SERVICE.value)) {
            merchantRoleId = new MerchantRoleId(MerchantUserRole.SALEMAN.value);
        }
        // The role is reassigned with the same type mapping; other types pass a null role id.
        merchantRoleRepository.updateMerchantUserRole(merchantUser, merchantRoleId);
    }


    /**
     * 创建收银员、服务人员
     *
     * @param createManagerUser 创建用户相关信息
     */
    public void createManagerUser(CreateManagerUser createManagerUser) {
        // 校验密码
        if (!RegularCheck.checkStringStandard(createManagerUser.getPassword())) {
            // Same format and uniqueness checks as the merchant-side create methods, both run
            // before any write.
            throw new PasswordErrorException();
        }
        // 唯一性检测
        int merchantUserName = userDalDomainMapper.checkMerchantUserName(createManagerUser.getUsername(), -1L);
        if (merchantUserName == 1) {
            throw new MerchantUserExistException();
        }
        // 存储用户信息
        StoreUser storeUser = new StoreUser(new StoreId(createManagerUser.getStoreId()),
                new MerchantId(createManagerUser.getMerchantId()),
                StoreUser.Status.getStatus(createManagerUser.getMerchantEnable()),
                createManagerUser.getRealname(), createManagerUser.getMobilePhone(),
                StoreUser.Sex.getSex(createManagerUser.getSex()), StoreUser.UserType.SERVICE, createManagerUser.getPortrait());
        // The user type is fixed to SERVICE whatever the command holds, so every user created here
        // is a service staff member.
        storeUserRepository.save(storeUser);
        String randomOpenid = RandomDigital.randomOnlyNumber(32);
        while (userDalDomainMapper.checkMerchantUserOpenid(randomOpenid) == 1) {
            randomOpenid = RandomDigital.randomOnlyNumber(32);
            log.info("openid有重复,再次生成");
        }
        MerchantUser merchantUser = new MerchantUser(new StoreUserId(storeUser.getId().getId()),
                new MerchantId(createManagerUser.getMerchantId()),
                Status.getStatus(createManagerUser.getMerchantEnable()), createManagerUser.getUsername(),
                new Password(createManagerUser.getPassword()), 0, randomOpenid);
        merchantUserRepository.save(merchantUser);
        // The role is always SALEMAN, matching the fixed SERVICE type.
        MerchantRoleId merchantRoleId = new MerchantRoleId(MerchantUserRole.SALEMAN.value);
        //关联角色
        merchantRoleRepository.addMerchantUserRole(merchantUser, merchantRoleId);
    }

    /**
     * 修改收银员、服务人员
     *
     * @param editUser
     */
    public void editManagerUser(EditManagerUser editUser) {

        //获取登陆用户信息
        MerchantUser merchantUser = merchantUserRepository.fromStoreUserId(new StoreUserId(editUser.getId()));
        // Looks up the login record by store user id; if none exists,
        // MerchantUserNotExistsException is thrown.
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(editUser.getId()));
        // Rejects the edit when the store user belongs to a different merchant than the command
        // names.
        if (!storeUser.getMerchantId().equals(new MerchantId(editUser.getMerchantId()))) {
            throw new UnauthorizedAccessException();
        }
        //唯一性检测
        int merchantUserName = userDalDomainMapper.checkMerchantUserName(editUser.getUsername(), merchantUser.getId().getId());
        // Uniqueness excludes this user's own merchant user id; any other match rejects the new
        // username.
        if (merchantUserName != 0) {
            throw new MerchantUserExistException();
        }
        //修改用户信息
        storeUser.editStoreUser(storeUser.getId(), new StoreId(storeUser.getStoreId().getId()),
                new MerchantId(storeUser.getMerchantId().getId()), StoreUser.Status.getStatus(editUser.getMerchantEnable()),
                editUser.getRealname(), editUser.getMobilePhone(), StoreUser.Sex.getSex(editUser.getSex()),
                StoreUser.UserType.getType(storeUser.getUserType().value), editUser.getPortrait());
        storeUserRepository.update(storeUser);

        //更新商户信息
        merchantUser.editMerchantUser(new MerchantUserId(merchantUser.getId().getId()),
                new StoreUserId(storeUser.getId().getId()), new MerchantId(editUser.getMerchantId()),
                Status.getStatus(editUser.getMerchantEnable()), editUser.getUsername());
        merchantUserRepository.update(merchantUser);
    }

    /**
     * 商户重置用户密码
     *
     * @param merchantId
     * @param storeUserId
     * @param password
     */
    public void resetPassword(long merchantId, Long storeUserId, String password) {
        // 校验密码
        if (!RegularCheck.checkStringStandard(password)) {
            // The new password must pass the same format check as on creation.
            throw new PasswordErrorException();
        }
        // The DTO is looked up by store user id. If it belongs to a different merchant,
        // UnauthorizedAccessException is thrown before anything changes.
        MerchantUserDTO merchantUserDTO = userDalDomainMapper.queryMerchantUser(storeUserId);
        if (merchantUserDTO.getMerchantId() != merchantId) {
            throw new UnauthorizedAccessException();
        }
        // A partial MerchantUser holding only its id, the store user link and the new password is
        // passed to update.
        MerchantUser merchantUser = new MerchantUser(new MerchantUserId(merchantUserDTO.getId()),
                new StoreUserId(storeUserId), new Password(password));
        //修改密码
        merchantUserRepository.update(merchantUser);
    }

    public UserLoginDTO merchantLogin(UserLogin userLogin) throws Exception {
        UserLoginDTO userLoginDTO;
        // Same flow as login, but using the older commons-lang StringUtils, which gives the same
        // isBlank result. This path also returns the login DTO and can route to a second
        // validator.
        if (org.apache.commons.lang.StringUtils.isBlank(userLogin.getLoginFlag())) {
            userLoginDTO = verifyAccount(userLogin.getUsername(), userLogin.getPassword());
        } else {
            //登陆验证滑动验证码
            if (org.apache.commons.lang.StringUtils.isBlank(userLogin.getAfsToken()) ||
                    org.apache.commons.lang.StringUtils.isBlank(userLogin.getCsessionid()) ||
                    org.apache.commons.lang.StringUtils.isBlank(userLogin.getAfsScene()) ||
                    org.apache.commons.lang.StringUtils.isBlank(userLogin.getSig())
                    ) {
                // The isNew flag only changes the wording of the message when captcha fields are
                // missing.
                if (userLogin.getIsNew()){
                    throw new UserLoginException("请进行验证");
                }else {
                    throw new UserLoginException("请进行滑动验证");
                }
            } else {
                boolean validate = false;
                // isNew selects the validator: the Redis-backed risk-control check for new
                // clients, the remote AFS check otherwise.
                if (userLogin.getIsNew()){
                    // 接入新的验证框
                    validate = dataRiskControlValid(userLogin);
                }else {
                     validate = afsValidate(userLogin);
                }
                if (validate) {
                    userLoginDTO = verifyAccount(userLogin.getUsername(), userLogin.getPassword());
                } else {
                    throw new UserLoginException("请再尝试一次");
                }
            }
        }
        return userLoginDTO;
    }

    private UserLoginDTO verifyAccount(String username, String password) {
        // Credentials are matched by the mapper in one query, using the value that Password
        // exposes for the raw input. A null result means no match.
        UserLoginDTO userLoginDTO = userDalDomainMapper.login(username, new Password(password).getPassword());
        if (userLoginDTO == null) {
            throw new UserLoginException();
        }
        //判断门店是否被注销，已注销门店的用户不能登录
        if (userLoginDTO.getStoreId() != null) {
            Store store = storeRepository.fromId(new StoreId(userLoginDTO.getStoreId()));
            if (store.getStatus() == Store.Status.WRITEOFF) {
                throw new UserLoginException();
            }
        }
        return userLoginDTO;
    }

    private boolean afsValidate(UserLogin userLogin) throws Exception {
        //阿里云滑动验证码
        IClientProfile profile = DefaultProfile.getProfile("cn-hangzhou", accesskey, secret);
        IAcsClient client = new DefaultAcsClient(profile);
        // Registers the configured endpoint for the afs product in that region before the request
        // is sent.
        DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", "afs", aliyunAfsEndpoint);
        AuthenticateSigRequest request = new AuthenticateSigRequest();
        // 必填参数，从前端获取，不可更改
        request.setSessionId(userLogin.getCsessionid());
        // 必填参数，从前端获取，不可更改
        request.setSig(userLogin.getSig());
        // 必填参数，从前端获取，不可更改
        request.setToken(userLogin.getAfsToken());
        // 必填参数，从前端获取，不可更改
        request.setScene(userLogin.getAfsScene());
        // 必填参数，后端填写
        request.setAppKey(aliyunAfsAppkey);
        // 必填参数，后端填写
        request.setRemoteIp("127.0.0.1");
        // Starts as false. Any exception from the remote call is printed and swallowed, so errors
        // also return false.
        boolean afsCheck = false;
        try {
            log.info("登录afs验证请求：" + JSON.toJSONString(request));
            AuthenticateSigResponse response = client.getAcsResponse(request);
            log.info("登录afs验证响应：" + JSON.toJSONString(response));
            // Only response code 100 counts as a pass; every other code returns false.
            if (response.getCode() == 100) {
                //验证通过
                afsCheck = true;
            } else {
                //验证失败
                afsCheck = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return afsCheck;
    }

    /**
     * 数据风控验证滑动
     *
     * @param userLogin
     * @return
     * @throws Exception
     */
    private boolean dataRiskControlValid(UserLogin userLogin) throws Exception {
        //初始化
        CaptchaDataRiskControl dataRiskControl = new StringCaptchaDataRiskControl(redisTemplate, userLogin.getCsessionid());
        // The validator is built per call from Redis and the captcha session id, then checks the
        // submitted sig. Its exceptions propagate to merchantLogin.
        return dataRiskControl.validSig(userLogin.getSig());
    }

    /**
     * 获取用户菜单
     *
     * @param userId
     * @param merchantId
     * @return
     */
    public List<UserComponentDTO> merchantUserComponentList(Long userId, Long merchantId) {
        //查询所有可用
        List<UserComponentDTO> userComponentDTOS = userDalDomainMapper.merchantUserComponentList(userId);

        //去除商户未使用产品的菜单
        return removeProductComponent(userComponentDTOS, merchantId);
    }

    /**
     * 去除没有权限的菜单组件
     *
     * @param userComponentDTOS
     * @param merchantId
     * @return
     */
    private List<UserComponentDTO> removeProductComponent(List<UserComponentDTO> userComponentDTOS, Long merchantId) {
        // The input is copied so components can be removed from the result while the original list
        // is iterated below.
        List<UserComponentDTO> resultList = new ArrayList<>();
        resultList.addAll(userComponentDTOS);
        //有权限的产品
        InMerchantUseProductExample inMerchantUseProductExample = new InMerchantUseProductExample();
        // Loads the products this merchant uses and maps them by product id; the map is logged
        // after each insert.
        inMerchantUseProductExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InMerchantUseProduct> inMerchantUseProductList = inMerchantUseProductMapper.selectByExample(inMerchantUseProductExample);
        Map<Long, InMerchantUseProduct> map = new HashMap<>();
        for (int i = 0; i < inMerchantUseProductList.size(); i++) {
            InMerchantUseProduct inMerchantUseProduct = inMerchantUseProductList.get(i);
            Long productId = inMerchantUseProduct.getProductId();
            map.put(productId, inMerchantUseProduct);
            log.info("product=" + map.toString());
        }
        //组件与产品的关联
        List<InMerchantComponentMenuHasProduct> inMerchantComponentMenuHasProductList = inMerchantComponentMenuHasProductMapper.selectByExample(null);
        Set<Integer> removeIdList = new HashSet<>();
        List<Integer> noRemoveIdList = new ArrayList<>();
        // A component is kept if any of its links points to a used product, whatever the link
        // order. Example: the merchant uses product 7. Component 3, linked to 5 and 7, is added to
        // the remove set for 5 and taken out again for 7. Component 4, linked only to 5, stays in
        // the set. Components with no links are never removed.
        for (int i = 0; i < inMerchantComponentMenuHasProductList.size(); i++) {
            InMerchantComponentMenuHasProduct inMerchantComponentMenuHasProduct = inMerchantComponentMenuHasProductList.get(i);
            // The product id is converted to long because the map keys are Long, and a HashMap
            // never matches an Integer key against a Long.
            InMerchantUseProduct inMerchantUseProduct = map.get(inMerchantComponentMenuHasProduct.getProductId().longValue());
            //商户使用该产品并不去除
            if (inMerchantUseProduct != null) {
                log.info("noremoveId=" + inMerchantComponentMenuHasProduct.getMerchantComponentId());
                noRemoveIdList.add(inMerchantComponentMenuHasProduct.getMerchantComponentId());
                removeIdList.remove(inMerchantComponentMenuHasProduct.getMerchantComponentId());
            }else{
                boolean isRemove = true;
                // If an earlier link of the same component was already kept, a link to an unused
                // product does not mark it for removal.
                for (int j = 0; j < noRemoveIdList.size(); j++) {
                    if (inMerchantComponentMenuHasProduct.getMerchantComponentId().equals(noRemoveIdList.get(j))){
                        //有非权限的去除组件，放到不可去除组件内，一个组下只要有一个商品权限就不去除
                        isRemove = false;
                    }
                }
                if (isRemove){
                    log.info("removeId=" + inMerchantComponentMenuHasProduct.getMerchantComponentId());
                    removeIdList.add(inMerchantComponentMenuHasProduct.getMerchantComponentId());
                }
            }
        }
        // Removes every component whose own id, or whose parent id, is in the remove set. The
        // Integer ids are widened to long so they compare equal to the components' Long ids.
        if (removeIdList.size() > 0) {
            for (UserComponentDTO component : userComponentDTOS) {
                for (Iterator<Integer> it = removeIdList.iterator(); it.hasNext(); ) {
                    Integer next = it.next();
                    if (component.getId().equals(next.longValue()) || (component.getParentId() != null && component.getParentId().equals(next.longValue()))) {
                        // remove(Object) uses equals, so it removes one matching element from the
                        // copy; the list being iterated is left unchanged.
                        resultList.remove(component);
                    }
                }
            }
        }
        return resultList;
    }


    /**
     * 设置头像内容
     *
     * @param storeUserId
     * @param portrait
     */
    public void setStoreUserImg(Long storeUserId, String portrait) {
        // Builds a StoreUser that carries only the id and the portrait, and passes it to update.
        StoreUser storeUser = new StoreUser(new StoreUserId(storeUserId), portrait);
        storeUserRepository.update(storeUser);
    }

    /**
     * 用户所指定的门店须属于该商户；未指定门店时不校验
     */
    private void checkStoreOfMerchant(Long storeId, Long merchantId) {
        if (storeId != null) {
            Store store = storeRepository.fromId(new StoreId(storeId));
            // A missing store and a store owned by another merchant both throw
            // StoreUnauthorizedAccess; ownership is compared through MerchantId equality.
            if (store == null || !store.getMerchantId().equals(new MerchantId(merchantId))) {
                throw new StoreUnauthorizedAccess();
            }
        }
    }


    /**
     * Disables one staff account in both of its records. merchantUserId, the acting user, is only
     * checked for existence and is not compared with the target's merchant.
     */
    public void disableStore(StoreUserId storeUserId, MerchantUserId merchantUserId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(merchantUserId);
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        // A missing target store user throws StoreUnauthorizedAccess before anything changes.
        StoreUser storeUser = storeUserRepository.fromId(storeUserId);
        if (storeUser == null) {
            throw new StoreUnauthorizedAccess();
        }
        storeUser.disabledStore();
        storeUserRepository.update(storeUser);

        // The target's own login record is found by store user id; it is separate from the acting
        // merchant user loaded above.
        MerchantUser storeMerchantUser = merchantUserRepository.fromStoreUserId(storeUserId);
        storeMerchantUser.disable();
        merchantUserRepository.update(storeMerchantUser);
    }


    /**
     * Mirror of disableStore: the acting merchant user must exist, then the target StoreUser and
     * its MerchantUser are both enabled and updated, in that order.
     */
    public void enabledStore(StoreUserId storeUserId, MerchantUserId merchantUserId) {

        MerchantUser merchantUser = merchantUserRepository.fromId(merchantUserId);
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        StoreUser storeUser = storeUserRepository.fromId(storeUserId);
        if (storeUser == null) {
            throw new StoreUnauthorizedAccess();
        }
        storeUser.enableStoreUser();
        storeUserRepository.update(storeUser);


        // The login record is enabled after the StoreUser, so both records end up active.
        MerchantUser storeMerchantUser = merchantUserRepository.fromStoreUserId(storeUserId);
        storeMerchantUser.enable();
        merchantUserRepository.update(storeMerchantUser);
    }
}
