/*
 * Authenticates merchant and store users, issues login tokens kept in a database table and
 * mirrored in Redis, and trims each user's permission components to the products the merchant
 * uses. It also manages passwords, usernames, merchant profile data and app credentials, and calls
 * a remote control service for version and device data. A login runs login, then validateLogin to
 * write the token row and Redis entries, then getPrioritiesByCashierAndPlat to cache the component
 * list under the same token. loginOut and refreshTokenExpire later read and rewrite those keys.
 * Password-reset methods share one Redis hash per phone number that holds the SMS code and when it
 * was sent.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.RandomNum;
import com.brivitra.commons.RegularCheck;
import com.brivitra.commons.RestTemplates;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.member.business.stored.mvc.service.model.ClientApiResponse;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.UserLoginException;
import com.brivitra.merchant.business.ddd.query.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.mvc.dao.AgentClientTokenComMapper;
import com.brivitra.merchant.business.mvc.dao.MerchantComponentComMapper;
import com.brivitra.merchant.business.mvc.dao.MerchantUserComMapper;
import com.brivitra.merchant.business.mvc.dao.dto.AvailableProductList;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import com.brivitra.merchant.business.mvc.service.command.ReSetLoginInfo;
import com.brivitra.merchant.business.mvc.service.command.UpdateMerchantInfoDTO;
import com.brivitra.merchant.business.mvc.service.common.Constants;
import com.brivitra.merchant.business.mvc.service.condition.DeviceOperationTypeEnum;
import com.brivitra.merchant.business.mvc.service.condition.DeviceRegisterCondition;
import com.brivitra.merchant.business.mvc.service.condition.DeviceSynMerchantCondition;
import com.brivitra.merchant.business.mvc.service.condition.Terminal;
import com.brivitra.merchant.business.mvc.service.condition.TerminalProfession;
import com.brivitra.merchant.business.mvc.service.condition.VersionCondition;
import com.brivitra.merchant.business.mvc.service.dto.AliForKey;
import com.brivitra.merchant.business.mvc.service.dto.ClientMemberValue;
import com.brivitra.merchant.business.mvc.service.dto.CodeMsg;
import com.brivitra.merchant.business.mvc.service.dto.LastestVersionDTO;
import com.brivitra.merchant.business.mvc.service.dto.LoginRequestDTO;
import com.brivitra.merchant.business.mvc.service.dto.LoginResultDto;
import com.brivitra.merchant.business.mvc.service.exception.AliKeyNotExistException;
import com.brivitra.merchant.business.mvc.service.exception.ComponentException;
import com.brivitra.merchant.business.mvc.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.mvc.service.exception.MissingArgumentException;
import com.brivitra.merchant.business.mvc.service.exception.NewPwdIsSameASOldPwdException;
import com.brivitra.merchant.business.mvc.service.exception.OtherException;
import com.brivitra.merchant.business.mvc.service.exception.PasswordFormatErrorException;
import com.brivitra.merchant.business.mvc.service.exception.TokenNotExistsException;
import com.brivitra.merchant.business.mvc.service.exception.UsernameExistsException;
import com.brivitra.partner.platform.dao.InClientTokenMapper;
import com.brivitra.partner.platform.model.InClientToken;
import com.brivitra.partner.platform.model.InClientTokenExample;
import com.brivinia.partner.platform.dao.AgentAppVersionMapper;
import com.brivinia.partner.platform.dao.AgentClientTokenMapper;
import com.brivinia.partner.platform.dao.AgentMerchantComponentMapper;
import com.brivinia.partner.platform.dao.AgentMerchantComponentMenuHasProductMapper;
import com.brivinia.partner.platform.dao.AgentMerchantKeyMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantRoleHasMerchantComponentMapper;
import com.brivinia.partner.platform.dao.AgentMerchantRoleMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUseProductMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentProductMapper;
import com.brivinia.partner.platform.model.AgentAppVersion;
import com.brivinia.partner.platform.model.AgentAppVersionCriteria;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantComponent;
import com.brivinia.partner.platform.model.AgentMerchantComponentCriteria;
import com.brivinia.partner.platform.model.AgentMerchantComponentMenuHasProduct;
import com.brivinia.partner.platform.model.AgentMerchantKey;
import com.brivinia.partner.platform.model.AgentMerchantKeyCriteria;
import com.brivinia.partner.platform.model.AgentMerchantRole;
import com.brivinia.partner.platform.model.AgentMerchantRoleCriteria;
import com.brivinia.partner.platform.model.AgentMerchantRoleHasMerchantComponentCriteria;
import com.brivinia.partner.platform.model.AgentMerchantRoleHasMerchantComponentKey;
import com.brivinia.partner.platform.model.AgentMerchantUseProduct;
import com.brivinia.partner.platform.model.AgentMerchantUseProductCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import com.brivinia.partner.platform.model.AgentProduct;
import com.brivinia.partner.platform.model.AgentProductCriteria;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.triman.mybatis.generator.plugin.Page;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring singleton service. It keeps no per-request fields; all state lives in the injected
 * mappers and repositories and in Redis.
 */
@Service
public class UserServiceImpl implements UserService {

	/**
	 * Turns the stored logo reference into a download URL in getMyInfo.
	 */
	@Autowired
	private UploadFileService uploadFileService;

	/**
	 * Custom token-table queries: finding the row for a terminal code and user, and deleting a row
	 * by terminal code plus token value.
	 */
	@Autowired
	private AgentClientTokenComMapper agentClientTokenComMapper;

	/**
	 * Generated mapper for the same token table, used for primary-key inserts, updates and reloads
	 * in validateLogin and synchronizeVersion.
	 */
	@Autowired
	private AgentClientTokenMapper agentClientTokenMapper;

	/**
	 * Holds every Redis key this class writes: the token JSON under the token itself,
	 * "memberValue"+token, "COMPONENLIST-"+token, "MERCHANT_IS_NEW_APP_"+token, the per-username
	 * failure counters and lock, the captcha under "MERCHANT_KCAPTCHA_"+macCode, and one hash per
	 * phone number for SMS codes.
	 */
	@Autowired
	private StringRedisTemplate redisTemplate;
	
	/**
	 * Custom merchant-user queries returning MerchantUserCommon: login, profile, phone lookup by
	 * username, password update and the username clash check.
	 */
	@Autowired
	private MerchantUserComMapper merchantUserComMapper;
	/**
	 * Generated merchant-user mapper, used where the code filters by criteria or reads and updates
	 * by primary key.
	 */
	@Autowired
	private AgentMerchantUserMapper merchantUserMapper;

	/**
	 * Custom component queries: per-user priorities, the cashier list that gets cached in Redis,
	 * the app list and the available products.
	 */
	@Autowired
	private MerchantComponentComMapper merchantComponentComMapper;

	/**
	 * The role, component and role-to-component mappers are used only by the seeding helpers below
	 * createTestData.
	 */
	@Autowired
	private AgentMerchantRoleMapper roleMapper;
	@Autowired
	private AgentMerchantComponentMapper componentMapper;
	@Autowired
	private AgentMerchantRoleHasMerchantComponentMapper roleHasComponentMapper;
	/**
	 * Used only by appVersion to read the newest version row.
	 */
	@Autowired
	private AgentAppVersionMapper appVersionMapper;

	/**
	 * Merchant rows, read and updated by primary key for the push id and for the profile fields.
	 */
	@Autowired
	private AgentMerchantMapper merchantMapper;
	/**
	 * At most one app-credential row per merchant is expected; getKey creates it and setKey
	 * requires exactly one.
	 */
	@Autowired
	private AgentMerchantKeyMapper agentMerchantKeyMapper;
	/**
	 * Product rows, which createProduct looks up by name so seeding stays idempotent.
	 */
	@Autowired
	private AgentProductMapper agentProductMapper;
	
	/**
	 * Sends SMS codes and resolves the merchant user id from a token that is already stored.
	 */
	@Autowired
	private RedisService redisService;
	
	/**
	 * Products a merchant uses; removeProductComponent builds its productId lookup from these
	 * rows.
	 */
	@Autowired
	private AgentMerchantUseProductMapper agentMerchantUseProductMapper;
	
	/**
	 * Links between components and products; removeProductComponent reads every link in the table.
	 */
	@Autowired
	private AgentMerchantComponentMenuHasProductMapper agentMerchantComponentMenuHasProductMapper;
	/**
	 * Resolves a store user, and so the store id for the member value and the profile edit.
	 */
	@Autowired
	private StoreUserRepository storeUserRepository;
	/**
	 * Loads the domain MerchantUser at login to fill in the merchant and store-user ids cached in
	 * Redis.
	 */
	@Autowired
	private MerchantUserRepository merchantUserRepository;
	/**
	 * Used only by login, to reject users whose store has been written off.
	 */
	@Autowired
	private StoreRepository storeRepository;
	/**
	 * Token rows queried by terminal code and user, and by push id, for duplicate cleanup and for
	 * clearCid.
	 */
	@Autowired
	private InClientTokenMapper inClientTokenMapper;
	/**
	 * Jackson mapper that reads the remote control-service responses into the generic
	 * ClientApiResponse type.
	 */
	@Autowired
	private ObjectMapper objectMapper;
	/**
	 * Supplies project.version and CUSTOMER_PRODUCT_ID for the remote version and device calls.
	 */
	@Autowired
	private Environment env;
	
	/**
	 * Logger named "pay", shared with any other class that asks for the same name.
	 */
	private static Logger log = LoggerFactory.getLogger("pay");
	
	/**
	 * Returns the matching user, or null for bad credentials. It also returns null when the user's
	 * store is written off, so callers cannot tell the two cases apart.
	 */
	@Override
	public MerchantUserCommon login(String username, String password, String encryptPwd) {
		MerchantUserCommon source = new MerchantUserCommon();
		source.setUsername(username);
		// A non-blank encryptPwd is already the stored hash and is compared as is. Otherwise the
		// plain password is MD5-hashed to hex. For example, "abc123" becomes its 32-character hex
		// digest before the mapper compares it.
		if (StringUtils.isNotBlank(encryptPwd)) {
			source.setPassword(encryptPwd);
		} else {
			source.setPassword(DigestUtils.md5Hex(password));
		}
		// The mapper matches the username together with the hashed password, so a wrong password
		// and an unknown name both yield null.
		MerchantUserCommon entey = merchantUserComMapper.login(source);
		//查询核销主体是否被核销,核销返回null
		if (null != entey && entey.getStoreId() != null) {
			// Runs only for users tied to a store. A merchant-level user with no storeId skips the
			// write-off check.
			Store store = storeRepository.fromId(new StoreId(entey.getStoreId()));
			// A store in WRITEOFF status blocks login for all of its users, even when the password
			// matches.
			if (store.getStatus() == Store.Status.WRITEOFF) {
				return null;
			}
		}
		return entey;
	}

	/**
	 * Loads the user's components, drops the ones outside the merchant's products, and copies the
	 * state of the first remaining index component onto source. The caller's object is changed as
	 * a side effect.
	 */
	@Override
	public List<MerchantComponentCommon> getPriorities(MerchantUserCommon source) {
		// The list is keyed by the user id, while the product filter below uses the merchant id
		// from the same source object.
		List<MerchantComponentCommon> componentList = merchantComponentComMapper.getPriorities(source.getId());
		List<MerchantComponentCommon> resultList = removeProductComponent(componentList, source);
		// Only the first component whose isIndex is 1 counts. If the filter removed it,
		// source.state keeps its previous value.
		for (MerchantComponentCommon component : resultList) {
			if (component.getIsIndex().equals((byte) 1)) {
				source.setState(component.getState());
				break;
			}
		}
		return resultList;
	}
	/**
	 * 产品套餐与功能列表对比,不在产品套餐内则去除该功能
	 * @param componentList
	 * @param source
	 * @return 
	 */
	private List<MerchantComponentCommon> removeProductComponent(List<MerchantComponentCommon> componentList,MerchantUserCommon source){
		// Works on a copy so components can be removed while the loop below walks the original
		// componentList.
		List<MerchantComponentCommon> resultList = new ArrayList<>();
		resultList.addAll(componentList);
		//k-v 产品id-商户使用产品对象
		AgentMerchantUseProductCriteria agentMerchantUseProductCriteria = new AgentMerchantUseProductCriteria();
		// Only the products used by this user's merchant count; the map below holds them keyed by
		// product id.
		agentMerchantUseProductCriteria.createCriteria().andMerchantIdEqualTo(source.getMerchantId());
		List<AgentMerchantUseProduct> agentMerchantUseProducts = agentMerchantUseProductMapper.selectByExample(agentMerchantUseProductCriteria);
		// One entry per product id. If the same product appears twice, the later row replaces the
		// earlier, which does not change the membership test.
		Map<Long, AgentMerchantUseProduct> map = new HashMap<>();
		for (int i = 0; i < agentMerchantUseProducts.size(); i++) {
			AgentMerchantUseProduct agentMerchantUseProduct = agentMerchantUseProducts.get(i);
			Long productId = agentMerchantUseProduct.getProductId();
			map.put(productId, agentMerchantUseProduct);
			// Logs the whole map on every pass, so n products produce n log lines of growing size.
			log.info("product="+map.toString());
		}
		//list 产品ID 商户组件
		List<AgentMerchantComponentMenuHasProduct> agentMerchantComponentMenuHasProducts = agentMerchantComponentMenuHasProductMapper.selectByExample(null);
		// Ids to remove. A set, so a component linked to several unused products is listed once.
		Set<Integer> removeIdList = new HashSet<>();
		// Ids linked to at least one product the merchant uses. Such an id must never be removed,
		// whatever order its links arrive in.
		List<Integer> noRemoveIdList = new ArrayList<>();
		for (int i = 0; i < agentMerchantComponentMenuHasProducts.size(); i++) {
			AgentMerchantComponentMenuHasProduct agentMerchantComponentMenuHasProduct = agentMerchantComponentMenuHasProducts.get(i);
			// The link's product id is turned into a long so it matches the Long keys of the map;
			// a boxed key of another type would never compare equal.
			AgentMerchantUseProduct agentMerchantUseProduct = map.get(agentMerchantComponentMenuHasProduct.getProductId().longValue());
			if (agentMerchantUseProduct == null) {
				// The product is not used. Remove the component unless an earlier link has already
				// marked it as kept.
				boolean isRemove = true;
				for (int j = 0; j < noRemoveIdList.size(); j++) {
					if (agentMerchantComponentMenuHasProduct.getMerchantComponentId().equals(noRemoveIdList.get(j))) {
						isRemove = false;
					}
				}
				if (isRemove) {
					log.info("removeId="+agentMerchantComponentMenuHasProduct.getMerchantComponentId());
					removeIdList.add(agentMerchantComponentMenuHasProduct.getMerchantComponentId());
				} 
			}else{
				log.info("noremoveId="+agentMerchantComponentMenuHasProduct.getMerchantComponentId());
				// The product is used, so keep the component. Example: component 7 linked to
				// products 1 and 2, merchant uses only 2. Order (7,1),(7,2) adds 7 to removeIdList
				// and then takes it out here. Order (7,2),(7,1) marks 7 as kept first, so the
				// later link is skipped. Either way 7 stays.
				noRemoveIdList.add(agentMerchantComponentMenuHasProduct.getMerchantComponentId());

				// Undoes an earlier removal mark for the same component, which makes the result
				// independent of link order.
				removeIdList.remove(agentMerchantComponentMenuHasProduct.getMerchantComponentId());
			}
		}
		// Nothing to strip when every linked component belongs to a used product, or when there
		// are no links at all.
		if (removeIdList.size()>0) {
			// Walks the original list and removes from the copy, so there is no concurrent
			// modification.
			for (MerchantComponentCommon component : componentList) {
				Iterator<Integer> it = removeIdList.iterator();
				while (it.hasNext()) {
					Integer next = it.next();
					// Drops a component whose own id is marked, and also its direct children
					// through parentId. Only one level is covered; a grandchild whose parent was
					// dropped stays in the list.
					if (component.getId().equals(next.longValue())|| (component.getParentId() != null && component.getParentId().equals(next.longValue()))) {
						resultList.remove(component);
					}
				}
			}
		}
		return resultList;
	}

