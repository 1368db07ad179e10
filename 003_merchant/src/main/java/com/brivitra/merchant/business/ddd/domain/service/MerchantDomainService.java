/*
 * Creates, edits, enables, disables and configures merchants, together with the merchant user
 * account that belongs to each one. Both creation paths save the merchant first so that it gets a
 * database id. They then derive a unique merchant number from that id, create a user with a
 * generated username, password and 32-length open id, give it the merchant role, and send the
 * credentials by SMS. Edit paths first run an ownership check (agent-level or manager-level) and a
 * category/address completeness check before writing. Enable and disable cascade the status change
 * from the merchant to every linked merchant user.
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.config.LoginType;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.dal.dto.DeprecatedMerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantDalDomainMapper;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantUserDalDomainMapper;
import com.brivitra.merchant.business.ddd.domain.exception.MerchantNoExitException;
import com.brivitra.merchant.business.ddd.domain.model.Manager;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRoleId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserRole;
import com.brivitra.merchant.business.ddd.domain.model.Password;
import com.brivitra.merchant.business.ddd.domain.model.Status;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.business.ddd.domain.repository.ManagerRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRoleRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateMerchant;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateOpenMerchant;
import com.brivitra.merchant.business.ddd.domain.service.command.UpdateMerchant;
import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantCreateNullRelatedException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNoAuthorityException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantParameterNoCheckException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantWrongCategoryAndCityException;
import com.brivitra.merchant.business.mvc.sal.RedisSMSInterface;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InOpenMerchantNoMapper;
import com.brivitra.partner.platform.dao.InOpenOrgMapper;
import com.brivitra.partner.platform.model.InAgentManager;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantExample;
import com.brivitra.partner.platform.model.InOpenMerchantNo;
import com.brivitra.partner.platform.model.InOpenMerchantNoExample;
import com.brivitra.partner.platform.model.InOpenOrg;
import com.brivitra.partner.platform.model.InOpenOrgExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Spring singleton; all collaborators are field-injected, so every method depends on the container
 * having wired them.
 */
@Service
public class MerchantDomainService {

    /**
     * Repositories load and persist the domain aggregates; `fromId` results are null-checked
     * throughout, so a missing row is expected to come back as null.
     */
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private MerchantRoleRepository merchantRoleRepository;
    @Autowired
    private ManagerRepository managerRepository;
    /**
     * Row-level helper queries: parent agent id lookup, merchant-number uniqueness count,
     * agent-to-manager lookup and the list of users linked to a merchant.
     */
    @Autowired
    private MerchantDalDomainMapper merchantDalDomainMapper;
    /**
     * Used only by `checkSubMchIdRepeat` to search merchants by sub-merchant id.
     */
    @Autowired
    private InMerchantMapper inMerchantMapper;
    /**
     * Supplies the open-id collision count used while generating a merchant user's open id.
     */
    @Autowired
    private MerchantUserDalDomainMapper merchantUserDalDomainMapper;
    /**
     * Outbound SMS channel; both creation methods push the new login details through it as their
     * final step.
     */
    @Autowired
    private RedisSMSInterface redisSMSInterface;
    /**
     * The next two mappers back only `createOpenMerchant`, linking an external merchant number to
     * an open-platform organisation.
     */
    @Autowired
    private InOpenMerchantNoMapper inOpenMerchantNoMapper;
    @Autowired
    private InOpenOrgMapper inOpenOrgMapper;
    /**
     * Read for the `loginType` property, which chooses what the creation SMS contains.
     */
    @Autowired
    private Environment environment;

    /**
     * 检查代理商权限是否可以修改该商户
     *
     * @param managerId  代理商ID
     * @param merchantId 商户id
     * @return
     */
    public boolean checkMerchantAuthorityForAgent(Long managerId, Long merchantId) {
        // Starts false, so any failed precondition below makes the method deny access.
        boolean mainFlag = false;
        Manager manager = managerRepository.fromId(new ManagerId(managerId));
        // Both lookups always run, even when the first comes back null; the combined precondition
        // then decides.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        //前置条件
        boolean minorFlag = (manager != null && manager.getId() != null && manager.getAgentId() != null && merchant != null);
        //代理商拥有该商户
        if (minorFlag) {
            //上级代理商同样拥有权限
            mainFlag = (manager.getAgentId().getId() == merchant.getAgentId().getId())
                    || (manager.getAgentId().getId() == merchant.getPAgentId().getId());
        }
        // True when the manager's agent either owns the merchant directly or is the merchant's
        // parent agent. For example, manager agent 7 matches a merchant with agent 3 and parent
        // agent 7.
        return mainFlag;
    }

