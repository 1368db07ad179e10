/*
 * Manages a merchant's store employees: paged search, creation, editing, password change, detail
 * lookup, enable toggling and a name list. Every public method first resolves the caller through
 * userService.getMyInfo, rejects a null result, and limits its work to the caller's merchant or
 * store. An employee spans three linked rows: a store-user record, a merchant-user login record
 * whose storeUserId points at it, and a role link keyed by the merchant-user id. Creation inserts
 * them in that order because each row needs the generated id of the one before it. Editing updates
 * the store user, finds its merchant user through the store-user id, then rewrites the role link;
 * storeSearchStoreUser, storeCreateStoreUser and storeEditStoreUser take the store from the
 * caller's own record.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.service.exception.StoreUnauthorizedAccess;
import com.brivitra.merchant.business.mvc.dao.AgentMerchantUserCommonMapper;
import com.brivitra.merchant.business.mvc.dao.AppStoreUserMapper;
import com.brivitra.merchant.business.mvc.dao.condition.UserSearchCommon;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserSearch;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserStoreUserInfo;
import com.brivitra.merchant.business.mvc.dao.dto.StoreSearchDto;
import com.brivitra.merchant.business.mvc.service.AppStoreUserService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.EditStoreUserPasswordCommon;
import com.brivitra.merchant.business.mvc.service.command.UserSearchCreateCommon;
import com.brivitra.merchant.business.mvc.service.dto.ResultUserSearchVO;
import com.brivitra.merchant.business.mvc.service.exception.DataErrorException;
import com.brivitra.merchant.business.mvc.service.exception.PasswordFormatErrorException;
import com.brivitra.merchant.business.mvc.service.exception.UserNameUnqualifiedException;
import com.brivitra.merchant.business.mvc.service.exception.UsernameExistsException;
import com.brivitra.merchant.business.mvc.sal.common.Dictionary;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.RegularCheck;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivinia.partner.platform.dao.AgentMerchantUserHasMerchantRoleMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleKey;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean; in every public method a caller id that resolves to no MerchantUserCommon
 * ends in IllegalAccessErrorException before anything is written.
 */
@Service
public class AppStoreUserServiceImpl implements AppStoreUserService{
	private static final Logger log = LoggerFactory.getLogger(AppStoreUserServiceImpl.class);
	/**
	 * Turns the calling user id into a MerchantUserCommon whose merchantId and storeId scope every
	 * query and ownership check below.
	 */
	@Autowired
	private UserService userService;
	/**
	 * Used only to test a newly generated openid for collisions before a merchant user is
	 * inserted.
	 */
	@Autowired
	private AgentMerchantUserCommonMapper agentMerchantUserCommonMapper;
	/**
	 * Custom queries: counted and paged search, username duplicate check, store-user to
	 * merchant-user id lookup, employee detail and the name list.
	 */
	@Autowired
	private AppStoreUserMapper appStoreUserMapper;
	/**
	 * Store-user rows; the primary key of this table is the employee id used by the edit, status
	 * and info methods.
	 */
	@Autowired
	private AgentStoreUserMapper agentStoreUserMapper;
	/**
	 * Read only by checkStoreOfMerchant to confirm a store's owning merchant.
	 */
	@Autowired
	private AgentStoreMapper agentStoreMapper;
	/**
	 * Merchant-user login rows holding username, password hash, openid and enable flag.
	 */
	@Autowired
	private AgentMerchantUserMapper agentMerchantUserMapper;
	/**
	 * Role link rows joining a merchant user to its role id.
	 */
	@Autowired
	private AgentMerchantUserHasMerchantRoleMapper agentMerchantUserHasMerchantRoleMapper;
	/**
	 * 根据条件分页搜索某用户下面的员工
	 */
	@Override
	public ResultUserSearchVO searchStoreUser(Long userId, UserSearchCommon vo)
			throws BaseException {
		StoreSearchDto searchDto = new StoreSearchDto();
		ResultUserSearchVO resultUserSearchVO = new ResultUserSearchVO();
		// A null filter becomes an empty one and a missing page becomes a default Page, so the
		// mapper always receives both.
		vo = vo==null? new UserSearchCommon() : vo;
		Page page = vo.getPage()==null ? new Page():vo.getPage();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		// The merchant comes from the caller's record, not from the request, so the search is
		// scoped by who is asking.
		Long merchantId = muc.getMerchantId();
		// The defaulted page is written back into vo because the mapper receives only vo and
		// merchantId.
		vo.setPage(page);
		// The count runs first; with a total of 0 the list query is skipped and the result keeps
		// its page (totalCount 0) but no list is set.
		int totalcount = appStoreUserMapper.searchStoreUserCount(vo, merchantId);
		page.setTotalCount(totalcount);
		resultUserSearchVO.setPage(page);
		if (totalcount!=0) {
			resultUserSearchVO.setResultUserSearches( appStoreUserMapper.searchStoreUser(vo,merchantId));
		}
		return resultUserSearchVO;
	}

