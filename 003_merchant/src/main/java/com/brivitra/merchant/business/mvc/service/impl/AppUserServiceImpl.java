/*
 * Serves account self-service for merchant users as REST endpoints: changing a password after
 * checking the old one, reading profile details, editing merchant or store-user profile fields,
 * and a forced change of username and password. Each method works from the userId carried in the
 * request. The profile-editing and forced-change paths resolve that id through
 * UserService.getMyInfo and reject an unknown user with IllegalAccessErrorException, while
 * editPassword and searchMyDetails load the AgentMerchantUser row directly. Passwords are stored
 * as MD5 hex digests, so both the comparison and the update hash the plain text with
 * DigestUtils.md5Hex. Each write builds a new entity holding only the key and the fields being
 * changed, then passes it to updateByPrimaryKeySelective.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.dao.AppUserMapper;
import com.brivitra.merchant.business.mvc.dao.dto.ResultMainSearchMyDetails;
import com.brivitra.merchant.business.mvc.service.AppUserService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.service.exception.UsernameExistsException;
import com.brivitra.merchant.business.mvc.service.request.ForceEditPasswordRequest;
import com.brivitra.merchant.business.mvc.service.request.GetMyinfoReq;
import com.brivitra.merchant.business.mvc.service.request.StoreEditMyDetailsReqquest;
import com.brivitra.merchant.business.mvc.service.request.UserEditDetailRequest;
import com.brivitra.merchant.business.mvc.service.request.UserEditPasRequest;
import com.brivitra.merchant.business.mvc.service.request.UserSearchdetailRequest;
import com.brivitra.commons.RegularCheck;
import com.brivitra.merchant.common.exception.IllegalAccessErrorException;
import com.brivitra.merchant.common.exception.OtherException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentUser;
import com.brivitra.commons.exception.BaseException;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * (AgentUser)账户表服务实现类
 *
 */
@RestController
public class AppUserServiceImpl implements AppUserService {

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private UserService userService;

    /**
     * Used only by editMyDetails to update the merchant record.
     */
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;

    /**
     * Supplies the merchant-level and store-level detail queries and the username clash check.
     */
    @Autowired
    private AppUserMapper appUserMapper;

    /**
     * Used only by storeEditMyDetails to update the store-user record.
     */
    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;

    /**
     * Checks run in a fixed order: presence of all three values, then format, then equality, then
     * the old password against the database. The first failure throws OtherException with its own
     * message, and nothing is written.
     */
    @Override
    public void editPassword(@RequestBody UserEditPasRequest userEditPasRequest) throws Exception {
        String wornPassword = userEditPasRequest.getVo().getWornPassword();
        String newPassword = userEditPasRequest.getVo().getNewPassword();
        String verifyPassword = userEditPasRequest.getVo().getVerifyPassword();
        // Both null and the empty string are rejected here; a whitespace-only value passes and is
        // left to the format check that follows.
        if (null == wornPassword || "".equals(wornPassword)) {
            throw new OtherException("原密码不能为空");
        }
        if (null == newPassword || "".equals(newPassword)) {
            throw new OtherException("新密码不能为空");
        }
        if (null == verifyPassword || "".equals(verifyPassword)) {
            throw new OtherException("确认密码不能为空");
        }
        // The new and confirmation values are format-checked separately so each gets its own
        // message; equality is tested only after both pass.
        if (!RegularCheck.checkStringStandard(newPassword)) {
            throw new OtherException("新密码必须是6-16位字母+数字组合!");
        }
        if (!RegularCheck.checkStringStandard(verifyPassword)) {
            throw new OtherException("确认密码必须是6-16位字母+数字组合!");
        }
        if (!newPassword.equals(verifyPassword)) {
            throw new OtherException("新密码与确认密码不相等");
        }

        AgentMerchantUser agentMerchantUsers = agentMerchantUserMapper.selectByPrimaryKey(userEditPasRequest.getUserId());
        // The stored value is an MD5 hex digest, so the supplied old password is hashed and
        // compared with case-sensitive String.equals.
        if (!agentMerchantUsers.getPassword().equals(DigestUtils.md5Hex(wornPassword))) {
            throw new OtherException("原密码不正确");
        }

        // Only the id and the new digest are set, so the update changes the password and no other
        // field.
        AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
        agentMerchantUser.setId(userEditPasRequest.getUserId());
        agentMerchantUser.setPassword(DigestUtils.md5Hex(newPassword));
        agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
    }

    /**
     * A user with no storeUserId is treated as a merchant-level account: details come by
     * merchantId, and type is forced to 0. Otherwise the store-level query by storeUserId supplies
     * the result, and its type is left as returned. The initial empty result is replaced in both
     * branches.
     */
    @Override
    public ResultMainSearchMyDetails searchMyDetails(@RequestBody UserSearchdetailRequest userSearchdetailRequest) throws Exception {
        ResultMainSearchMyDetails resultMainSearchMyDetails = new ResultMainSearchMyDetails();
        AgentMerchantUser agentMerchantUser = agentMerchantUserMapper.selectByPrimaryKey(userSearchdetailRequest.getUserId());
        if (agentMerchantUser == null) {
            throw new IllegalAccessErrorException();
        }
        if (agentMerchantUser.getStoreUserId() == null) {
            resultMainSearchMyDetails = appUserMapper.searchMyDetails(agentMerchantUser.getMerchantId());
            resultMainSearchMyDetails.setType((byte) 0);
        } else {
            resultMainSearchMyDetails = appUserMapper.storeSearchMyDetails(agentMerchantUser.getStoreUserId());
        }
        return resultMainSearchMyDetails;
    }