    /**
     * 检查商户权限是否可以修改该商户
     *
     * @param managerId  代理商ID
     * @param merchantId 商户id
     * @return
     */
    public boolean checkMerchantAuthorityForManager(Long managerId, Long merchantId) {
        boolean mainFlag = false;
        Manager manager = managerRepository.fromId(new ManagerId(managerId));
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        //前置条件
        boolean minorFlag = (manager != null && manager.getId() != null && manager.getAgentId() != null && merchant != null);
        //代理商拥有该商户
        if (minorFlag) {
            // Only the manager ids are compared here. The precondition above still requires the
            // manager to carry an agent id, so a manager without one is denied.
            mainFlag = (manager.getId().getId() == merchant.getManagerId().getId());
        }
        return mainFlag;
    }

    /**
     * 创建商户
     *
     * @param createMerchant
     */
    public void createMerchant(CreateMerchant createMerchant) {
        //四个值都是已定义的,如果不存在这四个值,则数据库层数据异常,无法执行
        Manager manager = managerRepository.fromId(new ManagerId(createMerchant.getManagerId()));
        //加入的还要有关联的模块
        AgentId agentId = manager.getAgentId();
        // This is the only gate for the creation path. When the command has no manager id, nothing
        // below runs and the method ends by throwing `MerchantCreateNullRelatedException`.
        if (createMerchant.getManagerId() != null) {
            // The parent agent is looked up through the manager id rather than taken from the
            // command.
            AgentId pAgent = new AgentId(merchantDalDomainMapper.getPAgentId(createMerchant.getManagerId()));
            Contact contact = new Contact(createMerchant.getContact(), createMerchant.getMobilePhone(), createMerchant.getEmail());
            // Merchants start ENABLE with a fixed `ManagerId(0L)` in the fourth slot, and
            // merchant-only id null; that id is filled in after saving.
            Merchant merchant = new Merchant(agentId, new ManagerId(createMerchant.getManagerId()), pAgent,
                    new ManagerId(0L), createMerchant.getName(), contact, null, Status.ENABLE, createMerchant.getCategory(),
                    new Address(createMerchant.getProvince(), createMerchant.getCity(), createMerchant.getAddress()),
                    createMerchant.getPayProrata());
            // Must happen before number generation, because the merchant number is derived from
            // the id that saving assigns.
            merchantRepository.save(merchant);
            String merchantNum = RandomDigital.getMerchantRandomNum(merchant.getId().getId());
            //校验里面是否存在,重复则直接继续生成
            while (merchantDalDomainMapper.isMerchantNumOnly(merchantNum) != 0) {
                merchantNum = RandomDigital.getMerchantRandomNum(merchant.getId().getId());
            }
            merchant.setMerchantOnlyId(merchantNum);
            // A second write stores the number just chosen; the merchant row exists without it
            // between the save and this update.
            merchantRepository.update(merchant);
            int randomNum = 32;
            String randomOpenid = RandomDigital.randomDigital(randomNum);
            // Same retry pattern for the 32-length open id: keep drawing until no merchant user
            // already has it.
            while (merchantUserDalDomainMapper.checkOpenId(randomOpenid) != 0) {/**数据库中已经存在*/ randomOpenid = RandomDigital.randomDigital(randomNum); }
            //为该商户添加一个用户到该商户上,默认和商户保持一致
            String username = RandomDigital.createUsername();
            String password = RandomDigital.createPassword();
            // The user takes the merchant's current status (ENABLE here), so later
            // `enableMerchant` and `disableMerchant` keep the two in step.
            MerchantUser merchantUser = new MerchantUser(username, new Password(password), merchant.getStatus(),
                    merchant.getId(), randomOpenid);
            // The user has to be saved before the role is attached, because the role link is made
            // from the saved user.
            merchantUserRepository.save(merchantUser);
            //为该商户添加相关的权限编码角色,默认为商户身份
            MerchantRoleId merchantRoleId = new MerchantRoleId(MerchantUserRole.MERCHANT.value);
            // Every newly created user gets exactly the MERCHANT role; no other role is assigned
            // on this path.
            merchantRoleRepository.addMerchantUserRole(merchantUser, merchantRoleId);
            /*发短信*/
            if (LoginType.USERNAME_PASSWORD.equals(LoginType.getByValue(environment.getProperty("loginType", "")))) {
                CodeMsg codeMsg = new CodeMsg(merchant.getName(), username, password);
                // The plaintext generated password leaves this method only through this SMS. It is
                // never returned to the caller.
                redisSMSInterface.pushRongLianSMS(merchant.getContact().getMobilePhone(), 1, codeMsg, merchant.getName(), username, password);
            } else {
                // In any other login mode the mobile phone number is sent as the login name, and
                // no password is included.
                CodeMsg codeMsg = new CodeMsg(merchant.getName(), merchant.getContact().getMobilePhone(), null);
                redisSMSInterface.pushRongLianSMS(merchant.getContact().getMobilePhone(), 4, codeMsg, merchant.getName(), merchant.getContact().getMobilePhone());
            }
            // The return skips the exception below, which is thrown only when the manager-id check
            // failed.
            return;
        }
        throw new MerchantCreateNullRelatedException();
    }