	/*
	 * 创建门店员工
	 */

	@Override
	@Transactional
	public void createStoreUser(Long userId, UserSearchCreateCommon vo)
			throws BaseException {
		// A null command becomes an empty one, so the checks below reject its empty fields rather
		// than dereferencing null.
		vo = vo==null ? new UserSearchCreateCommon():vo;
		//特殊字符校验
		if (!RegularCheck.checkStringStandard(vo.getPassword())) {
			throw new PasswordFormatErrorException();
		}
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		// The store is taken from the request here, so it is required and then checked by
		// checkStoreOfMerchant against the caller's merchant.
		if (vo.getStoreId()==null || "".equals(vo.getStoreId())) {
			throw new OtherException("门店ID不能为空");
		}
		MerchantUserCommon muc  = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		checkStoreOfMerchant(vo.getStoreId(), muc.getMerchantId());
		//向门店添加员工
		//判断用户名是否重复
		List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),null);
		if (checkUsername.size()!=0) {
			throw new UsernameExistsException();
		}
		// The role is picked from type: TYPE_MANGER gives ROLE_CODE_MANGER, TYPE_USER gives
		// ROLE_CODE_USER, and any other value, null included, throws before anything is inserted.
		AgentMerchantUserHasMerchantRoleKey muhmr = new AgentMerchantUserHasMerchantRoleKey();
		if (Dictionary.TYPE_MANGER.equals(vo.getType())) {
			muhmr.setMerchantRoleId(Dictionary.ROLE_CODE_MANGER);
		} else if (Dictionary.TYPE_USER.equals(vo.getType())) {
			muhmr.setMerchantRoleId(Dictionary.ROLE_CODE_USER);
		} else {
			throw new OtherException("请选择正确的职位");
		}
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setMerchantId(muc.getMerchantId());
		agentStoreUser.setMobilePhone(vo.getMobilePhone());
		agentStoreUser.setRealname(vo.getRealname());
		agentStoreUser.setSex(vo.getSex());
		agentStoreUser.setEnable(vo.getEnable());
		agentStoreUser.setType(vo.getType());
		agentStoreUser.setStoreId(vo.getStoreId());
		agentStoreUser.setPortrait(vo.getPortrait());
		// The code after this reads agentStoreUser.getId() as the new row's key, so this insert
		// must fill the generated id back into the object.
		agentStoreUserMapper.insertSelective(agentStoreUser);
		//添加商户用户
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setUsername(vo.getUsername());
		// Only the MD5 hex digest of the password is stored, never the raw text.
		agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getPassword()));
		// This link is what editStoreUserPassword later searches by (andStoreUserIdEqualTo) to
		// find the login row.
		agentMerchantUser.setStoreUserId(agentStoreUser.getId());
		agentMerchantUser.setMerchantId(muc.getMerchantId());
		agentMerchantUser.setEditUsernameCount(0);
		agentMerchantUser.setEnable(vo.getEnable());
		// The openid is a value of length 32 from RandomDigital.randomOnlyNumber; the loop keeps
		// drawing until checkOpenId reports 0 existing matches, logging each retry.
		int randomNum = 32;
		String randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
		while (agentMerchantUserCommonMapper.checkOpenId(randomOpenid)!=0) {
			//openid重复,再次生成
			randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
			log.info("openid有重复,再次生成");
		}
		agentMerchantUser.setOpenid(randomOpenid);
		// The role link is inserted last because it needs the merchant user's generated id; under
		// @Transactional a runtime exception in any of the three inserts rolls back the earlier
		// ones.
		agentMerchantUserMapper.insertSelective(agentMerchantUser);
		muhmr.setMerchantUserId(agentMerchantUser.getId());
		agentMerchantUserHasMerchantRoleMapper.insertSelective(muhmr);
	}

	/*
	 * 编辑门店员工
	 */

	@Override
	@Transactional
	public void editStoreUser(Long userId, UserSearchCreateCommon vo)
			throws BaseException {
		vo = vo==null ? new UserSearchCreateCommon():vo;
		// The id here is the store-user id; the role is resolved before any lookup, so an invalid
		// type fails without touching the database.
		if (vo.getId()==null || "".equals(vo.getId())) {
			throw new OtherException("员工ID不能为空");
		}
		AgentMerchantUserHasMerchantRoleKey agentMerchantUserHasMerchantRoleKey = new AgentMerchantUserHasMerchantRoleKey();
		if (Dictionary.TYPE_MANGER.equals(vo.getType())) {
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(Dictionary.ROLE_CODE_MANGER);
		} else if (Dictionary.TYPE_USER.equals(vo.getType())) {
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(Dictionary.ROLE_CODE_USER);
		} else {
			throw new OtherException("请选择正确的职位");
		}
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo.getId());
		if (storeUser==null) {
			throw new OtherException("该员工不存在");
		}
		// A store user that exists but belongs to another merchant is rejected the same way as a
		// foreign one.
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		// The store is optional on edit: only a supplied store is ownership-checked, and a null
		// storeId is skipped by the selective update, keeping the employee in its current store.
		if (vo.getStoreId()!=null) {
			checkStoreOfMerchant(vo.getStoreId(), muc.getMerchantId());
		}
		//判断用户名是否重复
        List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),vo.getId());
        if (checkUsername.size()!=0) {
			throw new UsernameExistsException();
		}
        // A fresh object carrying only the id and editable fields is used, so
        // updateByPrimaryKeySelective writes just the non-null ones and leaves merchantId and
        // other columns as they are.
        AgentStoreUser agentStoreUser = new AgentStoreUser();
        agentStoreUser.setId(vo.getId());
        agentStoreUser.setMobilePhone(vo.getMobilePhone());
        agentStoreUser.setRealname(vo.getRealname());
        agentStoreUser.setStoreId(vo.getStoreId());
        agentStoreUser.setSex(vo.getSex());
        agentStoreUser.setEnable(vo.getEnable());
        agentStoreUser.setType(vo.getType());
        agentStoreUser.setPortrait(vo.getPortrait());
        agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
        //修改商户用户
        Long merchantUserId = appStoreUserMapper.getmerchantUserIdByStoreUserId(agentStoreUser.getId());
        AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
        agentMerchantUser.setUsername(vo.getUsername());
        agentMerchantUser.setId(merchantUserId);
        agentMerchantUser.setEnable(vo.getEnable());
        agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
        //修改角色关系
        AgentMerchantUserHasMerchantRoleCriteria criteria = new AgentMerchantUserHasMerchantRoleCriteria();
		criteria.createCriteria().andMerchantUserIdEqualTo(agentMerchantUser.getId());
		agentMerchantUserHasMerchantRoleMapper.updateByExampleSelective(agentMerchantUserHasMerchantRoleKey, criteria);
	}