    @Override
    public void editMyDetails(@RequestBody UserEditDetailRequest userEditDetailRequest) throws Exception {
        // A null vo is swapped for an empty MainEditMyDetailsCommon so the getter calls below have
        // an object to work on.
        userEditDetailRequest.setVo(userEditDetailRequest.getVo() == null ? new MainEditMyDetailsCommon() : userEditDetailRequest.getVo());
        MerchantUserCommon muc = userService.getMyInfo(userEditDetailRequest.getUserId());
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // Only the empty string is rejected. A null field passes and stays null on the update
        // entity.
        if ("".equals(userEditDetailRequest.getVo().getMobilePhone())) {
            throw new OtherException("手机号码不能为空");
        }
        if ("".equals(userEditDetailRequest.getVo().getRealname())) {
            throw new OtherException("姓名不能为空");
        }
        if ("".equals(userEditDetailRequest.getVo().getPortrait())) {
            throw new OtherException("头像不能为空");
        }
        // Profile fields are written onto the merchant row of the resolved user: realname goes to
        // contact and portrait goes to logoUrl.
        AgentMerchant agentMerchant = new AgentMerchant();
        agentMerchant.setId(muc.getMerchantId());
        agentMerchant.setMobilePhone(userEditDetailRequest.getVo().getMobilePhone());
        agentMerchant.setContact(userEditDetailRequest.getVo().getRealname());
        agentMerchant.setLogoUrl(userEditDetailRequest.getVo().getPortrait());
        agentMerchantMapper.updateByPrimaryKeySelective(agentMerchant);
    }

    /**
     * Mirrors editMyDetails but also requires sex, and it writes to the store-user row keyed by
     * the storeUserId that getMyInfo returns.
     */
    @Override
    public void storeEditMyDetails(@RequestBody StoreEditMyDetailsReqquest storeEditMyDetailsReqquest) throws Exception {
        storeEditMyDetailsReqquest.setVo(storeEditMyDetailsReqquest.getVo() == null ? new MainEditMyDetailsCommon() : storeEditMyDetailsReqquest.getVo());
        MerchantUserCommon muc = userService.getMyInfo(storeEditMyDetailsReqquest.getUserId());
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if ("".equals(storeEditMyDetailsReqquest.getVo().getMobilePhone())) {
            throw new OtherException("手机号码不能为空");
        }
        if ("".equals(storeEditMyDetailsReqquest.getVo().getRealname())) {
            throw new OtherException("姓名不能为空");
        }
        if ("".equals(storeEditMyDetailsReqquest.getVo().getPortrait())) {
            throw new OtherException("头像不能为空");
        }
        // Like the checks above, this rejects only a value equal to the empty string.
        if ("".equals(storeEditMyDetailsReqquest.getVo().getSex())) {
            throw new OtherException("性别不能为空");
        }
        AgentStoreUser agentStoreUser = new AgentStoreUser();
        agentStoreUser.setId(muc.getStoreUserId());
        agentStoreUser.setMobilePhone(storeEditMyDetailsReqquest.getVo().getMobilePhone());
        agentStoreUser.setRealname(storeEditMyDetailsReqquest.getVo().getRealname());
        agentStoreUser.setPortrait(storeEditMyDetailsReqquest.getVo().getPortrait());
        agentStoreUser.setSex(storeEditMyDetailsReqquest.getVo().getSex());
        agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
    }

    /**
     * Sets a new username and password together without asking for the old password. It also
     * resets editUsernameCount to 0 on the same row. The new password and the name go through the
     * same RegularCheck.checkStringStandard test.
     */
    @Override
    public void forceEditPassword(@RequestBody ForceEditPasswordRequest forceEditPasswordRequest) throws BaseException {
        MerchantUserCommon muc = userService.getMyInfo(forceEditPasswordRequest.getUserId());
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if (!RegularCheck.checkStringStandard(forceEditPasswordRequest.getVo().getNewPassword())) {
            throw new OtherException("新密码必须是6-16位字母+数字组合!");
        }
        if (!RegularCheck.checkStringStandard(forceEditPasswordRequest.getVo().getVerifyPassword())) {
            throw new OtherException("确认密码必须是6-16位字母+数字组合!");
        }
        if (!forceEditPasswordRequest.getVo().getNewPassword().equals(forceEditPasswordRequest.getVo().getVerifyPassword())) {
            throw new OtherException("新密码与确认密码不相等");
        }
        if (!RegularCheck.checkStringStandard(forceEditPasswordRequest.getVo().getName())) {
            throw new OtherException("用户名必须是6-16位数字或者字母组成");
        }
        // The query gets both the caller's id and the requested name; if it returns any row, the
        // name counts as taken.
        List<AgentUser> agentUsers = appUserMapper.checkMerchantUsername(forceEditPasswordRequest.getUserId(), forceEditPasswordRequest.getVo().getName());
        if (agentUsers.size() != 0) {
            throw new UsernameExistsException();
        }
        AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
        agentMerchantUser.setId(forceEditPasswordRequest.getUserId());
        agentMerchantUser.setUsername(forceEditPasswordRequest.getVo().getName());
        agentMerchantUser.setPassword(DigestUtils.md5Hex(forceEditPasswordRequest.getVo().getNewPassword()));
        agentMerchantUser.setEditUsernameCount(0);
        agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
    }


}