	@Override
	public MerchantUserCommon getMyInfo(Long id) {
		MerchantUserCommon myInfo = merchantUserComMapper.getMyInfo(id);
		// A null or empty logo reference is passed through untouched, without calling the upload
		// service.
		if (myInfo.getMerchantLogoUrl() != null && !myInfo.getMerchantLogoUrl().isEmpty()) {
			try {
				// If the URL cannot be built, the stack trace is printed and the raw stored value
				// is returned instead.
				myInfo.setMerchantLogoUrl(uploadFileService.getDownloadUrl(myInfo.getMerchantLogoUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myInfo;
	}

	/**
	 * Seeds three roles, the component tree for each role and platform, and a sample product,
	 * linking components to role codes. Each helper looks up an existing row by code or name
	 * first, so the method can run again without duplicating rows. When called through the Spring
	 * proxy, all inserts commit or roll back together.
	 */
	@Transactional
	public void createTestData() {
		// Role codes "0000", "0001" and "0002" are the keys that createRoleHasComponent looks up
		// later, so these three must exist before any link is made.
		AgentMerchantRole role = new AgentMerchantRole();
		// 0000--商户
		role.setName("商户");
		role.setCode("0000");
		createRole(role);

		// 0001--店长
		role = new AgentMerchantRole();
		role.setName("店长");
		role.setCode("0001");
		createRole(role);

		// 0002--店员
		role = new AgentMerchantRole();
		role.setName("店员");
		role.setCode("0002");
		createRole(role);
		// --------------------------商户
		// 1000--首页
		AgentMerchantComponent component = new AgentMerchantComponent();
		component.setName("首页");
		component.setCode("1000");
		component.setType("menu");
		component.setUrl("/index");
		component.setState("main.index");
		component.setDescription("商户-首页");
		component.setIsIndex((byte) 1);
		component.setMenuSort(1);
		component.setPlat((byte) 1);
		createComponent(component);
		// parentComponent points at the same object, so children read the id filled in by
		// createComponent. The second call finds the row by code and only copies its stored id and
		// parentId back; it does not insert again.
		AgentMerchantComponent parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1000");

		// 1001--统计
		component = new AgentMerchantComponent();
		component.setName("统计");
		component.setCode("1001");
		component.setType("component");
		component.setUrl("/index/statistics");
		component.setState("-1");
		component.setDescription("商户-统计");
		component.setParentId(parentComponent.getId());
		component.setPlat((byte) 1);
		// The parent reference is moved before createComponent fills the id. It is the same
		// object, so the next child's getParentId still reads the id assigned on insert or copied
		// from the existing row.
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1001");
		//  订单统计图--1002
		component = new AgentMerchantComponent();
		component.setName("订单统计图");
		component.setCode("1002");
		component.setType("component");
		component.setUrl("/index/statisticsLine");
		component.setState("-1");
		component.setDescription("商户-订单统计图");
		component.setParentId(parentComponent.getId());
		component.setPlat((byte) 1);
		// Moves the parent down another level, so whichever component comes next without a new
		// parent would nest under 1002.
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1002");

		// 1100--门店管理
		component = new AgentMerchantComponent();
		component.setName("门店管理");
		component.setCode("1100");
		component.setType("menu");
		component.setUrl("/store");
		component.setState("-1");
		component.setDescription("商户-门店管理");
		component.setMenuSort(1);
		component.setPlat((byte) 1);
		// Same double call as for the index menu. The second call only reads back the stored row.
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1100");

		// 1101--门店列表
		component = new AgentMerchantComponent();
		component.setName("门店列表");
		component.setCode("1101");
		component.setType("menu");
		component.setUrl("/store/search");
		component.setState("main.store_list");
		component.setDescription("商户-门店查询");
		component.setMenuSort(1);
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1101");
		// 1102--详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("1102");
		component.setType("component");
		component.setUrl("/store/info");
		component.setState("-1");
		component.setDescription("商户-详细信息");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1102");

		// 1103--新增门店
		component = new AgentMerchantComponent();
		component.setName("新增门店");
		component.setCode("1103");
		component.setType("component");
		component.setUrl("/store/create");
		component.setState("-1");
		component.setDescription("商户-新增门店");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1103");
		// 1104--修改门店
		component = new AgentMerchantComponent();
		component.setName("修改门店");
		component.setCode("1104");
		component.setType("component");
		component.setUrl("/store/edit");
		component.setState("-1");
		component.setDescription("商户-修改门店");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1104");
		// 1105--门店用户列表
		component = new AgentMerchantComponent();
		component.setName("用户列表");
		component.setCode("1105");
		component.setType("component");
		component.setUrl("/store/search-user");
		component.setState("-1");
		component.setDescription("商户-详情页查询用户列表");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1105");

		// 1200--用户管理
		component = new AgentMerchantComponent();
		component.setName("用户管理");
		component.setCode("1200");
		component.setType("menu");
		component.setUrl("/user");
		component.setState("-1");
		component.setDescription("商户-用户管理");
		component.setPlat((byte) 1);
		component.setMenuSort(2);
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1200");
		// 1201 - 用户列表
		component = new AgentMerchantComponent();
		component.setName("用户列表");
		component.setCode("1201");
		component.setType("menu");
		component.setUrl("/user/search");
		component.setState("main.user_list");
		component.setDescription("商户-用户查询");
		component.setPlat((byte) 1);
		component.setMenuSort(2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1201");

		// 1202 - 详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("1202");
		component.setType("component");
		component.setUrl("/user/info");
		component.setState("-1");
		component.setDescription("商户-详细信息");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1202");
		
		// 1203 - 新增用户
		component = new AgentMerchantComponent();
		component.setName("新增用户");
		component.setCode("1203");
		component.setType("component");
		component.setUrl("/user/create");
		component.setState("-1");
		component.setDescription("商户-新增用户");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1203");

		// 1204 - 修改用户
		component = new AgentMerchantComponent();
		component.setName("修改用户");
		component.setCode("1204");
		component.setType("component");
		component.setUrl("/user/edit");
		component.setState("-1");
		component.setDescription("商户-修改用户");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1204");

		// 1205 - 查询门店列表
		component = new AgentMerchantComponent();
		component.setName("查询门店列表");
		component.setCode("1205");
		component.setType("component");
		component.setUrl("/user/search-store");
		component.setState("-1");
		component.setDescription("商户-查询门店列表");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1205");

		// 1300--二维码
		component = new AgentMerchantComponent();
		component.setName("二维码");
		component.setCode("1300");
		component.setType("menu");
		component.setUrl("/qrcode");
		component.setState("-1");
		component.setDescription("商户-二维码");
		component.setPlat((byte) 1);
		component.setMenuSort(3);
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1300");

		// 1306--二维码列表
		component = new AgentMerchantComponent();
		component.setName("支付二维码");
		component.setCode("1306");
		component.setType("menu");
		component.setUrl("/qrcode/search");
		component.setState("main.qrcode_list");
		component.setDescription("商户-支付二维码列表");
		component.setPlat((byte) 1);
		component.setMenuSort(3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1306");

		// 1307--支付二维码新增
		component = new AgentMerchantComponent();
		component.setName("支付二维码新增");
		component.setCode("1307");
		component.setType("component");
		component.setUrl("/qrcode/save");
		component.setState("-1");
		component.setDescription("商户-支付二维码新增");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1307");

		// 1308--支付二维码修改
		component = new AgentMerchantComponent();
		component.setName("支付二维码修改");
		component.setCode("1308");
		component.setType("component");
		component.setUrl("/qrcode/edit");
		component.setState("-1");
		component.setDescription("商户-支付二维码修改");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1308");

		// 1311--支付二维码启用
		component = new AgentMerchantComponent();
		component.setName("支付二维码状态修改-启用");
		component.setCode("1311");
		component.setType("component");
		component.setUrl("/qrcode/enable");
		component.setState("-1");
		component.setDescription("商户-支付二维码状态修改-启用");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1311");

		// 1312--支付二维码禁用
		component = new AgentMerchantComponent();
		component.setName("支付二维码状态修改-禁用");
		component.setCode("1312");
		component.setType("component");
		component.setUrl("/qrcode/disable");
		component.setState("-1");
		component.setDescription("商户-支付二维码状态修改-禁用");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1312");

		// 1400--支付宝管理
		component = new AgentMerchantComponent();
		component.setName("支付宝");
		component.setCode("1400");
		component.setType("menu");
		component.setUrl("/alipay-apply");
		component.setState("-1");
		component.setDescription("商户-支付宝管理");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1400");

		// 1401
		component = new AgentMerchantComponent();
		component.setName("支付宝授权");
		component.setCode("1401");
		component.setType("menu");
		component.setUrl("/alipay-apply/info");
		component.setState("main.alipay_apply_auth");
		component.setDescription("商户-支付宝管理-支付宝授权");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1401");

		// 1403
		component = new AgentMerchantComponent();
		component.setName("开通申请");
		component.setCode("1403");
		component.setType("component");
		component.setUrl("/alipay-apply/apply");
		component.setState("-1");
		component.setDescription("商户-开通申请");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1403");

		// 1404
		component = new AgentMerchantComponent();
		component.setName("生成授权二维码");
		component.setCode("1404");
		component.setType("component");
		component.setUrl("/alipay-apply/use-qrcode");
		component.setState("-1");
		component.setDescription("商户-生成授权二维码");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1404");

		// 1500--开放平台管理
		component = new AgentMerchantComponent();
		component.setName("开放平台管理");
		component.setCode("1500");
		component.setType("menu");
		component.setUrl("/application");
		component.setState("-1");
		component.setDescription("开放平台管理");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1500");
		// 1501--应用列表
		component = new AgentMerchantComponent();
		component.setName("应用列表");
		component.setCode("1501");
		component.setType("menu");
		component.setUrl("/application/search");
		component.setState("main.application_list");
		component.setDescription("商户-应用列表");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1501");
		// 1502--详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("1502");
		component.setType("component");
		component.setUrl("/application/info");
		component.setState("-1");
		component.setDescription("应用列表-详细信息");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1502");

		// 1503--创建应用
		component = new AgentMerchantComponent();
		component.setName("创建应用");
		component.setCode("1503");
		component.setType("component");
		component.setUrl("/application/create");
		component.setState("-1");
		component.setDescription("应用列表-创建应用");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1503");

		// 1504--修改应用
		component = new AgentMerchantComponent();
		component.setName("修改应用");
		component.setCode("1504");
		component.setType("component");
		component.setUrl("/application/edit");
		component.setState("-1");
		component.setDescription("应用列表-修改应用");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1504");
		// 1505--提交应用
		component = new AgentMerchantComponent();
		component.setName("提交应用");
		component.setCode("1505");
		component.setType("component");
		component.setUrl("/application/examine");
		component.setState("-1");
		component.setDescription("应用列表-提交应用");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1505");

		// 1506--重置秘钥
		component = new AgentMerchantComponent();
		component.setName("重置秘钥");
		component.setCode("1506");
		component.setType("component");
		component.setUrl("/application/reset/secret");
		component.setState("-1");
		component.setDescription("商户-应用列表-重置秘钥");
		component.setPlat((byte) 0);
		component.setMenuSort(4);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1506");

		// 1301---流水
		component = new AgentMerchantComponent();
		component.setName("流水");
		component.setCode("1301");
		component.setType("menu");
		component.setUrl("/merchant-order");
		component.setState("-1");
		component.setDescription("商户-订单列表");
		component.setPlat((byte) 1);
		component.setMenuSort(5);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "1301");

		// 1321--流水概览
		component = new AgentMerchantComponent();
		component.setName("流水概览");
		component.setCode("1321");
		component.setType("menu");
		component.setUrl("/order/search-overview");
		component.setState("main.search_order_overview");
		component.setDescription("商户-流水概览");
		component.setPlat((byte) 1);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1321");
		// 1322--流水列表
		component = new AgentMerchantComponent();
		component.setName("流水列表");
		component.setCode("1322");
		component.setType("menu");
		component.setUrl("/order/search-list");
		component.setState("main.search_order_list");
		component.setDescription("商户-流水列表");
		component.setPlat((byte) 1);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1322");

		// 1325--收款总数概览
		component = new AgentMerchantComponent();
		component.setName("收款总数概览");
		component.setCode("1325");
		component.setType("component");
		component.setUrl("/order/search-overview/order-money-time");
		component.setState("-1");
		component.setDescription("商户按时间收款概览统计");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1325");
		// 流水概览列表查询
		component = new AgentMerchantComponent();
		component.setName("收款概览");
		component.setCode("1326");
		component.setType("component");
		component.setUrl("/order/search-overview/order-list");
		component.setState("-1");
		component.setDescription("商户按时间收款概览列表");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1326");

		// 商户统计图  -- 1327
		component = new AgentMerchantComponent();
		component.setName("商户统计图");
		component.setCode("1327");
		component.setType("component");
		component.setUrl("/order/search-overview/order-merchant-statisticsLine");
		component.setState("-1");
		component.setDescription("商户收款统计图");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1327");

		// 商户下门店收款统计 --1328
		component = new AgentMerchantComponent();
		component.setName("商户下门店收款总数概览");
		component.setCode("1328");
		component.setType("component");
		component.setUrl("/order/search-overview/order-store-list");
		component.setState("-1");
		component.setDescription("商户下门店收款统计");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1328");
		// 流水列表查询-1323
		component = new AgentMerchantComponent();
		component.setName("流水列表查询");
		component.setCode("1323");
		component.setType("component");
		component.setUrl("/order/search-list/order-list");
		component.setState("-1");
		component.setDescription("商户-流水列表查询");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1323");
		// -1324
		component = new AgentMerchantComponent();
		component.setName("门店下流水列表");
		component.setCode("1324");
		component.setType("component");
		component.setUrl("/order/search-list/order-store-list");
		component.setState("-1");
		component.setDescription("商户-门店-流水列表");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1324");
		// 1302---详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("1302");
		component.setType("component");
		component.setUrl("/order/info");
		component.setState("-1");
		component.setDescription("商户-详细信息-查询订单API");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1302");

		// 1304--申请退款
		component = new AgentMerchantComponent();
		component.setName("申请退款");
		component.setCode("1304");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refund-all");
		component.setState("-1");
		component.setDescription("商户-申请退款-申请退款API");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1304");

		// 1305---订单刷新
		component = new AgentMerchantComponent();
		component.setName("订单刷新");
		component.setCode("1305");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refresh-all");
		component.setState("-1");
		component.setDescription("商户-订单刷新");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1305");

		// 1309---导出流水
		component = new AgentMerchantComponent();
		component.setName("导出流水");
		component.setCode("1309");
		component.setType("component");
		component.setUrl("/order/business/export");
		component.setState("-1");
		component.setDescription("商户-导出流水");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1309");

		// 1313---查询订单
		component = new AgentMerchantComponent();
		component.setName("查询订单");
		component.setCode("1313");
		component.setType("component");
		component.setUrl("/order/info-order-number");
		component.setState("-1");
		component.setDescription("商户-根据订单编号查询订单");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1313");

		// 1310---订单列表-APP
		component = new AgentMerchantComponent();
		component.setName("订单列表-APP");
		component.setCode("1310");
		component.setType("component");
		component.setUrl("/order/app/search");
		component.setState("main.order_list_app");
		component.setDescription("商户-订单列表-APP");
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "1310");

		// ----------------------店长-----------------------//
		component = new AgentMerchantComponent();
		component.setName("首页");
		component.setCode("0000");
		component.setType("menu");
		component.setUrl("/manager-index");
		component.setState("main.manager_index");
		component.setDescription("店长-首页");
		component.setMenuSort(1);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0001", "0000");
		// 0001--统计
		component = new AgentMerchantComponent();
		component.setName("统计");
		component.setCode("0001");
		component.setType("component");
		component.setUrl("/manager-index/manager-statistics");
		component.setState("-1");
		component.setDescription("店长-首页统计");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0001");
		// 0002统计订单统计图
		component = new AgentMerchantComponent();
		component.setName("统计订单统计图");
		component.setCode("0002");
		component.setType("component");
		component.setUrl("/manager-index/statisticsLine");
		component.setState("-1");
		component.setDescription("店长-订单统计图");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0002");

		// 0200--用户管理
		component = new AgentMerchantComponent();
		component.setName("用户管理");
		component.setCode("0200");
		component.setType("menu");
		component.setUrl("/user");
		component.setState("-1");
		component.setDescription("店长-用户管理");
		component.setMenuSort(2);
		component.setPlat((byte) 1);
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0001", "0200");
		// 0201 - 用户列表
		component = new AgentMerchantComponent();
		component.setName("用户列表");
		component.setCode("0201");
		component.setType("menu");
		component.setUrl("/manager-store/search");
		component.setState("main.manager_user_list");
		component.setMenuSort(2);
		component.setDescription("店长-用户查询");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0201");

		// 0202 - 详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("0202");
		component.setType("component");
		component.setUrl("/manager-store/info");
		component.setState("-1");
		component.setDescription("店长-详细信息");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0202");

		// 0203 - 新增用户
		component = new AgentMerchantComponent();
		component.setName("新增用户");
		component.setCode("0203");
		component.setType("component");
		component.setUrl("/manager-store/create");
		component.setState("-1");
		component.setDescription("店长-新增用户");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0203");

		// 0204 - 修改用户
		component = new AgentMerchantComponent();
		component.setName("修改用户");
		component.setCode("0204");
		component.setType("component");
		component.setUrl("/manager-store/edit");
		component.setState("-1");
		component.setDescription("店长-修改用户");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0204");

		// 0300--二维码
		component = new AgentMerchantComponent();
		component.setName("二维码");
		component.setCode("0300");
		component.setType("menu");
		component.setUrl("/manager-qrcode");
		component.setState("-1");
		component.setDescription("店长-二维码");
		component.setMenuSort(3);
		component.setPlat((byte) 0);
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0001", "0300");

		// 0306--二维码列表
		component = new AgentMerchantComponent();
		component.setName("支付二维码");
		component.setCode("0306");
		component.setType("menu");
		component.setUrl("/manager-qrcode/search");
		component.setState("main.manager_qrcode_list");
		component.setDescription("店长-支付二维码列表");
		component.setMenuSort(3);
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0306");
		// 0307--支付二维码新增
		component = new AgentMerchantComponent();
		component.setName("支付二维码新增");
		component.setCode("0307");
		component.setType("component");
		component.setUrl("/manager-qrcode/save");
		component.setState("-1");
		component.setDescription("店长-支付二维码新增");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0307");
		// 0308--支付二维码修改
		component = new AgentMerchantComponent();
		component.setName("支付二维码修改");
		component.setCode("0308");
		component.setType("component");
		component.setUrl("/manager-qrcode/edit");
		component.setState("-1");
		component.setDescription("店长-支付二维码修改");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0308");
		// 0312--支付二维码启用
		component = new AgentMerchantComponent();
		component.setName("支付二维码状态修改-启用");
		component.setCode("0312");
		component.setType("component");
		component.setUrl("/manager-qrcode/enable");
		component.setState("-1");
		component.setDescription("店长-支付二维码状态修改-启用");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0312");
		// 0313--支付二维码禁用
		component = new AgentMerchantComponent();
		component.setName("支付二维码状态修改-禁用");
		component.setCode("0313");
		component.setType("component");
		component.setUrl("/manager-qrcode/disable");
		component.setState("-1");
		component.setDescription("店长-支付二维码状态修改-禁用");
		component.setPlat((byte) 1);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0313");

		// 订单管理
		// 0301---流水
		component = new AgentMerchantComponent();
		component.setName("流水");
		component.setCode("0301");
		component.setType("menu");
		component.setUrl("/manager-order/search");
		component.setState("-1");
		component.setDescription("店长-用户查询");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0001", "0301");

		// 0316--流水概览
		component = new AgentMerchantComponent();
		component.setName("流水概览");
		component.setCode("0316");
		component.setType("menu");
		component.setUrl("/manager-order/search-overview");
		component.setState("main.search_manager_order_overview");
		component.setDescription("店长-流水概览");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0316");
		// 0315--流水列表
		component = new AgentMerchantComponent();
		component.setName("流水列表");
		component.setCode("0315");
		component.setType("menu");
		component.setUrl("/manager-order/search-list");
		component.setState("main.search_manager_order_list");
		component.setDescription("店长-流水列表");
		component.setPlat((byte) 0);
		component.setMenuSort(5);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0315");

		// 0302---详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("0302");
		component.setType("component");
		component.setUrl("/manager-order/info");
		component.setState("-1");
		component.setDescription("店长-详细信息-查询订单API");
		component.setPlat((byte) 0);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0302");

		// 0304--申请退款
		component = new AgentMerchantComponent();
		component.setName("申请退款");
		component.setCode("0304");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refund-self-store");
		component.setState("-1");
		component.setDescription("店长-申请退款-申请退款API");
		component.setPlat((byte) 0);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0304");

		// 0305---订单刷新
		component = new AgentMerchantComponent();
		component.setName("订单刷新");
		component.setCode("0305");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refresh-self-store");
		component.setState("-1");
		component.setDescription("店长-订单刷新");
		component.setPlat((byte) 0);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0305");

		// 0309---导出流水
		component = new AgentMerchantComponent();
		component.setName("导出流水");
		component.setCode("0309");
		component.setType("component");
		component.setUrl("/manager-order/business/export");
		component.setState("-1");
		component.setDescription("店长-导出流水");
		component.setPlat((byte) 0);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0309");

		// 0314---查询订单
		component = new AgentMerchantComponent();
		component.setName("查询订单");
		component.setCode("0314");
		component.setType("component");
		component.setUrl("/manager-order/info-order-number");
		component.setState("-1");
		component.setDescription("店长-根据订单编号查询订单");
		component.setPlat((byte) 0);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0314");
		// 0311---订单列表-APP
		component = new AgentMerchantComponent();
		component.setName("订单列表-APP");
		component.setCode("0311");
		component.setType("menu");
		component.setUrl("/manager-order/app/search");
		component.setState("main.order_list_app");
		component.setDescription("店长-订单查询-app");
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "0311");

//-----------------------------收银员--------------------------------//
		// 2100 支付
		component = new AgentMerchantComponent();
		component.setName("支付");
		component.setCode("2100");
		component.setType("menu");
		component.setUrl("/pay");
		component.setState("mian.pay");
		component.setDescription("支付");
		component.setPlat((byte) 2);
		component.setMenuSort(1);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0002", "2100");
		// createRoleHasComponent inserts a link only when none exists for the role and component
		// ids, so repeated links are harmless.
		createRoleHasComponent("0001", "2100");
		createRoleHasComponent("0000", "2100");
		//2101 微信支付
		component = new AgentMerchantComponent();
		component.setName("微信支付");
		component.setCode("2101");
		component.setType("component");
		component.setUrl("/pay/wx-pay");
		component.setState("-1");
		component.setDescription("微信支付");
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "2101");
		createRoleHasComponent("0001", "2101");
		createRoleHasComponent("0000", "2101");

		// 2200 -- 订单管理
		component = new AgentMerchantComponent();
		component.setName("订单管理");
		component.setCode("2200");
		component.setType("menu");
		component.setUrl("/order-cashier");
		component.setState("-1");
		component.setDescription("收银员-订单管理");
		component.setMenuSort(2);
		component.setPlat((byte) 2);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0002", "2200");

		// 2201 -- 订单列表
		component = new AgentMerchantComponent();
		component.setName("订单列表");
		component.setCode("2201");
		component.setType("menu");
		component.setUrl("/order-cashier/search");
		component.setState("main.order_cashier_list");
		component.setDescription("收银员-订单列表");
		component.setMenuSort(2);
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "2201");
		// 2202 --详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("2202");
		component.setType("component");
		component.setUrl("/order-cashier/info");
		component.setState("-1");
		component.setDescription("收银员-详细信息-查询订单API");
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "2202");
		// 2204---订单刷新
		component = new AgentMerchantComponent();
		component.setName("订单刷新");
		component.setCode("2204");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refresh-self");
		component.setState("-1");
		component.setDescription("收银员-订单刷新");
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "2204");
		