/**
 * 根据ID 修改门店员工密码
 */
	@Override
	public void editStoreUserPassword(Long userId,
			EditStoreUserPasswordCommon vo) throws BaseException {
		vo = vo ==null ? new EditStoreUserPasswordCommon():vo;
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		// The caller is resolved before the id is checked here, the reverse of the order used in
		// editStoreUser.
		if (vo.getId()==null || "".equals(vo.getId())) {
			throw new OtherException("员工ID不能为空");
		}
		//密码格式校验
		if (!RegularCheck.checkStringStandard(vo.getPassword())) {
			throw new PasswordFormatErrorException();
		}
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo.getId());
		if (storeUser==null) {
			throw new OtherException("该员工不存在");
		}
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		// Exactly one login row must point at this store user; zero or several rows raise
		// DataErrorException and nothing is changed.
		AgentMerchantUserCriteria agentMerchantUserCriteria = new AgentMerchantUserCriteria();
		agentMerchantUserCriteria.createCriteria().andStoreUserIdEqualTo(vo.getId());
		List<AgentMerchantUser> agentMerchantUsers = agentMerchantUserMapper.selectByExample(agentMerchantUserCriteria);
		if (agentMerchantUsers==null || agentMerchantUsers.size()!=1) {
			throw new DataErrorException();
		}
		// Only the id and the new MD5 hex digest are set, so the selective update changes the
		// password alone.
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setId(agentMerchantUsers.get(0).getId());
		agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getPassword()));
		agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
	}