    /**
     * 编辑商户,给代理商使用的
     *
     * @param updateMerchant
     */
    public void editMerchantForAgent(UpdateMerchant updateMerchant) {
        // The manager is dereferenced below without a null check, so an unknown manager id fails
        // when its agent id is read.
        Manager manager = managerRepository.fromId(new ManagerId(updateMerchant.getManagerId()));
        Merchant merchant = merchantRepository.fromId(new MerchantId(updateMerchant.getId()));
        // An unknown merchant id returns silently here, unlike `editMerchantBySelf`, which throws
        // `MerchantNoExitException`.
        if (merchant != null) {
            //检查权限
            if (manager.getAgentId().getId() != merchant.getAgentId().getId()) {
                // Requires the direct agent to own the merchant. This is stricter than
                // `checkMerchantAuthorityForAgent`, which also accepts the parent agent.
                throw new MerchantNoAuthorityException();
            }
            //判断代理商必须拥护该商户
            if (manager.getAgentId().getId() != merchant.getAgentId().getId()) {
                throw new MerchantNoExitException();
            }
            //校验行业类别和地址是否正确
            boolean flagCategoryAndCity = checkCategoryAndCity(updateMerchant);
            if (!flagCategoryAndCity) {
                throw new MerchantWrongCategoryAndCityException();
            }
            //判断该商户的操作权限必须是属于该代理商,通过主商户的查询
            boolean flag = checkMerchantAuthorityForAgent(updateMerchant.getManagerId(), merchant.getId().getId());
            if (!flag) {
                throw new MerchantParameterNoCheckException();
            }
            //更新资料
            updateMerchant(merchant, updateMerchant);
        }
    }

    /**
     * 编辑商户,商户自己使用,用于查询修改自己的资料
     *
     * @param updateMerchant
     */
    public void editMerchantBySelf(UpdateMerchant updateMerchant) {
        // No agent check on this path; access depends only on the manager id matching the
        // merchant's manager.
        Merchant merchant = merchantRepository.fromId(new MerchantId(updateMerchant.getId()));
        if (merchant != null) {
            //校验行业类别和地址是否正确
            boolean flagCategoryAndCity = checkCategoryAndCity(updateMerchant);
            if (!flagCategoryAndCity) {
                throw new MerchantWrongCategoryAndCityException();
            }
            //判断该商户的操作权限必须是属于该代理商,通过主商户的查询
            boolean flag = checkMerchantAuthorityForManager(updateMerchant.getManagerId(), merchant.getId().getId());
            if (!flag) {
                throw new MerchantParameterNoCheckException();
            }
            //更新资料
            updateMerchant(merchant, updateMerchant);
        } else {
            // A missing merchant is an error here, whereas the agent path returns quietly.
            throw new MerchantNoExitException();
        }
    }