		// 2206---订单列表-APP
		component = new AgentMerchantComponent();
		component.setName("订单列表-APP");
		component.setCode("2206");
		component.setType("component");
		component.setUrl("/order-cashier/app/search");
		component.setState("main.order_cashier_list_app");
		component.setDescription("收银员-订单列表-APP");
		component.setPlat((byte) 2);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "2206");
		// -----------------------------------微信小程序///
		// 11300-订单管理
		component = new AgentMerchantComponent();
		component.setName("微信支付");
		component.setCode("11300");
		component.setType("menu");
		component.setUrl("/order");
		component.setState("-1");
		component.setDescription("商户-订单管理");
		component.setPlat((byte) 3);
		component.setMenuSort(3);
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "11300");
		// 11301 列表查询
		component = new AgentMerchantComponent();
		component.setName("订单列表");
		component.setCode("11301");
		component.setType("menu");
		component.setUrl("/order/search");
		component.setState("main.order_list");
		component.setDescription("商户-订单列表");
		component.setPlat((byte) 3);
		component.setMenuSort(3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "11301");
		// 11302 详情查询
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("11302");
		component.setType("component");
		component.setUrl("/order/info");
		component.setState("-1");
		component.setDescription("商户-详细信息-查询订单API");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "11302");
		// 11304 申请退款
		component = new AgentMerchantComponent();
		component.setName("申请退款");
		component.setCode("11304");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refund-all");
		component.setState("-1");
		component.setDescription("商户-申请退款-申请退款API");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "11304");
		// 11305 订单刷新
		component = new AgentMerchantComponent();
		component.setName("订单刷新");
		component.setCode("11305");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refresh-all");
		component.setState("-1");
		component.setDescription("商户-订单刷新");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "11305");
		// 11310 订单列表-app
		component = new AgentMerchantComponent();
		component.setName("订单列表-APP");
		component.setCode("11310");
		component.setType("component");
		component.setUrl("/order/app/search");
		component.setState("-1");
		component.setDescription("商户-订单列表-APP");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "11310");
		
		// 11313---查询订单
		component = new AgentMerchantComponent();
		component.setName("查询订单");
		component.setCode("11313");
		component.setType("component");
		component.setUrl("/order/info-order-number");
		component.setState("-1");
		component.setDescription("商户-根据订单编号查询订单");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0000", "11313");
		
		// -----------------------------------微信小程序///
		/**
		 * 店长
		 */
		// 10300-订单管理
		component = new AgentMerchantComponent();
		component.setName("微信支付");
		component.setCode("10300");
		component.setType("menu");
		component.setUrl("/manager-order");
		component.setState("-1");
		component.setDescription("店长-订单管理");
		component.setMenuSort(3);
		component.setPlat((byte) 3);
		createComponent(component);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0001", "10300");
		// 10301 列表查询
		component = new AgentMerchantComponent();
		component.setName("订单列表");
		component.setCode("10301");
		component.setType("menu");
		component.setUrl("/manager-order/search");
		component.setState("main.manager_order_list");
		component.setDescription("店长-用户查询");
		component.setPlat((byte) 3);
		component.setMenuSort(3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "10301");
		// 10302 详情查询
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("10302");
		component.setType("component");
		component.setUrl("/manager-order/info");
		component.setState("-1");
		component.setDescription("店长-详细信息-查询订单API");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "10302");
		// 10304 申请退款
		component = new AgentMerchantComponent();
		component.setName("申请退款");
		component.setCode("10304");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refund-self-store");
		component.setState("-1");
		component.setDescription("店长-申请退款-申请退款API");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "10304");
		// 10314
		component = new AgentMerchantComponent();
		component.setName("查询订单");
		component.setCode("10314");
		component.setType("component");
		component.setUrl("/manager-order/info-order-number");
		component.setState("-1");
		component.setDescription("店长-根据订单编号查询订单");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "10314");
		// 10305 订单刷新
		component = new AgentMerchantComponent();
		component.setName("订单刷新");
		component.setCode("10305");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refresh-self-store");
		component.setState("-1");
		component.setDescription("店长-订单刷新");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "10305");
		// 10311---订单列表-APP
		component = new AgentMerchantComponent();
		component.setName("订单列表-APP");
		component.setCode("10311");
		component.setType("menu");
		component.setUrl("/manager-order/app/search");
		component.setState("main.order_list_app");
		component.setDescription("店长-订单查询-app");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0001", "10311");
		
		