/**
 * 根据ID 查询员工信息
 */
	@Override
	public ResultUserStoreUserInfo storeUserInfo(Long userId, Long id)
			throws BaseException {
		if (id ==null || "".equals(id)) {
			throw new OtherException("员工ID不能为空");
		}
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		// Ownership is checked on the plain store-user row before the detail query; a null detail
		// result is then also reported as the employee not existing.
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(id);
		if (storeUser==null) {
			throw new OtherException("员工不存在");
		}
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		ResultUserStoreUserInfo resultUserStoreUserInfo = appStoreUserMapper.storeUserInfo(id);
		if (resultUserStoreUserInfo==null) {
			throw new OtherException("员工不存在");
		}
		return resultUserStoreUserInfo;
	}
/**
 * 根据门店员工ID修改门店员工为显示状态 或者 不显示状态  
 */
	@Override
	@Transactional
	public void storeUserStatus(Long userId, Long storeUserId, Byte enable)
			throws BaseException {
		if (storeUserId ==null || "".equals(storeUserId)) {
			throw new OtherException("员工ID不能为空");
		}
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
		if (storeUser==null) {
			throw new OtherException("该员工不存在");
		}
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		// The same enable value goes to both the store-user row and its login row, both inside one
		// transaction.
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setId(storeUserId);
		agentStoreUser.setEnable(enable);
		agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
		// agentStoreUser.getId() here equals storeUserId; it is used to find the linked merchant
		// user.
		Long merchantUserId = appStoreUserMapper.getmerchantUserIdByStoreUserId(agentStoreUser.getId());
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setEnable(enable);
		agentMerchantUser.setId(merchantUserId);
		agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
	}
/**
 * 门店后台登录查询
 */
	@Override
	public ResultUserSearchVO storeSearchStoreUser(Long userId,
			UserSearchCommon vo) throws BaseException {
		StoreSearchDto searchDto = new StoreSearchDto();
		ResultUserSearchVO resultUserSearchVO = new ResultUserSearchVO();
		vo = vo==null? new UserSearchCommon() : vo;
		Page page = vo.getPage()==null ? new Page():vo.getPage();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		// The only difference from searchStoreUser: the store filter is overwritten with the
		// caller's own store, so any store id in the request is ignored.
		vo.setStoreId(muc.getStoreId());
		vo.setPage(page);
		int totalcount = appStoreUserMapper.searchStoreUserCount(vo, merchantId);
		page.setTotalCount(totalcount);
		resultUserSearchVO.setPage(page);
		if (totalcount!=0) {
			resultUserSearchVO.setResultUserSearches( appStoreUserMapper.searchStoreUser(vo,merchantId));
		}
		return resultUserSearchVO;		
	}