    /**
     * 重置商户密码
     *
     * @param merchantId
     */
    public void resetMerchantPassword(Long merchantId, String password) {
        //只修改该商户和主用户的密码
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        // The merchant is checked for existence before its user is looked up by merchant id.
        if (merchant == null) {
            throw new MerchantNoExitException();
        }
        // Only the single user returned for this merchant gets the new password. `fromMerchantId`
        // yields one user, not all linked users.
        MerchantUser merchantUser = merchantUserRepository.fromMerchantId(merchant.getId());
        merchantUser.setPassword(new Password(password));
        merchantUserRepository.update(merchantUser);
    }

    /**
     * 启用商户
     *
     * @param merchantId
     */
    public void enableMerchant(Long merchantId) {
        // The merchant status is written first, then each linked user is loaded by id and enabled
        // one at a time with its own update.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        if (merchant != null) {
            //启用商户
            merchant.enable();
            merchantRepository.update(merchant);
            //查询关联的商户用户
            List<DeprecatedMerchantUserDTO> merchantUserIds = merchantDalDomainMapper.getMerchantUserByMerchantId(merchantId);
            // With no linked users, only the merchant row changes.
            if (merchantUserIds.size() > 0) {
                merchantUserIds.forEach(merchantUserDto -> {
                    // Users are reloaded through the repository using the ids from the helper
                    // query, so the status change goes through the domain model.
                    MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(merchantUserDto.getMerchantUserId()));
                    merchantUser.enable();
                    merchantUserRepository.update(merchantUser);
                });
            }
        } else {
            throw new MerchantNoExitException();
        }
    }

    /**
     * 禁用商户
     *
     * @param merchantId
     */
    public void disableMerchant(Long merchantId) {
        // Mirrors `enableMerchant`: the merchant status is written first, then each linked user is
        // disabled and updated separately.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        if (merchant != null) {
            //禁用商户
            merchant.disable();
            merchantRepository.update(merchant);
            //查询关联的商户用户
            List<DeprecatedMerchantUserDTO> merchantUserIds = merchantDalDomainMapper.getMerchantUserByMerchantId(merchantId);
            // With no linked users, only the merchant row changes.
            if (merchantUserIds.size() > 0) {
                merchantUserIds.forEach(merchantUserDto -> {
                    MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(merchantUserDto.getMerchantUserId()));
                    merchantUser.disable();
                    merchantUserRepository.update(merchantUser);
                });
            }
        } else {
            throw new MerchantNoExitException();
        }
    }

    /**
     * 配置支付宝分账上限
     * @param merchantId
     * @param proraraLimit
     */
    public void configAliProraraLimit(Long merchantId, Double proraraLimit) {
        // Any range or validation rule for the limit is left to `Merchant.configAliProraraLimit`;
        // this method only loads the merchant, applies the limit and persists it.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        if (merchant != null) {
            //配置支付宝限制
            merchant.configAliProraraLimit(proraraLimit);
            merchantRepository.update(merchant);
        } else {
            throw new MerchantNoExitException();
        }
    }

    /**
     * 配置微信分账上限
     * @param merchantId
     * @param proraraLimit
     */
    public void configWXProraraLimit(Long merchantId, Double proraraLimit) {
        // Same shape as the Alipay limit method, delegating to `configWXProraraLimit`.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));
        if (merchant != null) {
            //配置微信限制
            merchant.configWXProraraLimit(proraraLimit);
            merchantRepository.update(merchant);
        } else {
            throw new MerchantNoExitException();
        }
    }

    /**
     * 校验提交的行业类别是否有遗漏,和省市区的校验是否有遗漏
     *
     * @param updateMerchantCommand 修改的信息
     * @return
     */
    private boolean checkCategoryAndCity(UpdateMerchant updateMerchantCommand) {
        // A null command counts as a failed check, not an exception.
        if (updateMerchantCommand == null) {
            return false;
        }
        boolean flag ;
        String category = updateMerchantCommand.getCategory();
        // The variable named city actually holds the street address field, so the first gate
        // requires category and address to be non-empty.
        String city = updateMerchantCommand.getAddress();
        //存在两个其中一个,都必须全部存在
        boolean fillStatus = (category != null && !category.equals("") && city != null && !city.equals(""));
        if (fillStatus) {
            // A category value must split on commas into exactly three non-empty parts. "a,b,c"
            // passes; "a,,c" fails on the empty middle part; "a,b" fails on length. Java's split
            // drops trailing empty strings, so "a,b," yields two parts and fails.
            String[] a = category.split(",");
            //分割后的行业都必须存在
            boolean aStatus = a.length == 3 && (a[0] != null && !a[0].equals("") && a[1] != null && !a[1].equals("")
                    && a[2] != null && !a[2].equals(""));
            //地址中,只要有一个为空就验证失败
            boolean bStatus = (updateMerchantCommand.getAddress() != null && updateMerchantCommand.getCity() != null
                    && updateMerchantCommand.getProvince() != null);
            //必须全部为true
            flag = aStatus && bStatus;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 校验,更新商户
     * @param merchant
     * @param updateMerchant
     */
    private void updateMerchant(Merchant merchant, UpdateMerchant updateMerchant) {
        //更新主商户资料
        Address address = new Address(updateMerchant.getProvince(), updateMerchant.getCity(), updateMerchant.getAddress());
        // The address is replaced as a whole from the command's province, city and address, so any
        // of them left null in the command is written as null.
        merchant.updateMerchantInEdit(updateMerchant.getName(), updateMerchant.getContact(), updateMerchant.getMobilePhone(),
                address, updateMerchant.getCategory(), updateMerchant.getEmail(), updateMerchant.getPayProrata());
        // Persists whatever `updateMerchantInEdit` changed on the loaded aggregate.
        merchantRepository.update(merchant);
    }

    /**
     * Returns true when another merchant already uses this sub-merchant id. The row whose id
     * equals `id` is skipped, so a merchant can keep its own value. For id 5: rows [5] give false,
     * rows [5, 7] give true. A null id counts every match.
     */
    public boolean checkSubMchIdRepeat(Long id, String subMchId) {
        InMerchantExample inMerchantExample = new InMerchantExample();
        inMerchantExample.createCriteria().andSubMchIdEqualTo(subMchId);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(inMerchantExample);
        /*id 存在的情况下排除自己*/
        if (inMerchantList != null && inMerchantList.size() > 0) {
            for (InMerchant inMerchant : inMerchantList) {
                if (id != null && id.equals(inMerchant.getId())){
                    continue;
                }
                // The first row not belonging to `id` is enough to report a repeat.
                return true;
            }
        }
        return false;
    }

    /**
     *新增开放平台商户
     */
    public String  createOpenMerchant(CreateOpenMerchant createOpenMerchant) {
        InOpenMerchantNoExample inOpenMerchantNoExample = new InOpenMerchantNoExample();
        inOpenMerchantNoExample.createCriteria().andOutMerchantNoEqualTo(createOpenMerchant.getOutMerchantNo());
        List<InOpenMerchantNo> inOpenMerchantNos = inOpenMerchantNoMapper.selectByExample(inOpenMerchantNoExample);
        // Rejects the request when the external merchant number is already mapped, before anything
        // is written.
        if (inOpenMerchantNos!=null&&inOpenMerchantNos.size()>0){
            throw new MerchantException("\u5916\u90e8\u5546\u6237\u53f7\u5df2\u5b58\u5728");
        }
        List<InAgentManager> inAgentManagers = merchantDalDomainMapper.fromManagerByAgent(createOpenMerchant.getOrgId());
        // The organisation id must resolve to at least one agent manager; otherwise creation stops
        // here.
        if (inAgentManagers==null||inAgentManagers.size()==0){
            throw new MerchantException("\u673a\u6784\u53f7\u6709\u8bef");
        }
        // When several managers match, the first one returned becomes the merchant's manager and
        // supplies its agent.
        InAgentManager inAgentManager = inAgentManagers.get(0);
        AgentId pAgent = new AgentId(merchantDalDomainMapper.getPAgentId(inAgentManager.getId()));
        Contact contact = new Contact(createOpenMerchant.getContactName(), createOpenMerchant.getMobilePhone(), createOpenMerchant.getEmail());
        // Unlike `createMerchant`, category and pay ratio are null. Province and city codes go
        // through `Integer.parseInt`, so a null or non-numeric code throws before anything is
        // saved.
        Merchant merchant = new Merchant(new AgentId(inAgentManager.getAgentId()), new ManagerId(inAgentManager.getId()), pAgent,
                new ManagerId(0L), createOpenMerchant.getMerchantName(), contact, null, Status.ENABLE, null,
                new Address(Integer.parseInt(createOpenMerchant.getProvinceCode()),Integer.parseInt(createOpenMerchant.getCityCode()), createOpenMerchant.getAddress()),null);
        // Saving, number generation, open id, user and role follow the same order as in
        // `createMerchant`, for the same reason: the number needs the saved id.
        merchantRepository.save(merchant);
        String merchantNum = RandomDigital.getMerchantRandomNum(merchant.getId().getId());
        //校验里面是否存在,重复则直接继续生成
        while (merchantDalDomainMapper.isMerchantNumOnly(merchantNum) != 0) {
            merchantNum = RandomDigital.getMerchantRandomNum(merchant.getId().getId());
        }
        merchant.setMerchantOnlyId(merchantNum);
        merchantRepository.update(merchant);
        int randomNum = 32;
        String randomOpenid = RandomDigital.randomDigital(randomNum);
        // Regenerates the 32-length open id until no merchant user already has it.
        while (merchantUserDalDomainMapper.checkOpenId(randomOpenid) != 0) {/**数据库中已经存在*/ randomOpenid = RandomDigital.randomDigital(randomNum); }
        //为该商户添加一个用户到该商户上,默认和商户保持一致
        String username = RandomDigital.createUsername();
        String password = RandomDigital.createPassword();
        MerchantUser merchantUser = new MerchantUser(username, new Password(password), merchant.getStatus(),
                merchant.getId(), randomOpenid);
        merchantUserRepository.save(merchantUser);
        //为该商户添加相关的权限编码角色,默认为商户身份
        MerchantRoleId merchantRoleId = new MerchantRoleId(MerchantUserRole.MERCHANT.value);
        // Every user created here also gets exactly the MERCHANT role.
        merchantRoleRepository.addMerchantUserRole(merchantUser, merchantRoleId);
        InOpenOrgExample inOpenOrgExample = new InOpenOrgExample();
        inOpenOrgExample.createCriteria().andOrgIdEqualTo(createOpenMerchant.getOrgId());
        // The open organisation is looked up only after the merchant, user and role have been
        // saved.
        List<InOpenOrg> inOpenOrgs = inOpenOrgMapper.selectByExample(inOpenOrgExample);
        if (inOpenOrgs==null||inOpenOrgs.size()==0){
            throw new MerchantException("\u673a\u6784\u53f7\u6709\u8bef");
        }
        // The mapping row ties the caller's external number to the generated merchant number and
        // the organisation's own id.
        InOpenMerchantNo inOpenMerchantNo = new InOpenMerchantNo();
        inOpenMerchantNo.setOutMerchantNo(createOpenMerchant.getOutMerchantNo());
        inOpenMerchantNo.setMerchantNo(merchantNum);
        inOpenMerchantNo.setOpenOrgId(inOpenOrgs.get(0).getId());
        inOpenMerchantNoMapper.insertSelective(inOpenMerchantNo);
        /*发短信*/
        if (LoginType.USERNAME_PASSWORD.equals(LoginType.getByValue(environment.getProperty("loginType", "")))) {
            CodeMsg codeMsg = new CodeMsg(merchant.getName(), username, password);
            redisSMSInterface.pushRongLianSMS(merchant.getContact().getMobilePhone(), 1, codeMsg, merchant.getName(), username, password);
        } else {
            CodeMsg codeMsg = new CodeMsg(merchant.getName(), merchant.getContact().getMobilePhone(), null);
            redisSMSInterface.pushRongLianSMS(merchant.getContact().getMobilePhone(), 4, codeMsg, merchant.getName(), merchant.getContact().getMobilePhone());
        }
        // Returns the generated merchant number so the caller can pair it with its own external
        // number.
        return merchantNum;
    }

}