//-----------------------------收银员--------------------------------//
		// 12100 支付
		component = new AgentMerchantComponent();
		component.setName("支付");
		component.setCode("12100");
		component.setType("menu");
		component.setUrl("/pay");
		component.setState("mian.pay");
		component.setDescription("支付");
		component.setPlat((byte) 3);
		component.setMenuSort(1);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0002", "12100");
		createRoleHasComponent("0001", "12100");
		createRoleHasComponent("0000", "12100");

		//12101 微信支付
		component = new AgentMerchantComponent();
		component.setName("微信支付");
		component.setCode("12101");
		component.setType("component");
		component.setUrl("/pay/wx-pay");
		component.setState("-1");
		component.setDescription("微信支付");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());

		createComponent(component);
		createRoleHasComponent("0002", "12101");
		createRoleHasComponent("0001", "12101");
		createRoleHasComponent("0000", "12101");

		// 12200 -- 订单管理
		component = new AgentMerchantComponent();
		component.setName("订单管理");
		component.setCode("12200");
		component.setType("menu");
		component.setUrl("/order-cashier");
		component.setState("-1");
		component.setDescription("收银员-订单管理");
		component.setMenuSort(2);
		component.setPlat((byte) 3);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0002", "12200");

		// 12201 -- 订单列表
		component = new AgentMerchantComponent();
		component.setName("订单列表");
		component.setCode("12201");
		component.setType("menu");
		component.setUrl("/order-cashier/search");
		component.setState("main.order_cashier_list");
		component.setDescription("收银员-订单列表");
		component.setMenuSort(2);
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "12201");
		// 12202 --详细信息
		component = new AgentMerchantComponent();
		component.setName("详细信息");
		component.setCode("12202");
		component.setType("component");
		component.setUrl("/order-cashier/info");
		component.setState("-1");
		component.setDescription("收银员-详细信息-查询订单API");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "12202");
		// 12204---订单刷新
		component = new AgentMerchantComponent();
		component.setName("订单刷新");
		component.setCode("12204");
		component.setType("component");
		component.setUrl("/pay/wx-pay-refresh-self");
		component.setState("-1");
		component.setDescription("收银员-订单刷新");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "12204");
		
		// 12206---订单列表-APP
		component = new AgentMerchantComponent();
		component.setName("订单列表-APP");
		component.setCode("12206");
		component.setType("component");
		component.setUrl("/order-cashier/app/search");
		component.setState("main.order_cashier_list_app");
		component.setDescription("收银员-订单列表-APP");
		component.setPlat((byte) 3);
		component.setParentId(parentComponent.getId());
		createComponent(component);
		createRoleHasComponent("0002", "12206");
		
		// 测试 product
		AgentProduct product = new AgentProduct();
		product.setName("打赏");
		product.setDescription("打赏描述");
		createProduct(product);
		Long productId = product.getId();
		//产品管理
		component = new AgentMerchantComponent();
		component.setName("产品管理");
		component.setCode("90000");
		component.setType("menu");
		component.setUrl("/product");
		component.setState("-1");
		component.setDescription("产品管理");
		component.setPlat((byte) 1);
		component.setMenuSort(50);
		// The product-management tree carries productId 0 rather than the seeded product's id.
		component.setProductId(0L);
		parentComponent = component;
		createComponent(component);
		createRoleHasComponent("0000", "90000");
		createRoleHasComponent("0001", "90000");
		// The id is kept in a local because parentComponent is not used for this product tree.
		Long comProductId = component.getId();
		//产品中心
		component = new AgentMerchantComponent();
		component.setName("产品中心");
		component.setCode("90001");
		component.setType("menu");
		component.setUrl("/product/core");
		component.setState("main.product_core_list");
		component.setDescription("产品管理-产品中心");
		component.setPlat((byte) 1);
		component.setMenuSort(50);
		component.setProductId(0L);
		// The product-centre menu hangs under the product-management root through the saved local
		// id.
		component.setParentId(comProductId);
		createComponent(component);
		createRoleHasComponent("0000" , "90001");
		Long productMenuId = component.getId();
		//产品开通申请
		component = new AgentMerchantComponent();
		component.setName("产品开通申请");
		component.setCode("90002");
		component.setType("component");
		component.setUrl("/product/apply");
		component.setState("-1");
		component.setDescription("产品管理-产品开通申请");
		component.setPlat((byte) 1);
		component.setMenuSort(50);
		component.setProductId(0L);
		component.setParentId(productMenuId);
		createComponent(component);
		createRoleHasComponent("0000" , "90002");

		//打赏
		component = new AgentMerchantComponent();
		component.setName("打赏管理");
		component.setCode("90003");
		component.setType("menu");
		component.setUrl("/product/reward");
		component.setState("-1");
		component.setDescription("产品管理-打赏管理");
		component.setPlat((byte) 1);
		component.setMenuSort(51);
		// From here on the reward components carry the seeded product's id. Their parents are
		// tracked through local ids, not parentComponent.
		component.setProductId(productId);
		createComponent(component);
		createRoleHasComponent("0000" , "90003");
		createRoleHasComponent("0001" , "90003");
		Long rewardId = component.getId();

		//打赏设置
		component = new AgentMerchantComponent();
		component.setName("打赏设置");
		component.setCode("90004");
		component.setType("menu");
		component.setUrl("/product/reward/setting/info");
		component.setState("main.product_reward_setting");
		component.setDescription("商户-打赏设置-查询打赏设置");
		component.setPlat((byte) 1);
		component.setMenuSort(51);
		component.setProductId(productId);
		// The settings save component (90005) nests under this settings menu through
		// rewardSettingId.
		component.setParentId(rewardId);
		createComponent(component);
		createRoleHasComponent("0000" , "90004");
		Long rewardSettingId = component.getId();

		//打赏设置保存
		component = new AgentMerchantComponent();
		component.setName("打赏设置保存");
		component.setCode("90005");
		component.setType("component");
		component.setUrl("/product/reward/setting/save");
		component.setState("-1");
		component.setDescription("商户-打赏设置-保存打赏设置");
		component.setPlat((byte) 1);
		component.setMenuSort(51);
		component.setProductId(productId);
		component.setParentId(rewardSettingId);
		createComponent(component);
		createRoleHasComponent("0000" , "90005");


		//打赏员工列表
		component = new AgentMerchantComponent();
		component.setName("打赏员工列表");
		component.setCode("90006");
		component.setType("menu");
		component.setUrl("/product/reward/search/user");
		component.setState("main.product_reward_user_list");
		component.setDescription("商户-打赏员工列表-查询所有门店员工");
		component.setPlat((byte) 1);
		component.setMenuSort(52);
		component.setProductId(productId);
		// The staff list is a sibling of the settings menu under the reward root. 90007 and 90008
		// nest under it.
		component.setParentId(rewardId);
		createComponent(component);
		createRoleHasComponent("0000" , "90006");
		Long rewardUserId = component.getId();

		//打赏设置保存
		component = new AgentMerchantComponent();
		component.setName("打赏设置保存");
		component.setCode("90007");
		component.setType("component");
		component.setUrl("/product/reward/export/user-qrcode");
		component.setState("-1");
		component.setDescription("商户-打赏员工列表-打赏员工导出二维码");
		component.setPlat((byte) 1);
		component.setMenuSort(52);
		component.setProductId(productId);
		component.setParentId(rewardUserId);
		createComponent(component);
		createRoleHasComponent("0000" , "90007");

		// Staff-detail component under the reward staff list, for role "0000" only.
		component = new AgentMerchantComponent();
		component.setName("打赏员工列表查看详情");
		component.setCode("90008");
		component.setType("component");
		component.setUrl("/product/reward/search/user/info");
		component.setState("-1");
		component.setDescription("商户-打赏员工详情-打赏员工列表查看详情(查询员工打赏列表)");
		component.setPlat((byte) 1);
		component.setMenuSort(52);
		component.setProductId(productId);
		component.setParentId(rewardUserId);
		createComponent(component);
		createRoleHasComponent("0000" , "90008");

		//打赏统计
		component = new AgentMerchantComponent();
		component.setName("打赏统计");
		component.setCode("90009");
		component.setType("menu");
		component.setUrl("/product/reward/statistics");
		component.setState("main.product_reward_statistics");
		component.setDescription("商户-打赏管理-打赏统计");
		component.setPlat((byte) 1);
		component.setMenuSort(53);
		component.setProductId(productId);
		component.setParentId(rewardId);
		createComponent(component);
		createRoleHasComponent("0000" , "90009");
		Long rewardStatisticsId = component.getId();

		// Rank, bar chart, list, detail and export (90010 to 90014) all hang under the statistics
		// menu.
		component = new AgentMerchantComponent();
		component.setName("打赏统计排名");
		component.setCode("90010");
		component.setType("component");
		component.setUrl("/product/reward/statistics/rank");
		component.setState("-1");
		component.setDescription("商户-打赏统计排名");
		component.setPlat((byte) 1);
		component.setMenuSort(53);
		component.setProductId(productId);
		component.setParentId(rewardStatisticsId);
		createComponent(component);
		createRoleHasComponent("0000" , "90010");


		component = new AgentMerchantComponent();
		component.setName("打赏统计柱状图");
		component.setCode("90011");
		component.setType("component");
		component.setUrl("/product/reward/statistics/bar");
		component.setState("-1");
		component.setDescription("商户-打赏统计柱状图");
		component.setPlat((byte) 1);
		component.setMenuSort(53);
		component.setProductId(productId);
		component.setParentId(rewardStatisticsId);
		createComponent(component);
		createRoleHasComponent("0000" , "90011");

		component = new AgentMerchantComponent();
		component.setName("打赏统计列表");
		component.setCode("90012");
		component.setType("component");
		component.setUrl("/product/reward/statistics/search");
		component.setState("-1");
		component.setDescription("商户-打赏统计列表-按门店统计列表");
		component.setPlat((byte) 1);
		component.setMenuSort(53);
		component.setProductId(productId);
		component.setParentId(rewardStatisticsId);
		createComponent(component);
		createRoleHasComponent("0000" , "90012");

		component = new AgentMerchantComponent();
		component.setName("打赏统计详情");
		component.setCode("90013");
		component.setType("component");
		component.setUrl("/product/reward/statistics/info");
		component.setState("-1");
		component.setDescription("商户-打赏统计详情-查看门店下所有员工打赏列表");
		component.setPlat((byte) 1);
		component.setMenuSort(53);
		component.setProductId(productId);
		component.setParentId(rewardStatisticsId);
		createComponent(component);
		createRoleHasComponent("0000" , "90013");

		component = new AgentMerchantComponent();
		component.setName("打赏统计导出");
		component.setCode("90014");
		component.setType("component");
		component.setUrl("/product/reward/statistics/export");
		component.setState("-1");
		component.setDescription("商户-打赏统计详情-打赏统计导出");
		component.setPlat((byte) 1);
		component.setMenuSort(53);
		component.setProductId(productId);
		component.setParentId(rewardStatisticsId);
		createComponent(component);
		createRoleHasComponent("0000" , "90014");

		//店长
		component = new AgentMerchantComponent();
		component.setName("打赏员工列表");
		component.setCode("90015");
		component.setType("menu");
		component.setUrl("/product/reward/store/search/user");
		component.setState("main.product_reward_store_user_list");
		component.setDescription("店长-打赏员工列表-查询门店员工");
		component.setPlat((byte) 1);
		component.setMenuSort(54);
		component.setProductId(productId);
		component.setParentId(rewardId);
		createComponent(component);
		createRoleHasComponent("0001" , "90015");
		Long rewardStoreUserId = component.getId();

		//打赏员工导出二维码
		component = new AgentMerchantComponent();
		component.setName("打赏员工导出二维码");
		component.setCode("90016");
		component.setType("component");
		component.setUrl("/product/reward/store/export/user-qrcode");
		component.setState("-1");
		component.setDescription("店长-打赏员工列表-打赏员工导出二维码");
		component.setPlat((byte) 1);
		component.setMenuSort(54);
		component.setProductId(productId);
		component.setParentId(rewardStoreUserId);
		createComponent(component);
		createRoleHasComponent("0001" , "90016");

		// Detail component under the store-level staff list, linked to role "0001" only.
		component = new AgentMerchantComponent();
		component.setName("打赏员工列表查看详情");
		component.setCode("90017");
		component.setType("component");
		component.setUrl("/product/reward/store/search/user/info");
		component.setState("-1");
		component.setDescription("店长-打赏员工详情-打赏员工列表查看详情(查询员工打赏列表)");
		component.setPlat((byte) 1);
		component.setMenuSort(54);
		component.setProductId(productId);
		component.setParentId(rewardStoreUserId);
		createComponent(component);
		createRoleHasComponent("0001" , "90017");

		//打赏统计
		component = new AgentMerchantComponent();
		component.setName("打赏统计");
		component.setCode("90018");
		component.setType("menu");
		component.setUrl("/product/reward/store/statistics");
		component.setState("main.product_reward_store_statistics");
		component.setDescription("店长-打赏管理-打赏统计");
		component.setPlat((byte) 1);
		component.setMenuSort(55);
		component.setProductId(productId);
		component.setParentId(rewardId);
		createComponent(component);
		createRoleHasComponent("0001" , "90018");
		Long rewardStoreStatisticsId = component.getId();

		// The 90019 to 90022 components nest under the role "0001" statistics menu.
		component = new AgentMerchantComponent();
		component.setName("打赏统计排名");
		component.setCode("90019");
		component.setType("component");
		component.setUrl("/product/reward/store/statistics/rank");
		component.setState("-1");
		component.setDescription("店长-打赏统计排名");
		component.setPlat((byte) 1);
		component.setMenuSort(55);
		component.setProductId(productId);
		component.setParentId(rewardStoreStatisticsId);
		createComponent(component);
		createRoleHasComponent("0001" , "90019");


		component = new AgentMerchantComponent();
		component.setName("打赏统计柱状图");
		component.setCode("90020");
		component.setType("component");
		component.setUrl("/product/reward/store/statistics/bar");
		component.setState("-1");
		component.setDescription("店长-打赏统计柱状图");
		component.setPlat((byte) 1);
		component.setMenuSort(55);
		component.setProductId(productId);
		component.setParentId(rewardStoreStatisticsId);
		createComponent(component);
		createRoleHasComponent("0001" , "90020");

		component = new AgentMerchantComponent();
		component.setName("打赏统计列表");
		component.setCode("90021");
		component.setType("component");
		component.setUrl("/product/reward/store/statistics/search");
		component.setState("-1");
		component.setDescription("店长-打赏统计列表-查看门店下所有员工打赏列表");
		component.setPlat((byte) 1);
		component.setMenuSort(55);
		component.setProductId(productId);
		component.setParentId(rewardStoreStatisticsId);
		createComponent(component);
		createRoleHasComponent("0001" , "90021");

		component = new AgentMerchantComponent();
		component.setName("打赏统计导出");
		component.setCode("90022");
		component.setType("component");
		component.setUrl("/product/reward/store/statistics/export");
		component.setState("-1");
		component.setDescription("店长-打赏统计详情-打赏统计导出");
		component.setPlat((byte) 1);
		component.setMenuSort(55);
		component.setProductId(productId);
		component.setParentId(rewardStoreStatisticsId);
		createComponent(component);
		createRoleHasComponent("0001" , "90022");
	}

	/**
	 * Changes the password for user id after checking the old one. A null request throws
	 * MissingArgumentException.
	 */
	@Override
	public void updatePass(Long id, ReSetLoginInfo reSetLoginInfo) throws Exception {
		if (reSetLoginInfo != null) {
			String oldPass = reSetLoginInfo.getOldPassword();
			String pass = reSetLoginInfo.getPassword();
			String checkPass = reSetLoginInfo.getCheckPassword();
			// One exception covers both "new equals old" and "new differs from confirmation".
			// Example: old "a12345", new "a12345" throws, and so does new "b12345" with check
			// "b12346".
			if (oldPass.equals(pass) || !pass.equals(checkPass)) {
				throw new NewPwdIsSameASOldPwdException();
			} else {
				// The new password must pass the format check before any database query runs.
				if (!RegularCheck.checkStringStandard(pass)) {
					throw new PasswordFormatErrorException();
				}
				AgentMerchantUserCriteria merchantUserCriteria = new AgentMerchantUserCriteria();
				// Matches the id together with the MD5 of the old password, so a wrong old
				// password returns no row.
				merchantUserCriteria.createCriteria().andIdEqualTo(id)
						.andPasswordEqualTo(DigestUtils.md5Hex(reSetLoginInfo.getOldPassword()));
				List<AgentMerchantUser> merchantUser = merchantUserMapper.selectByExample(merchantUserCriteria);
				// Exactly one row is required. A missing row, and any duplicate count, ends in
				// UserLoginException.
				if (merchantUser.size() == 1) {
					AgentMerchantUser merchantUser1 = merchantUser.get(0);
					merchantUser1.setPassword(DigestUtils.md5Hex(reSetLoginInfo.getPassword()));
					// The selective update writes only non-null fields of the reloaded row, which
					// here includes the new hash.
					merchantUserMapper.updateByPrimaryKeySelective(merchantUser1);
					return;
				}
				throw new UserLoginException();
			}
		}
		throw new MissingArgumentException();
	}

	/**
	 * One-time change of both username and password. It needs the new name to be unused, the old
	 * password to match, and editUsernameCount equal to 1.
	 */
	@Override
	public void updateUsernameAndPassword(Long id, ReSetLoginInfo reSetLoginInfo) throws Exception {
		if (reSetLoginInfo != null) {
			String userName = reSetLoginInfo.getUserName();
			String oldPass = reSetLoginInfo.getOldPassword();
			String pass = reSetLoginInfo.getPassword();
			String checkPass = reSetLoginInfo.getCheckPassword();
			// checkUserName returns true only when no user has the name. This includes the caller,
			// so keeping the current name is rejected too.
			if (!checkUserName(userName)) {
				throw new UsernameExistsException();
			}
			if (oldPass.equals(pass) || !pass.equals(checkPass)) {
				throw new NewPwdIsSameASOldPwdException();
			} else {
				if (!RegularCheck.checkStringStandard(pass)) {
					throw new PasswordFormatErrorException();
				}
				AgentMerchantUserCriteria merchantUserCriteria = new AgentMerchantUserCriteria();
				// Requiring editUsernameCount 1 in the query means a user who has already made the
				// change gets no row and falls through to UserLoginException.
				merchantUserCriteria.createCriteria().andIdEqualTo(id)
						.andPasswordEqualTo(DigestUtils.md5Hex(reSetLoginInfo.getOldPassword()))
						.andEditUsernameCountEqualTo(1);
				List<AgentMerchantUser> merchantUser = merchantUserMapper.selectByExample(merchantUserCriteria);
				if (merchantUser.size() == 1) {
					AgentMerchantUser merchantUser1 = merchantUser.get(0);
					// Setting the counter to 0 closes the one-time window, so a second call cannot
					// find the row again.
					merchantUser1.setEditUsernameCount(0);
					merchantUser1.setUsername(reSetLoginInfo.getUserName());
					merchantUser1.setPassword(DigestUtils.md5Hex(reSetLoginInfo.getPassword()));
					merchantUserMapper.updateByPrimaryKeySelective(merchantUser1);
					return;
				}
				throw new UserLoginException();
			}
		}
		throw new MissingArgumentException();
	}

	/**
	 * 权限控制列表
	 * @throws Exception 
	 */
	@Override
	public List<MerchantComponentCommon> appComponentList(Long id) throws Exception {
		return merchantComponentComMapper.appComponentList(id);
	}

	/**
	 * First role with the given code, or null. Duplicate codes are not detected; the first row
	 * returned wins.
	 */
	private AgentMerchantRole getRoleByCode(String code) {
		AgentMerchantRoleCriteria criteria = new AgentMerchantRoleCriteria();
		criteria.createCriteria().andCodeEqualTo(code);
		List<AgentMerchantRole> roles = roleMapper.selectByExample(criteria);
		if (roles != null && roles.size() > 0) {
			return roles.get(0);
		} else {
			return null;
		}
	}

	/**
	 * First component with the given code, or null. Seeding relies on codes being unique.
	 */
	private AgentMerchantComponent getComponentByCode(String code) {
		AgentMerchantComponentCriteria componentCriteria = new AgentMerchantComponentCriteria();
		componentCriteria.createCriteria().andCodeEqualTo(code);
		List<AgentMerchantComponent> components = componentMapper.selectByExample(componentCriteria);
		if (components != null && components.size() > 0) {
			return components.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Inserts the role when its code is new. Otherwise it copies the stored id and timestamps into
	 * the given object, so later code sees the stored identity either way.
	 */
	private void createRole(AgentMerchantRole role) {
		AgentMerchantRole exist = getRoleByCode(role.getCode());
		if (exist == null) {
			role.setCreateTime(new Date());
			role.setUpdateTime(new Date());
			roleMapper.insertSelective(role);
		} else {
			role.setId(exist.getId());
			role.setCreateTime(exist.getCreateTime());
			role.setUpdateTime(exist.getUpdateTime());
		}
	}

	/**
	 * Inserts the component when its code is new. Otherwise it copies the stored id and parentId
	 * into the given object. The stored parent wins over whatever parentId the caller set, so
	 * rerunning the seed never re-parents an existing component.
	 */
	private void createComponent(AgentMerchantComponent component) {
		AgentMerchantComponent exist = getComponentByCode(component.getCode());
		if (exist == null) {
			component.setCreateTime(new Date());
			component.setUpdateTime(new Date());
			componentMapper.insertSelective(component);
		} else {
			component.setId(exist.getId());
			component.setParentId(exist.getParentId());
			component.setCreateTime(exist.getCreateTime());
			component.setUpdateTime(exist.getUpdateTime());
		}
	}

	/**
	 * Links a role code to a component code. If either code is missing it does nothing, without an
	 * error, and it skips the insert when the link already exists.
	 */
	private void createRoleHasComponent(String roleCode, String componentCode) {
		AgentMerchantRole role = getRoleByCode(roleCode);
		AgentMerchantComponent component = getComponentByCode(componentCode);
		if (role != null && component != null) {
			AgentMerchantRoleHasMerchantComponentKey componentKey = getRoleHasComponentKey(role.getId(),
					component.getId());
			if (componentKey == null) {
				componentKey = new AgentMerchantRoleHasMerchantComponentKey();
				componentKey.setMerchantRoleId(role.getId());
				componentKey.setMerchantComponentId(component.getId());
				roleHasComponentMapper.insertSelective(componentKey);
			}
		}
	}

	/**
	 * Exact lookup of the link by both ids. The first row is returned if several exist.
	 */
	private AgentMerchantRoleHasMerchantComponentKey getRoleHasComponentKey(Long roleId, Long componentId) {
		AgentMerchantRoleHasMerchantComponentCriteria criteria = new AgentMerchantRoleHasMerchantComponentCriteria();
		criteria.createCriteria().andMerchantRoleIdEqualTo(roleId).andMerchantComponentIdEqualTo(componentId);
		List<AgentMerchantRoleHasMerchantComponentKey> componentKeys = roleHasComponentMapper.selectByExample(criteria);
		if (componentKeys != null && componentKeys.size() > 0) {
			return componentKeys.get(0);
		}
		return null;
	}

	/**
	 * Same idempotent pattern as createRole, keyed by product name instead of code.
	 */
	private void createProduct(AgentProduct product) {
		AgentProduct exist = getProductByName(product.getName());
		if (exist == null) {
			product.setCreateTime(new Date());
			product.setUpdateTime(new Date());
			agentProductMapper.insertSelective(product);
		} else {
			product.setId(exist.getId());
			product.setCreateTime(exist.getCreateTime());
			product.setUpdateTime(exist.getUpdateTime());
		}
	}

	private AgentProduct getProductByName(String name) {
		AgentProductCriteria criteria = new AgentProductCriteria();
		criteria.createCriteria().andNameEqualTo(name);
		List<AgentProduct> products = agentProductMapper.selectByExample(criteria);
		if (products != null && products.size() > 0) {
			return products.get(0);
		}
		return null;
	}

	/**
	 * True when no merchant user has this exact username.
	 */
	private boolean checkUserName(String userName) {
		AgentMerchantUserCriteria merchantUserCriteria = new AgentMerchantUserCriteria();
		merchantUserCriteria.createCriteria().andUsernameEqualTo(userName);
		List<AgentMerchantUser> merchantUser = merchantUserMapper.selectByExample(merchantUserCriteria);
		return merchantUser.size() == 0;
	}

	/**
	 * 根据收银员和设别id查询
	 */
	@Override
	public List<MerchantComponentCommon> getPrioritiesByCashierAndPlat(Long id, String token) throws Exception {

		
		// Loads the cashier's components for the platform and caches them in Redis under the
		// token, so later requests can read them without another query.
		List<MerchantComponentCommon> merchantComponentList = merchantComponentComMapper.getPrioritiesByCashierAndPlat(id);
		if(null != merchantComponentList && merchantComponentList.size() >=0){
			// Serialised with JSON-lib as an array string. refreshTokenExpire writes the same form
			// under the same key.
			String str = JSONArray.fromObject(merchantComponentList).toString();
			// Kept 30 days under "COMPONENLIST-" plus the token. loginOut deletes this key, and
			// newAppLoginExecute shortens its lifetime afterwards.
			redisTemplate.opsForValue().set("COMPONENLIST-" + token, str, 30L, TimeUnit.DAYS);
			return merchantComponentList;
		}else{
			throw new ComponentException();
		}
		
	}

	/**
	 * 根据收银员id查询组件列表
	 */
	@Override
	public List<MerchantComponentCommon> getPrioritiesByCashier(Long id) {
		// Plain mapper delegate; nothing is cached, unlike the method above.
		return merchantComponentComMapper.getPrioritiesByCashier(id);
	}

	/**
	 * 查询最新版本
	 */
	@Override
	public AgentAppVersion appVersion() throws Exception {
		// Reads only one row, ordered by id descending, so the newest-inserted version is
		// returned, or null when the table is empty.
		AgentAppVersionCriteria criteria = new AgentAppVersionCriteria();
		Page page = new Page();
		page.setLimit(1);
		criteria.setPage(page);
		criteria.setOrderByClause("id desc");
		List<AgentAppVersion> appVersions = appVersionMapper.selectByExample(criteria);
		return (appVersions == null || appVersions.size() <= 0 )? null : appVersions.get(0);
	}
/**
 * 设置push参数
 */
	@Override
	@Transactional
	public void saveMerchantCID(Long merchantId, String cid) {
		// Stores the push id on the merchant. A missing merchant is ignored without an error.
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(merchantId);
		if (merchant != null) {
			merchant.setCid(cid);
			merchantMapper.updateByPrimaryKeySelective(merchant);
		}
	}
	/**
	 * 修改商户资料信息
	 */
	@Override
	@Transactional
	public void setMerchantInfo(Long merchantUserId,UpdateMerchantInfoDTO merchantInfo) throws Exception {
		// A null request throws MissingArgumentException. An unknown user throws
		// MerchantUserNotExistsException, and an unknown merchant throws
		// MerchantNotExistsException.
		if (merchantInfo != null) {
			//获取商户用户信息
			AgentMerchantUser merchantUser = merchantUserMapper.selectByPrimaryKey(merchantUserId);
			if (merchantUser == null) {
				throw new MerchantUserNotExistsException();
			}
			//获取商户信息
			AgentMerchant merchants = merchantMapper.selectByPrimaryKey(merchantUser.getMerchantId());
			if (merchants != null) {
				String contact = merchantInfo.getContact();
				String mobilePhone = merchantInfo.getMobilePhone();
				String logoUrl = merchantInfo.getLogoUrl();
				String goodsDescription = merchantInfo.getGoodsDescription();
				// Null fields keep their stored value. An empty string is written as given,
				// because only null is skipped.
				if (contact != null) {
					merchants.setContact(contact);
				}
				if (mobilePhone != null) {
					merchants.setMobilePhone(mobilePhone);
				}
				if (logoUrl != null) {
					merchants.setLogoUrl(logoUrl);
				}
				if (goodsDescription != null) {
					merchants.setGoodsDescription(goodsDescription);
				}
				// The update time is refreshed even when every field was null and nothing else
				// changed.
				merchants.setUpdateTime(new Date());
				merchantMapper.updateByPrimaryKeySelective(merchants);
			} else {
				throw new MerchantNotExistsException();
			}
		} else {
			throw new MissingArgumentException();
		}
	}

	@Override
	public UpdateMerchantInfoDTO getMerchantInfo(Long userId) throws Exception {
		// Builds the profile DTO from the user's merchant. It throws when the user or the merchant
		// is missing, instead of returning null.
		AgentMerchantUser merchantUser = merchantUserMapper.selectByPrimaryKey(userId);
		if (merchantUser != null) {
			AgentMerchant merchant = merchantMapper.selectByPrimaryKey(merchantUser.getMerchantId());
			if (merchant != null) {
				UpdateMerchantInfoDTO updateMerchantInfoDTO = new UpdateMerchantInfoDTO();
				updateMerchantInfoDTO.setName(merchant.getName());
				updateMerchantInfoDTO.setContact(merchant.getContact());
				updateMerchantInfoDTO.setMobilePhone(merchant.getMobilePhone());
				updateMerchantInfoDTO.setGoodsDescription(merchant.getGoodsDescription());
				updateMerchantInfoDTO.setLogoUrl(merchant.getLogoUrl());
				updateMerchantInfoDTO.setId(merchant.getId());
				return updateMerchantInfoDTO;
			} else {
				throw new MerchantNotExistsException();
			}
		} else {
			throw new MerchantUserNotExistsException();
		}
	}

	@Override
	public String getPhoneByUsername(String username) throws Exception {
		// The empty string is the result when the user is unknown or has no phone at all.
		String phone = "";
		MerchantUserCommon merchantUserCommon = merchantUserComMapper.getPhoneByUsername(username);
		if(null != merchantUserCommon){
			// The store user's phone takes precedence. The merchant phone is used only when the
			// store user has none.
			if(null != merchantUserCommon.getStoreUserPhone()){
				return merchantUserCommon.getStoreUserPhone();
			}else if(null != merchantUserCommon.getMerchantPhone()){
				return merchantUserCommon.getMerchantPhone();
			}
		}
		return phone;
		
	}
	
	@Override
	public String getCode(String phone) throws Exception {
		// Sends the generated code by SMS through redisService with type 2, and returns it to the
		// caller. It is not stored in Redis here, unlike in phoneCheck.
		String code = RandomNum.getCode();
		CodeMsg codeMsg = new CodeMsg(code);
		redisService.pushRongLianSMS(phone,2,codeMsg,code);
		return code;
	}

	@Override
	public void updatePwd(String password, String username) throws Exception {
		// Format is checked first, so a malformed password never touches the database.
		if (!RegularCheck.checkStringStandard(password)) {
			throw new PasswordFormatErrorException();
		}
		// Reuses the phone lookup query only to get the user record. An unknown username gives
		// null, and the next line then fails.
		MerchantUserCommon merchantUser = merchantUserComMapper.getPhoneByUsername(username);
		merchantUser.setPassword(DigestUtils.md5Hex(password));
		merchantUserComMapper.updatePwd(merchantUser);
	}
	
	
	/**
	 * Keeps at most one token row per terminal code and user, then returns that row through the
	 * custom mapper.
	 */
	private AgentClientToken getTokenByMacCodeAndUserId(String macCode, Long userId) throws TokenNotExistsException {

		InClientTokenExample inClientTokenExample = new InClientTokenExample();
		// A blank terminal code is matched as the empty string in this cleanup query.
		inClientTokenExample.createCriteria().andMacCodeEqualTo(StringUtils.isBlank(macCode) ? "" : macCode)
				.andMerchantUserIdEqualTo(userId);
		List<InClientToken> inClientTokens = inClientTokenMapper.selectByExample(inClientTokenExample);
		// 同一终端同一用户只保留一条记录
		if(inClientTokens.size()>1){
			// Keeps the first row returned and deletes the rest by primary key. With three rows,
			// two deletes run.
			inClientTokens.stream().skip(1).forEach(duplicate -> inClientTokenMapper.deleteByPrimaryKey(duplicate.getId()));
		}
		// The final lookup passes macCode as received. It returns null when the user has no row
		// for this terminal, which makes validateLogin insert one.
		return agentClientTokenComMapper.getTokenByMacCodeAndUserId(macCode, userId);
	}

	/**
	 * Removes the push id from every token row that carries it, so after a login only the row
	 * written by validateLogin holds it. A null cid does nothing.
	 */
	public void clearCid(String cid) {
		if(null != cid){
			try{
			InClientTokenExample inClientTokenExample = new InClientTokenExample();
			inClientTokenExample.createCriteria().andCidEqualTo(cid);
			List<InClientToken> inClientTokens = inClientTokenMapper.selectByExample(inClientTokenExample);
			// Each matched row is rewritten with updateByPrimaryKey and a null cid; the other
			// columns are written back unchanged.
			for(InClientToken inClientToken : inClientTokens){
				inClientToken.setCid(null);
				inClientTokenMapper.updateByPrimaryKey
				(inClientToken);
			}
			}catch(TokenNotExistsException e){
				
			}
		}
	}
	
	/**
	 * Builds a token from the user id and a random UUID without dashes, then MD5-hashes the
	 * result. For user 42, the string "42" followed by 32 hex characters becomes a 32-character
	 * lowercase hex token.
	 */
	public String generateToken(Long userId) {

		String token = userId.toString() + UUID.randomUUID().toString().replace("-", "").toLowerCase();
		return DigestUtils.md5Hex(token);
	}
	/**
	 * 商户用户登录
	 */
	@Override
	@Transactional
	public String validateLogin(Long userId, String macCode, String cid, Byte deviceType) {
		// Creates the token, reuses or creates the token row for this terminal and user, and
		// caches both the token row and a member summary in Redis for 30 days. The token is
		// generated fresh on every call, so each login invalidates the previous token for the same
		// terminal.
		String tokenVal = generateToken(userId);
		redisTemplate.opsForHash();
		// Must run before the row is written. Otherwise the cid set below would be cleared again
		// from this same row.
		clearCid(cid);
		// A push id without a device type defaults to type 1. With no cid, a null device type is
		// stored as null.
		if (cid != null && deviceType == null) {
			deviceType = 1;
		}
		//通过终端号和用户id获取token表
		AgentClientToken clientToken = getTokenByMacCodeAndUserId(macCode, userId);
		if (clientToken != null) {
			// Deletes the old token's Redis entry so the previous token no longer resolves on this
			// terminal.
			redisTemplate.delete(clientToken.getToken());
			clientToken.setMerchantUserId(userId);
			clientToken.setCid(cid);
			clientToken.setToken(tokenVal);
			clientToken.setCreateTime(new Date());
			clientToken.setDeviceType(deviceType);
			// Full-row update. The stored terminal code is kept, while the token, cid, time and
			// device type are replaced.
			agentClientTokenMapper.updateByPrimaryKey(clientToken);
			// The whole token row is stored as JSON under the token. loginOut, refreshTokenExpire
			// and synchronizeVersion read it back from there.
			redisTemplate.opsForValue().set(tokenVal, JSON.toJSONString(clientToken));
			redisTemplate.expire(tokenVal, 30L, TimeUnit.DAYS);
			
			// The member value caches ids that later requests need: merchant, store user, store,
			// terminal type and terminal code.
			ClientMemberValue clientMemberValue = new ClientMemberValue();
			MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
			// Users without a merchant or store-user link cache null for that id.
			Long merchantId = merchantUser.getMerchantId()!= null ?merchantUser.getMerchantId().getId(): null;
			Long storeUserId = merchantUser.getStoreUserId() !=null ? merchantUser.getStoreUserId().getId(): null;
			// Only store-level users get a storeId. It is resolved through the store-user record.
			if(merchantUser.getStoreUserId() != null){
				StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
				if(storeUser != null){
					Long storeId = storeUser.getStoreId().getId();
					clientMemberValue.setStoreId(storeId);
				}
			}
			
			clientMemberValue.setMerchantUserId(userId);
			clientMemberValue.setMerchantId(merchantId);
			clientMemberValue.setStoreUserId(storeUserId);
			clientMemberValue.setTerminalType(deviceType);
			clientMemberValue.setTerminalNum(macCode);
			
			// Stored under "memberValue" plus the token, with the same 30-day lifetime as the
			// token entry.
			redisTemplate.opsForValue().set("memberValue" + tokenVal, JSON.toJSONString(clientMemberValue));
			redisTemplate.expire("memberValue" + tokenVal, 30L, TimeUnit.DAYS);
			
		} else {
			// First login from this terminal for this user, so a new row is inserted with the
			// terminal code.
			AgentClientToken newAgentClientToken = new AgentClientToken();
			newAgentClientToken.setMerchantUserId(userId);
			newAgentClientToken.setToken(tokenVal);
			newAgentClientToken.setCreateTime(new Date());
			newAgentClientToken.setMacCode(macCode);
			newAgentClientToken.setCid(cid);
			newAgentClientToken.setDeviceType(deviceType);
			agentClientTokenMapper.insertSelective(newAgentClientToken);
			redisTemplate.opsForValue().set(tokenVal, JSON.toJSONString(newAgentClientToken));
			redisTemplate.expire(tokenVal, 30L, TimeUnit.DAYS);

			// Builds the same member value as the branch above, so both branches leave identical
			// Redis keys.
			ClientMemberValue clientMemberValue = new ClientMemberValue();
			MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
			Long merchantId = merchantUser.getMerchantId()!= null ?merchantUser.getMerchantId().getId(): null;
			Long storeUserId = merchantUser.getStoreUserId() !=null ? merchantUser.getStoreUserId().getId(): null;
			if(merchantUser.getStoreUserId() != null){
				StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
				if(storeUser != null){
					Long storeId = storeUser.getStoreId().getId();
					clientMemberValue.setStoreId(storeId);
				}
			}
			
			clientMemberValue.setMerchantUserId(userId);
			clientMemberValue.setMerchantId(merchantId);
			clientMemberValue.setStoreUserId(storeUserId);
			clientMemberValue.setTerminalType(deviceType);
			clientMemberValue.setTerminalNum(macCode);
			
			redisTemplate.opsForValue().set("memberValue" + tokenVal, JSON.toJSONString(clientMemberValue));
			redisTemplate.expire("memberValue" + tokenVal, 30L, TimeUnit.DAYS);

		}
		// The caller uses this token to read the merchant user id back through redisService.
		return tokenVal;
	}

	@Override
	@Transactional
	public void loginOut(String token) throws Exception {
		// A token with no Redis entry is treated as already logged out, and the call returns
		// without error.
		if (redisTemplate.opsForValue().get(token)==null) {
			return;
		}
		AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(token), AgentClientToken.class );
		// The row is deleted by terminal code and token taken from the cached JSON, not from the
		// database.
		agentClientTokenComMapper.deleteToken(tokenVo.getMacCode(), tokenVo.getToken());
		// The token value inside the JSON equals the key, so this removes the entry just read.
		redisTemplate.delete(tokenVo.getToken());
		String comLoken = "COMPONENLIST-"+tokenVo.getToken();
		// Clears the cached component list stored by getPrioritiesByCashierAndPlat under the same
		// token.
		redisTemplate.delete(comLoken);

	}

	/**
	 * Returns the merchant's app credentials, creating them on first call. Errors are printed and
	 * rethrown, so the transaction rolls back any insert.
	 */
	@Override
	@Transactional
	public AliForKey getKey(Long userId) throws Exception {
		try {
			// The merchant id comes from the caller's profile, so each user sees only its own
			// merchant's key.
			MerchantUserCommon userCommon = getMyInfo(userId);
			AgentMerchantKeyCriteria agentMerchantKeyCriteria = new AgentMerchantKeyCriteria();
			agentMerchantKeyCriteria.createCriteria().andMerchantIdEqualTo(userCommon.getMerchantId());
			List<AgentMerchantKey> list = agentMerchantKeyMapper.selectByExample(agentMerchantKeyCriteria);
			AliForKey aliForKey;
			if (list==null || list.isEmpty()) {
				String merchantNum = RandomDigital.getMerchantRandomNum(userCommon.getMerchantId());
				// The app id is "hf", then the merchant number from RandomDigital, then four
				// random digits. The secret is 32 random characters from randomNumberAll.
				String appid = "hf"+merchantNum+RandomDigital.randomNumber(4);
				String appsecret = RandomDigital.randomNumberAll(32);
				AgentMerchantKey agentMerchantKey = new AgentMerchantKey();
				agentMerchantKey.setAppid(appid);
				agentMerchantKey.setAppsecret(appsecret);
				agentMerchantKey.setMerchantId(userCommon.getMerchantId());
				agentMerchantKey.setCreateTime(new Date());
				agentMerchantKey.setUpdateTime(new Date());
				agentMerchantKeyMapper.insertSelective(agentMerchantKey);
				aliForKey = new AliForKey();
				aliForKey.setAppId(agentMerchantKey.getAppid());
				aliForKey.setAppSecret(agentMerchantKey.getAppsecret());
			}else {
				aliForKey = new AliForKey();
				// When rows exist, the first row returned is used and nothing is regenerated.
				aliForKey.setAppId(list.get(0).getAppid());
				aliForKey.setAppSecret(list.get(0).getAppsecret());
			}
			
			return aliForKey;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Regenerates only the secret. The app id stays the same, so clients keep their id and must
	 * take up the new secret.
	 */
	@Override
	@Transactional
	public AliForKey setKey(Long userId) throws Exception {
		try {
			MerchantUserCommon userCommon = getMyInfo(userId);
			AgentMerchantKeyCriteria agentMerchantKeyCriteria = new AgentMerchantKeyCriteria();
			agentMerchantKeyCriteria.createCriteria().andMerchantIdEqualTo(userCommon.getMerchantId());
			List<AgentMerchantKey> list = agentMerchantKeyMapper.selectByExample(agentMerchantKeyCriteria);
			// Throws AliKeyNotExistException unless exactly one key row exists. A merchant must
			// call getKey before it can reset.
			if (list.size()!=1) {
				throw new AliKeyNotExistException();
			}
			AgentMerchantKey agentMerchantKey = list.get(0);
			String key = RandomDigital.randomNumberAll(32);
			agentMerchantKey.setAppsecret(key);
			// Full-row update carrying the new secret; the other columns are written back as read.
			agentMerchantKeyMapper.updateByPrimaryKey(agentMerchantKey);
			AliForKey aliForKey = new AliForKey();
			aliForKey.setAppId(agentMerchantKey.getAppid());
			aliForKey.setAppSecret(key);
			return aliForKey;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * One-time forced change of username and password. Checks run in this order: non-empty inputs,
	 * formats, equality, free username, then the permission counter.
	 */
	@Override
	@Transactional
	public void forceUpdatePassword(Long merchantUserId, String name, String newPassword, String verifyPassword)
			throws Exception {
		//业务校验
		if(null != newPassword && !"".equals(newPassword)){
			if(null!=name && !"".equals(name)){
				if(null!=verifyPassword && !"".equals(verifyPassword)){
					if(!RegularCheck.checkStringStandard(newPassword)){
						throw new OtherException("新密码必须是6-16位字母+数字组合!");
					}
					if(!RegularCheck.checkStringStandard(verifyPassword)){
						throw new OtherException("确认密码必须是6-16位字母+数字组合!");
					}
					if(!newPassword.equals(verifyPassword)){
						throw new OtherException("新密码与确认密码不相等");
					}
					
					// The username goes through the same format check as the passwords.
					if(!RegularCheck.checkStringStandard(name)){
						throw new OtherException("用户名必须是6-16位数字或者字母组成");
					}
					MerchantUserCommon merchantUserCommon = new MerchantUserCommon();
					merchantUserCommon.setId(merchantUserId);
					merchantUserCommon.setUsername(name);
					//验证名是否存在
					List<MerchantUserCommon> agentMerchantUsers = merchantUserComMapper.checkMerchantName(merchantUserCommon);
					if(!(agentMerchantUsers.size()==0)){
						throw new OtherException("用户名已存在");
					}
					//是否有权限修改
					AgentMerchantUser merchantUsers = merchantUserMapper.selectByPrimaryKey(merchantUserId);
					// Throws when editUsernameCount is 0, that is, after the one-time change has
					// already been used.
					if(!(merchantUsers.getEditUsernameCount()!=0)){
						throw new OtherException("没有修改权限");
					}
					//修改用户信息
					AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
					agentMerchantUser.setId(merchantUserId);
					agentMerchantUser.setUsername(name);
					agentMerchantUser.setPassword(DigestUtils.md5Hex(newPassword));
					// Resets the counter to 0 in the same selective update that writes the new
					// name and hash, so the next call is refused.
					agentMerchantUser.setEditUsernameCount(0);
					merchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
				}else{
					throw new OtherException("确认密码不能为空");
				}
			}else{
				throw new OtherException("用户名不能为空");
			}
		}else{
			throw new OtherException("新密码不能为空");
		}
	}

	/**
	 * Changes the password after checking the current one. The checks on the new password run
	 * before the database is read.
	 */
	@Override
	@Transactional
	public void updatePassword(Long merchantUserId, String wornPassword, String newPassword, String verifyPassword)
			throws Exception {
		if(null != wornPassword && !"".equals(wornPassword)){
			if(null != newPassword && !"".equals(newPassword)){
				if(null != verifyPassword && !"".equals(verifyPassword)){
					if(!RegularCheck.checkStringStandard(newPassword)){
						throw new OtherException("新密码必须是6-16位字母+数字组合!");
					}
					if(!RegularCheck.checkStringStandard(verifyPassword)){
						throw new OtherException("确认密码必须是6-16位字母+数字组合!");
					}
					if(!newPassword.equals(verifyPassword)){
						throw new OtherException("新密码与确认密码不相等");
					}
					AgentMerchantUser agentMerchantUsers = merchantUserMapper.selectByPrimaryKey(merchantUserId);
					// The stored hash is compared with the MD5 of the supplied old password. A
					// mismatch throws "原密码不正确".
					if(!agentMerchantUsers.getPassword().equals(DigestUtils.md5Hex(wornPassword))){
						throw new OtherException("原密码不正确");
					}
					// A fresh object carrying only the id and hash, so the selective update
					// touches only the password column.
					AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
					agentMerchantUser.setId(merchantUserId);
					agentMerchantUser.setPassword(DigestUtils.md5Hex(newPassword));
					merchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
				}else{
					throw new OtherException("确认密码不能为空");
				}
			}else{
				throw new OtherException("新密码不能为空");
			}
		}else{
			throw new OtherException("原密码不能为空");
		}
	}

	/**
	 * Returns true when the password's MD5 equals the stored hash, and false otherwise. Empty
	 * input throws instead of returning false.
	 */
	@Override
	public Boolean checkRefundPassword(Long merchantUserId, String password) throws Exception {
		if(null != password && !"".equals(password)){
			if(null != merchantUserId && !"".equals(merchantUserId)){
				AgentMerchantUser agentMerchantUsers = merchantUserMapper.selectByPrimaryKey(merchantUserId);
				DigestUtils.md5Hex(password);			
				// Compared against the merchant user's login password, so the refund check uses
				// that same password.
				if(agentMerchantUsers.getPassword().equals(DigestUtils.md5Hex(password))){
					return true;
				}else{
					return false;
				}
			}else{
				throw new OtherException("参数异常");
			}
		}else{
			throw new OtherException("密码不能为空");
		}
	}

	@Override
	public String usernameCheck(String name) throws Exception {
		if(!"".equals(name) && name != null){
			String phone = "";
			MerchantUserCommon merchantUserCommon = merchantUserComMapper.getPhoneByUsername(name);
			if(null != merchantUserCommon){
				// Same precedence as getPhoneByUsername: store-user phone first, then merchant
				// phone.
				if(null != merchantUserCommon.getStoreUserPhone()){
					phone = merchantUserCommon.getStoreUserPhone();
				}else if(null != merchantUserCommon.getMerchantPhone()){
					phone = merchantUserCommon.getMerchantPhone();
				}
			}
			if(phone != null && !"".equals(phone)){
				return phone;
			}else{
				throw new OtherException("帐号不存在或错误请重新输入");
			}
		}else{
			throw new OtherException("帐号不能为空");
		}
	}

	/**
	 * Sends an SMS code to phone after confirming it belongs to username. It rate-limits sends
	 * through a Redis hash keyed by the phone number, with "code" and "time" fields.
	 */
	@Override
	public void phoneCheck(String phone, String username) throws Exception {
		HashOperations<String, Object, Object> hashOperations = redisTemplate.opsForHash();
		String userPhone = "";
		if(!"".equals(username) && username != null){
			if(!"".equals(phone) && phone != null){
				MerchantUserCommon merchantUserCommon = merchantUserComMapper.getPhoneByUsername(username);
				if(null != merchantUserCommon){
					if(null != merchantUserCommon.getStoreUserPhone()){
						userPhone = merchantUserCommon.getStoreUserPhone();
					}else if(null != merchantUserCommon.getMerchantPhone()){
						userPhone = merchantUserCommon.getMerchantPhone();
					}
				}
				
				// The phone must equal the account's phone exactly. An account with no phone gives
				// the empty string, which never equals a non-empty input.
				if(phone.equals(userPhone)){
					hashOperations.get(phone, "code");
					// The time field holds the last send moment as yyyyMMddHHmmss text.
					Object timeCheck = hashOperations.get(phone, "time");
				    Calendar c = Calendar.getInstance();
				    if(timeCheck!=null){
				    	c.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(timeCheck.toString()));
				    	Date taime = new Date();
				        // Whole seconds since the last send. Example: last send 12:00:00; at
				        // 12:00:30 the interval is 30 and the call throws; at 12:00:46 it is 46
				        // and a new code is sent.
				        long interval = (taime.getTime() - c.getTimeInMillis()) / 1000;
				        if(interval <46){
				        	throw new OtherException("获取验证码太频繁请稍后获取");
				        }
				    }
					String code = RandomNum.getCode();
					CodeMsg codeMsg = new CodeMsg(code);
					// The SMS is pushed before the code is stored, with the same message type 2
					// that getCode uses.
					redisService.pushRongLianSMS(phone,2,codeMsg,code);
					if(null != code && !code.equals("")){
						// The new code replaces any earlier one, so only the latest code passes
						// codeCheck and forgetPwdAlter.
						hashOperations.put(phone, "code", code);
						log.info("\n\n 手机:<"+phone+"> \n\n");
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式  
						Date date = new Date();// 获取当前时间  
						String str = simpleDateFormat.format(date); // 格式化当前时间  
						// The send time is recorded in the same format the interval check parses.
						hashOperations.put(phone, "time", str);
						BoundHashOperations<String, Object, Object> ops = redisTemplate.boundHashOps(phone);
						// The whole hash expires at the time DateUtils.dateOperation(15, "minute",
						// now) returns. Each send moves the expiry, so code and time disappear
						// together.
						ops.expireAt(DateUtils.dateOperation(15, "minute", new Date()));
					}else{
						throw new OtherException("验证码短信发送错误");
					}
				}else{
					throw new OtherException("手机号错误与帐号不匹配请重新输入");
				}
			}else{
				throw new OtherException("手机号不能为空");
			}
		}else{
			throw new OtherException("帐号不能为空");
		}
	}

	/**
	 * Checks a code against the phone's hash without consuming it. Only forgetPwdAlter deletes the
	 * fields.
	 */
	@Override
	public void codeCheck(String phone, String code) throws Exception {
		HashOperations<String, Object, Object> hashOperations = redisTemplate.opsForHash();
		if(!"".equals(code) && code != null){
			if(!"".equals(phone) && phone != null){
				Object codeCheck = hashOperations.get(phone, "code");
				// A missing or expired hash gives null, which never equals a non-empty code, so
				// that case reports "输入验证码有误".
				if(code.equals(codeCheck)){
					if(!"".equals(codeCheck) && codeCheck != null){
						
					}else{
						throw new OtherException("验证码已过时,请重新获取");
					}
				}else{
					throw new OtherException("输入验证码有误");
				}
			}else{
				throw new OtherException("手机号不能为空");
			}
		}else{
			throw new OtherException("验证码不能为空");
		}
	}

	/**
	 * Resets the password by SMS code. It needs a stored code, a phone matching the account, two
	 * equal non-empty passwords, the right code and a valid format.
	 */
	@Override
	public void forgetPwdAlter(String username, String code, String phone, String newPassword, String verifyPassword)
			throws Exception {
		HashOperations<String, Object, Object> hashOperations = redisTemplate.opsForHash();
		Object codeCheck = hashOperations.get(phone, "code");
		// No stored code means phoneCheck was not called or the hash expired, and the user is
		// asked to request one.
		if(codeCheck == null || "".equals(codeCheck)){
			throw new OtherException("请获取验证码");
		}
		// getPhoneByUsername returns "" for an unknown user, so the phone comparison rejects
		// unknown accounts too.
		if(!phone.equals(getPhoneByUsername(username))){
			throw new OtherException("手机号错误与帐号不匹配请重新输入");
		}
		if(null != newPassword && !"".trim().equals(newPassword)){
			if(null != verifyPassword && !"".trim().equals(verifyPassword)){
				if(!newPassword.equals(verifyPassword)){
					throw new OtherException("两次密码输入不一致");
				}
				// The code is compared only after the password checks, so an empty password is
				// reported before a wrong code.
				if(codeCheck != null && codeCheck.equals(code)){
					if(!RegularCheck.checkStringStandard(newPassword)){
						throw new PasswordFormatErrorException();
					}
					// updatePwd checks the format again and writes the new hash for the username.
					updatePwd(newPassword,username);
					// Removing both fields makes the code single-use and clears the 46-second send
					// limit.
					hashOperations.delete(phone, "code");
					hashOperations.delete(phone, "time");
				}else{
					throw new OtherException("验证码有误");
				}
			}else{
				throw new OtherException("确认密码不能为空");
			}
		}else{
			throw new OtherException("新密码不能为空");
		}
	}
	/**
	 * Extends the token and the cached component list with a lifetime chosen by login type, and
	 * refreshes the token's createTime.
	 */
	@Override
	public void refreshTokenExpire(Long id, String token) throws Exception {
		// Assumes the token key exists. The method has no early return for a missing entry, unlike
		// loginOut.
		AgentClientToken clientToken = JSONObject.parseObject(redisTemplate.opsForValue().get(token),
				AgentClientToken.class);
		clientToken.setCreateTime(new Date());
		int timeout;
		TimeUnit timeUnit;
		// The new-app marker is written by newAppLoginExecute. Its presence switches the unit to
		// Constants.APP_TOKEN_TIME_UNIT with the same count of 30.
		if(redisTemplate.hasKey("MERCHANT_IS_NEW_APP_" + token)){
			//新的app登陆
			timeout = 30;
			timeUnit= Constants.APP_TOKEN_TIME_UNIT;
		}else{
			timeout = 30;
			timeUnit= TimeUnit.DAYS;
		}
		// Rewrites the token JSON with the new createTime and the chosen lifetime in one call.
		redisTemplate.opsForValue().set(token, JSON.toJSONString(clientToken),timeout,timeUnit);			
		// The component list is read again from the database, so role changes since login take
		// effect on refresh.
		List<MerchantComponentCommon> merchantComponentList = merchantComponentComMapper.getPrioritiesByCashierAndPlat(id);
		if(null != merchantComponentList && merchantComponentList.size() >=0){
			String str = JSONArray.fromObject(merchantComponentList).toString();
			// The local token variable is reassigned to the component key. Nothing after this line
			// uses the plain token.
			token = "COMPONENLIST-"+token;
			redisTemplate.opsForValue().set(token, str, timeout, timeUnit);
		}else{
			throw new ComponentException();
		}

	}

	/**
	 * Login without captcha or lockout. A wrong password returns an unsuccessful result with a
	 * message rather than throwing.
	 */
	@Override
	public LoginResultDto oldAppLoginExecute(LoginRequestDTO requestDto) throws Exception {
		if(requestDto.getPassword() == null||requestDto.getUsername() == null){
			throw new OtherException("账号或密码不能为空");
		}
		LoginResultDto resultDto = new LoginResultDto(false);
		//验证登录
		MerchantUserCommon source = login(requestDto.getUsername(), requestDto.getPassword(), requestDto.getEncryptPwd());
		// 用户名密码正确
		if (null != source) {
			// Order matters: validateLogin must store the token before redisService can resolve
			// the user id from it on the next line.
			String token = validateLogin(source.getId(), requestDto.getMacCode(), requestDto.getCid(), requestDto.getDeviceType());
			// Caches the component list under the new token for 30 days.
			getPrioritiesByCashierAndPlat(redisService.getMerchantUserID(token),token);
			resultDto.setSuccess(true);
			resultDto.setToken(token);
		} else {
			resultDto.setMsg("用户名或密码错误");
		}
		return resultDto;

	}

	/**
	 * Login with captcha and a failure counter. Three failures inside the counter window lock the
	 * username for 30 minutes.
	 */
	@Override
	public LoginResultDto newAppLoginExecute(LoginRequestDTO requestDto) throws Exception {		
		if(requestDto.getPassword() == null||requestDto.getUsername() == null){
			throw new OtherException("账号或密码不能为空");
		}
		LoginResultDto resultDto = new LoginResultDto(false);
		//验证是否被锁
		if(redisTemplate.hasKey(requestDto.getUsername() + "_MERCHANT_LOCKED")){
			resultDto.setMsg("账号已锁定，请30分钟后再尝试");
			return resultDto;
		}
		//验证验证码
		String code = redisTemplate.opsForValue().get("MERCHANT_KCAPTCHA_" + requestDto.getMacCode());
		//验证登录
		MerchantUserCommon source = login(requestDto.getUsername(), requestDto.getPassword(), requestDto.getEncryptPwd());
		// Success needs both valid credentials and a matching captcha. login runs even when the
		// captcha is wrong, but its result then counts as a failure.
		if (null != source && code != null && code.equals(requestDto.getCode()) ) {
			// A success clears the failure counter before the token is issued.
			successExecute(requestDto.getUsername());
			String token = validateLogin(source.getId(), requestDto.getMacCode(), requestDto.getCid(), requestDto.getDeviceType());			
			getPrioritiesByCashierAndPlat(redisService.getMerchantUserID(token),token);
			// Overrides the 30-day lifetimes set in validateLogin and
			// getPrioritiesByCashierAndPlat with the app unit; the memberValue key keeps its 30
			// days.
			redisTemplate.expire(token, 30L, Constants.APP_TOKEN_TIME_UNIT);
			redisTemplate.expire("COMPONENLIST-"+token, 30L, Constants.APP_TOKEN_TIME_UNIT);
			// The marker tells refreshTokenExpire to keep using the app unit for this token.
			redisTemplate.opsForValue().set("MERCHANT_IS_NEW_APP_" + token, "true", 30L, Constants.APP_TOKEN_TIME_UNIT);
			resultDto.setSuccess(true);
			resultDto.setToken(token);
		} else {
			// Counts the failure and builds a message naming the cause, using the captcha read
			// above.
			String msg = failExecute(requestDto.getUsername(), requestDto.getCode(), code);
			resultDto.setMsg(msg);
		}
		return resultDto;
	}
	/**
	 * Counts a failed login in Redis and returns the user message. The count resets 15 minutes
	 * after the first failure, not after the last one.
	 */
	private String failExecute(String username,String code,String rightCode){
		// 如果是第一次登录失败的话把错误时间放入
		Boolean isSuccess = redisTemplate.opsForValue().setIfAbsent(username + "_MERCHANT_ERROR_TIME", String.valueOf(new Date().getTime()));
		if (isSuccess) {
			redisTemplate.expire(username + "_MERCHANT_ERROR_TIME", 15L, TimeUnit.MINUTES);
			// The counter starts at 1 with the same 15-minute life as the time key.
			redisTemplate.opsForValue().set(username + "_MERCHANT_ERROR", String.valueOf(1), 15L, TimeUnit.MINUTES);
		}else {
			// Later failures increment the counter, which keeps its original expiry.
			redisTemplate.opsForValue().increment(username+"_MERCHANT_ERROR", 1L);
		}

		String times = redisTemplate.opsForValue().get(username+"_MERCHANT_ERROR");
		// Example: failures 1 and 2 return "还可以尝试2次" and "还可以尝试1次"; the third reaches 3, writes
		// the 30-minute lock and returns the lock message.
		if (Integer.parseInt(times) >= 3) {
			redisTemplate.opsForValue().set(username + "_MERCHANT_LOCKED", "false", 30L, TimeUnit.MINUTES);
			return "账号已锁定，请30分钟后再尝试";
		} else {
			// A blank captcha means it expired or was never issued, which is reported before any
			// mismatch.
			if(StringUtils.isBlank(rightCode)){
				return String.format("%s,您还可以尝试%s次", "验证码过期", 3 - Integer.parseInt(times));
			}else{
				if(!rightCode.equals(code)){
					return String.format("%s,您还可以尝试%s次", "验证码错误", 3 - Integer.parseInt(times));
				}else{
					// The captcha matched, so the failure came from the username or password.
					return String.format("%s,您还可以尝试%s次", "用户名或密码错误", 3 - Integer.parseInt(times));
				}
			}
		}					
	}
	/**
	 * Removes both failure keys after a success, so the next failure starts a new window at 1.
	 */
	private void successExecute(String username){
		if (redisTemplate.hasKey(username+ "_MERCHANT_ERROR")) {
			redisTemplate.delete(username+ "_MERCHANT_ERROR");
		}
		if (redisTemplate.hasKey(username+ "_MERCHANT_ERROR_TIME")) {
			redisTemplate.delete(username + "_MERCHANT_ERROR_TIME");
		}
	}

	/**
	 * Records the client version on the token row. The row is reloaded by id so the selective
	 * update starts from current database values, not the cached JSON.
	 */
	@Override
	public void synchronizeVersion(String token, String version) {
		AgentClientToken clientToken = JSONObject.parseObject(redisTemplate.opsForValue().get(token),AgentClientToken.class);
		clientToken = agentClientTokenMapper.selectByPrimaryKey(clientToken.getId());
		clientToken.setVersion(version);
		agentClientTokenMapper.updateByPrimaryKeySelective(clientToken);
		
	}

	@Override
	public List<AvailableProductList> getAvailableProductList(Long userId, Long merchantId) {
		// Plain delegate; the available products come straight from the component mapper.
		return merchantComponentComMapper.getAvailableProductList(userId, merchantId);
	}

	/**
	 * Updates the store user's profile through the domain model. A null request becomes an empty
	 * object before checking.
	 */
	@Override
	public void storeEditMyDetails(Long userId, MainEditMyDetailsCommon vo) throws Exception {
		vo = vo == null ? new MainEditMyDetailsCommon() : vo;
		MerchantUserCommon muc = getMyInfo(userId);
		// No profile for the id means the caller is not a known user.
		if(muc == null){
			throw new OtherException("非法访问");
		}
		// Only empty strings are rejected. Null values pass these checks and reach enableStoreUser
		// unchanged.
		if("".equals(vo.getMobilePhone())){
			throw new OtherException("手机号码不能为空");
		}
		if("".equals(vo.getRealname())){
			throw new OtherException("姓名不能为空");
		}
		if("".equals(vo.getPortrait())){
			throw new OtherException("头像不能为空");
		}
		if("".equals(vo.getSex())){
			throw new OtherException("性别不能为空");
		}
		// Uses the store-user id from the profile, so a merchant-level user without a store user
		// cannot be resolved here.
		StoreUser storeUse = storeUserRepository.fromId(new StoreUserId(muc.getStoreUserId()));
		// enableStoreUser receives the name, phone, sex mapped through StoreUser.Sex.getSex and
		// the portrait; the repository then persists the changed aggregate.
		storeUse.enableStoreUser(vo.getRealname(), vo.getMobilePhone(), StoreUser.Sex.getSex(vo.getSex()), vo.getPortrait());
		storeUserRepository.update(storeUse);
	}

	/**
	 * Asks the remote control service for the newest version of this project for the given
	 * identifier, and returns its data or throws BaseException.
	 */
	@Override
	public LastestVersionDTO getLastVersion(VersionCondition condition) throws Exception {
		// The project version and product id come from Spring properties. The application name
		// comes from a JVM system property, not from the environment.
		String projectVersion = env.getProperty("project.version");
		// The product id falls back to "0", so only the version and the name can be missing.
		String customerProductId = env.getProperty("CUSTOMER_PRODUCT_ID", "0");
		String projectName = System.getProperty("appName");
		//终端类型
		Integer termial = Terminal.QW.code;
		//终端行业
		Integer profession = TerminalProfession.QW_GENERAL.code;
		// Any blank value stops the call before a request is made.
		if (StringUtils.isBlank(projectVersion) || StringUtils.isBlank(customerProductId) || StringUtils.isBlank(projectName)) {
			throw new BaseException("", "获取服务属性错误");
		}	
		ClientApiResponse<LastestVersionDTO> versionResponse = null;
		// 获取版本更新信息
		String url = String.format("http://control.service.example/api/faceVersion/getLastVersion?projectVersion=%1$s&customerProductId=%2$s&projectName=%3$s&termial=%4$s&profession=%5$s&identifier=%6$s", projectVersion, customerProductId, projectName, termial, profession, condition.getIdentifier());
		// Plain HTTP GET through the shared RestTemplates instance; the body is read as a string.
		String result = RestTemplates.INS.getForObject(url, String.class);
		// Builds the generic type ClientApiResponse<LastestVersionDTO> so Jackson can bind the
		// data field to the DTO.
		JavaType javaType = TypeFactory.defaultInstance().constructParametricType(ClientApiResponse.class, new Class[] { LastestVersionDTO.class });
		versionResponse = objectMapper.readValue(result, javaType);
		log.info("获取的版本内容：{}", JSON.toJSONString(versionResponse));
		// Returns data only on success with a non-null payload. A successful reply with no data
		// also throws "获取最新版本失败".
		if (null != versionResponse && versionResponse.getSuccess() && null != versionResponse.getData()) {
			return versionResponse.getData();
		}
		throw new BaseException("", "获取最新版本失败");
	}
	/**
	 * Registers a device with the control service. It returns normally only when the reply reports
	 * success.
	 */
	@Override
	public void deviceRegister(DeviceRegisterCondition condition) throws IOException {
		// The product id is parsed as an integer from the property, with default "0". A
		// non-numeric value throws NumberFormatException before any request.
		String url = String.format("http://control.service.example/api/device/syn?type=%1$s&productId=%2$s&deviceManufacturerName=%3$s&deviceTerminalId=%4$s&deviceTerminalTypeName=%5$s&deviceTerminalSn=%6$s",
				DeviceOperationTypeEnum.DEVICE_REGISTER.getType(), Integer.parseInt(env.getProperty("CUSTOMER_PRODUCT_ID", "0")), condition.getDeviceManufacturerName(), condition.getDeviceTerminalId(), condition.getDeviceTerminalTypeName(), condition.getDeviceTerminalSn());
		log.info("设备注册请求url：{}",url);
		String result = RestTemplates.INS.getForObject(url, String.class);	
		// The reply is bound with the version DTO type, but only its success flag is read.
		JavaType javaType = TypeFactory.defaultInstance().constructParametricType(ClientApiResponse.class, new Class[] { LastestVersionDTO.class });
		ClientApiResponse<LastestVersionDTO> response = objectMapper.readValue(result, javaType);
		log.info("设备注册：{}", JSON.toJSONString(response));
		if(null != response && response.getSuccess()){
			return;
		}
		throw new BaseException("", "设备注册失败");		
	}

	/**
	 * Links a device to a merchant through the same sync endpoint, with type SYN_MERCHANT and the
	 * merchant id and name added to the query.
	 */
	@Override
	public void synMerchant(DeviceSynMerchantCondition condition) throws IOException {
		String url = String.format("http://control.service.example/api/device/syn?type=%1$s&productId=%2$s&deviceManufacturerName=%3$s&deviceTerminalId=%4$s&deviceTerminalTypeName=%5$s&deviceTerminalSn=%6$s&merchantId=%7$s&merchantName=%8$s",
				DeviceOperationTypeEnum.SYN_MERCHANT.getType(), Integer.parseInt(env.getProperty("CUSTOMER_PRODUCT_ID","0")), condition.getDeviceManufacturerName(), condition.getDeviceTerminalId(), condition.getDeviceTerminalTypeName(), condition.getDeviceTerminalSn(),condition.getMerchantId(),condition.getMerchantName());
		log.info("同步商户请求url：{}",url);
		// Parsed and checked the same way as deviceRegister. A failed reply throws BaseException
		// with the sync message.
		String result = RestTemplates.INS.getForObject(url, String.class);	
		JavaType javaType = TypeFactory.defaultInstance().constructParametricType(ClientApiResponse.class, new Class[] { LastestVersionDTO.class });
		ClientApiResponse<LastestVersionDTO> response = objectMapper.readValue(result, javaType);
		log.info("同步商户：{}", JSON.toJSONString(response));
		if(null != response && response.getSuccess()){
			return;
		}
		throw new BaseException("", "同步商户失败");	
		
	}

}