/**
 * 根据门店ID查询出该门店下所有员工的姓名
 */
	@Override
	public List<ResultUserRealname> searchUserRealname(Long userId, Long storeId)
			throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		// The store id is required, and the mapper also receives the caller's merchant id
		// alongside it.
		if (storeId ==null || "".equals(storeId)) {
			throw new OtherException("门店ID不能为空");
		}
		Long merchantId = muc.getMerchantId();
		return appStoreUserMapper.searchUserRealname(storeId,merchantId);
	}

	/*
	 * 门店后台创建门店员工
	 */

	@Override
	@Transactional
	public void storeCreateStoreUser(Long userId, UserSearchCreateCommon vo)
			throws BaseException {
		// Same flow as createStoreUser, except the store comes from the caller's record, so no
		// store id is required or ownership-checked.
		vo = vo==null ? new UserSearchCreateCommon():vo;
		//特殊字符校验
		if (!RegularCheck.checkStringStandard(vo.getPassword())) {
			throw new PasswordFormatErrorException();
		}
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		
		MerchantUserCommon muc  = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		//向门店添加员工
		//判断用户名是否重复
		List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),null);
		if (checkUsername.size()!=0) {
			throw new UsernameExistsException();
		}
		AgentMerchantUserHasMerchantRoleKey muhmr = new AgentMerchantUserHasMerchantRoleKey();
		if (Dictionary.TYPE_MANGER.equals(vo.getType())) {
			muhmr.setMerchantRoleId(Dictionary.ROLE_CODE_MANGER);
		} else if (Dictionary.TYPE_USER.equals(vo.getType())) {
			muhmr.setMerchantRoleId(Dictionary.ROLE_CODE_USER);
		} else {
			throw new OtherException("请选择正确的职位");
		}
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setMerchantId(muc.getMerchantId());
		agentStoreUser.setMobilePhone(vo.getMobilePhone());
		agentStoreUser.setRealname(vo.getRealname());
		agentStoreUser.setSex(vo.getSex());
		agentStoreUser.setEnable(vo.getEnable());
		agentStoreUser.setType(vo.getType());
		// The employee is placed in the caller's own store regardless of any storeId in the
		// command.
		agentStoreUser.setStoreId(muc.getStoreId());
		agentStoreUser.setPortrait(vo.getPortrait());
		agentStoreUserMapper.insertSelective(agentStoreUser);
		//添加商户用户
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setUsername(vo.getUsername());
		agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getPassword()));
		agentMerchantUser.setStoreUserId(agentStoreUser.getId());
		agentMerchantUser.setMerchantId(muc.getMerchantId());
		agentMerchantUser.setEditUsernameCount(0);
		agentMerchantUser.setEnable(vo.getEnable());
		int randomNum = 32;
		String randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
		while (agentMerchantUserCommonMapper.checkOpenId(randomOpenid)!=0) {
			//openid重复,再次生成
			randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
			log.info("openid有重复,再次生成");
		}
		agentMerchantUser.setOpenid(randomOpenid);
		agentMerchantUserMapper.insertSelective(agentMerchantUser);
		muhmr.setMerchantUserId(agentMerchantUser.getId());
		agentMerchantUserHasMerchantRoleMapper.insertSelective(muhmr);
		
	}

	/*
	 * 门店后台编辑门店员工
	 */

	@Override
	@Transactional
	public void storeEditStoreUser(Long userId, UserSearchCreateCommon vo)
			throws BaseException {
		vo = vo==null ? new UserSearchCreateCommon():vo;
		if (vo.getId()==null || "".equals(vo.getId())) {
			throw new OtherException("员工ID不能为空");
		}
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc==null) {
			throw new IllegalAccessErrorException();
		}
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo.getId());
		if (storeUser==null) {
			throw new OtherException("该员工不存在");
		}
		// Ownership is checked by store rather than merchant: only employees of the caller's own
		// store pass.
		if (!muc.getStoreId().equals(storeUser.getStoreId())) {
			throw new OtherException("该员工不属于您");
		}
		//判断用户名是否重复
        List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),vo.getId());
        if (checkUsername.size()!=0) {
			throw new UsernameExistsException();
		}
        AgentMerchantUserHasMerchantRoleKey agentMerchantUserHasMerchantRoleKey = new AgentMerchantUserHasMerchantRoleKey();
		if (Dictionary.TYPE_MANGER.equals(vo.getType())) {
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(Dictionary.ROLE_CODE_MANGER);
		} else if (Dictionary.TYPE_USER.equals(vo.getType())) {
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(Dictionary.ROLE_CODE_USER);
		} else {
			throw new OtherException("请选择正确的职位");
		}
        // No storeId is set, so the selective update never moves the employee to another store
        // from this path.
        AgentStoreUser agentStoreUser = new AgentStoreUser();
        agentStoreUser.setId(vo.getId());
        agentStoreUser.setMobilePhone(vo.getMobilePhone());
        agentStoreUser.setRealname(vo.getRealname());
        agentStoreUser.setSex(vo.getSex());
        agentStoreUser.setEnable(vo.getEnable());
        agentStoreUser.setType(vo.getType());
        agentStoreUser.setPortrait(vo.getPortrait());
        agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
        //修改商户用户
        Long merchantUserId = appStoreUserMapper.getmerchantUserIdByStoreUserId(agentStoreUser.getId());
        AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
        agentMerchantUser.setUsername(vo.getUsername());
        agentMerchantUser.setId(merchantUserId);
        agentMerchantUser.setEnable(vo.getEnable());
        agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
        //修改角色关系
        AgentMerchantUserHasMerchantRoleCriteria criteria = new AgentMerchantUserHasMerchantRoleCriteria();
    	// As in editStoreUser, only the role id of this merchant user's link rows is rewritten.
    	criteria.createCriteria().andMerchantUserIdEqualTo(agentMerchantUser.getId());
    	agentMerchantUserHasMerchantRoleMapper.updateByExampleSelective(agentMerchantUserHasMerchantRoleKey, criteria);	
	}

	/**
	 * 门店须存在且属于该商户
	 */
	private void checkStoreOfMerchant(Long storeId, Long merchantId) {
		// A missing store and a store owned by another merchant both raise
		// StoreUnauthorizedAccess, so callers see one outcome for either case.
		AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(storeId);
		if (agentStore==null || !merchantId.equals(agentStore.getMerchantId())) {
			throw new StoreUnauthorizedAccess();
		}
	}
}
