/*
 * Manages payment QR codes for app callers. Every public method turns its first argument into a
 * MerchantUserCommon through UserService.getMyInfo, then passes that record's merchant, store and
 * store user ids to the private helpers names, search, create and edit. Reads go through
 * MerchantQrcodeCommonMapper with a MerchantQrcodeCommon condition, and writes go through
 * AgentQrcodeMapper on AgentQrcode rows. Before an update, owned checks that the code belongs to
 * the caller's merchant and, for a caller with a store, to that store. ownStore applies the same
 * rule to a store named in the request.
 */
package com.brivitra.merchant.qrcode.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.qrcode.mvc.dao.MerchantQrcodeCommonMapper;
import com.brivitra.merchant.qrcode.mvc.dao.command.QrcodeCreateCommon;
import com.brivitra.merchant.qrcode.mvc.dao.condition.QrcodeSearchCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodInfo;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodeSearch;
import com.brivitra.merchant.qrcode.mvc.dao.dto.SearchQrcodeNameDto;
import com.brivitra.merchant.qrcode.mvc.service.AppQrcodeService;
import com.brivitra.merchant.qrcode.mvc.service.dto.ResultQrcodeSearchVO;
import com.brivitra.merchant.qrcode.mvc.service.dto.SearchQrcodeNameDtoVO;
import com.brivitra.merchant.qrcode.mvc.service.exception.QrcodeNotExistsException;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.model.AgentQrcode;
import com.brivinia.partner.platform.model.AgentStore;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * APP二维码
 * The Long passed by the app controllers is the logged-in user's id; merchant and store come from that user.
 */
@Service
public class AppQrcodeServiceImpl implements AppQrcodeService {

	/**
	 * Gives each public method the caller's merchant, store and store user ids.
	 */
	@Autowired
	private UserService userService;
	/**
	 * Read side: single info rows, name lists, searches with counts, and store user lists.
	 */
	@Autowired
	private MerchantQrcodeCommonMapper merchantQrcodeCommonMapper;
	/**
	 * Write side: inserts and selective updates, plus the primary-key lookup in owned.
	 */
	@Autowired
	private AgentQrcodeMapper agentQrcodeMapper;
	/**
	 * Used only by ownStore, to read a store's merchant id.
	 */
	@Autowired
	private AgentStoreMapper agentStoreMapper;

	/**
	 * Lists names for the caller's merchant. The storeId argument is used as given as the store
	 * filter, and the plain qrcodeName query runs because no store user is passed.
	 */
	@Override
	public SearchQrcodeNameDtoVO qrcodeName(Long merchantId, Long storeId) throws BaseException {
		return names(userService.getMyInfo(merchantId).getMerchantId(), storeId, null);
	}

	@Override
	public ResultQrcodeSearchVO searchQrcode(Long merchantId, QrcodeSearchCommon vo) throws BaseException {
		// A null condition becomes an empty one, because search reads its page and filters without
		// null checks.
		vo = (vo == null) ? new QrcodeSearchCommon() : vo;
		return search(userService.getMyInfo(merchantId).getMerchantId(), vo.getStoreId(), vo);
	}

	/**
	 * ownStore checks the store named in the request before the insert. A null store id passes
	 * unchecked, and the code is then stored without a store.
	 */
	@Override
	public void createQrcode(Long merchantId, QrcodeCreateCommon vo) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(merchantId);
		create(muc.getMerchantId(), ownStore(muc, vo.getStoreId()), vo);
	}

	/**
	 * ownStore checks the target store, then edit uses owned to check the code itself.
	 */
	@Override
	public void editQrcode(Long merchantId, QrcodeCreateCommon vo) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(merchantId);
		edit(muc, ownStore(muc, vo.getStoreId()), vo);
	}

	@Override
	public ResultQrcodInfo infoQrcode(Long merchantId, Long id) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(merchantId);
		MerchantQrcodeCommon q = merchantQrcodeCommonMapper.info(id);
		// Applies the same rule as owned to the joined row. For example, a caller of merchant 7
		// with no store sees any code of merchant 7. A caller of merchant 7 and store 3 gets
		// QrcodeNotExistsException for a code of store 4 or a code with no store, exactly as for a
		// missing id.
		if (q == null || !q.getMerchantId().equals(muc.getMerchantId())
				|| (muc.getStoreId() != null && !muc.getStoreId().equals(q.getStoreId()))) {
			throw new QrcodeNotExistsException();
		}
		ResultQrcodInfo info = new ResultQrcodInfo();
		info.setId(q.getId());
		// The null check keeps a missing amount null instead of failing on toString.
		info.setAmount(q.getAmount() == null ? null : q.getAmount().toString());
		info.setDetail(q.getDetail());
		info.setEnable(q.getStatus());
		info.setQrcodeName(q.getName());
		info.setRealname(q.getRealname());
		info.setStoreId(q.getStoreId());
		info.setStoreName(q.getStoreName());
		info.setStreUserId(q.getStoreUserId());
		return info;
	}

	@Override
	public void qrcodeStatus(Long merchantId, Long id, Byte status) throws BaseException {
		AgentQrcode q = owned(userService.getMyInfo(merchantId), id);
		// Only id, status and update time are set, so the selective update leaves every other
		// column as it was; status is stored as given.
		AgentQrcode update = new AgentQrcode();
		update.setId(q.getId());
		update.setStatus(status);
		update.setUpdateTime(new Date());
		agentQrcodeMapper.updateByPrimaryKeySelective(update);
	}

	/**
	 * Lists store users under the caller's merchant and store through allUsers; each row's id is
	 * returned as the store user id.
	 */
	@Override
	public List<ResultUserRealname> storeSearchUserRealname(Long storeId) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(storeId);
		MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
		MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
		mqc.setMerchantId(muc.getMerchantId());
		mqc.setStoreId(muc.getStoreId());
		vo.setMerchantQrcodeCommon(mqc);
		List<ResultUserRealname> result = new ArrayList<ResultUserRealname>();
		for (MerchantQrcodeCommon u : merchantQrcodeCommonMapper.allUsers(vo)) {
			ResultUserRealname r = new ResultUserRealname();
			r.setStoreUserId(u.getId());
			r.setRealname(u.getRealname());
			result.add(r);
		}
		return result;
	}

	@Override
	public ResultQrcodeSearchVO storeSearchQrcode(Long storeId, QrcodeSearchCommon vo) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(storeId);
		// The store filter comes from the caller's record, so any store id in the condition is not
		// used.
		return search(muc.getMerchantId(), muc.getStoreId(), (vo == null) ? new QrcodeSearchCommon() : vo);
	}

	@Override
	public void storeCreateQrcode(Long storeId, QrcodeCreateCommon vo) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(storeId);
		// The store comes from the caller's record, so no ownStore check is made.
		create(muc.getMerchantId(), muc.getStoreId(), vo);
	}

	@Override
	public void storeEditQrcode(Long storeId, QrcodeCreateCommon vo) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(storeId);
		// The store comes from the caller's record, and owned in edit still checks the code.
		edit(muc, muc.getStoreId(), vo);
	}

	@Override
	public SearchQrcodeNameDtoVO clientQrcodeName(Long merchantId, Long managerId) throws BaseException {
		// managerId is passed on as the store filter.
		return names(userService.getMyInfo(merchantId).getMerchantId(), managerId, null);
	}

	@Override
	public SearchQrcodeNameDtoVO storeClientQrcodeName(Long storeId) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(storeId);
		return names(muc.getMerchantId(), muc.getStoreId(), null);
	}

	@Override
	public SearchQrcodeNameDtoVO clerkClientQrcodeName(Long clerkId) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(clerkId);
		// Passing the store user id makes names run the search query and keep only that user's
		// codes.
		return names(muc.getMerchantId(), muc.getStoreId(), muc.getStoreUserId());
	}

	/**
	 * Builds a condition with merchant and store only, with no page and no store user. With no
	 * storeUserId it runs qrcodeName. Otherwise it runs search and drops rows belonging to other
	 * store users. For example, storeUserId 5 with rows for users 5, 6 and none keeps only the
	 * first row.
	 */
	private SearchQrcodeNameDtoVO names(Long merchantId, Long storeId, Long storeUserId) {
		MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
		MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
		mqc.setMerchantId(merchantId);
		mqc.setStoreId(storeId);
		vo.setMerchantQrcodeCommon(mqc);
		List<MerchantQrcodeCommon> rows = (storeUserId == null) ? merchantQrcodeCommonMapper.qrcodeName(vo)
				: merchantQrcodeCommonMapper.search(vo);
		List<SearchQrcodeNameDto> list = new ArrayList<SearchQrcodeNameDto>();
		for (MerchantQrcodeCommon q : rows) {
			if (storeUserId != null && !storeUserId.equals(q.getStoreUserId())) {
				continue;
			}
			SearchQrcodeNameDto dto = new SearchQrcodeNameDto();
			dto.setId(q.getId());
			dto.setQrcodeName(q.getName());
			list.add(dto);
		}
		SearchQrcodeNameDtoVO result = new SearchQrcodeNameDtoVO();
		result.setSearchQrcodeNameDto(list);
		return result;
	}

	/**
	 * Counts first and stores the total in the page, then fetches rows only for a nonzero count,
	 * which saves the second query when nothing matches. The condition must not be null.
	 */
	private ResultQrcodeSearchVO search(Long merchantId, Long storeId, QrcodeSearchCommon condition) {
		MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
		// A missing page is replaced by a default Page, which is returned with the total count.
		Page page = (condition.getPage() == null) ? new Page() : condition.getPage();
		MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
		mqc.setMerchantId(merchantId);
		mqc.setStoreId(storeId);
		mqc.setName(condition.getQrcodeName());
		mqc.setStatus(condition.getEnable());
		mqc.setStoreName(condition.getStoreName());
		mqc.setStoreUserId(condition.getStoreUserId());
		vo.setMerchantQrcodeCommon(mqc);
		vo.setPage(page);
		int totalcount = merchantQrcodeCommonMapper.searchCount(vo);
		page.setTotalCount(totalcount);
		List<ResultQrcodeSearch> list = new ArrayList<ResultQrcodeSearch>();
		if (totalcount != 0) {
			for (MerchantQrcodeCommon q : merchantQrcodeCommonMapper.search(vo)) {
				// Rows are filtered by store user again in memory, although the query already
				// received the same filter in the condition.
				if (condition.getStoreUserId() != null && !condition.getStoreUserId().equals(q.getStoreUserId())) {
					continue;
				}
				ResultQrcodeSearch r = new ResultQrcodeSearch();
				r.setId(q.getId());
				r.setAmount(q.getAmount() == null ? null : q.getAmount().toString());
				r.setEnable(q.getStatus());
				r.setQrcodeName(q.getName());
				r.setRealname(q.getRealname());
				r.setStoreName(q.getStoreName());
				list.add(r);
			}
		}
		ResultQrcodeSearchVO result = new ResultQrcodeSearchVO();
		result.setResultQrcodeSearches(list);
		result.setPage(page);
		return result;
	}

	/**
	 * insertSelective writes only non-null fields, so any field left empty in the request is left
	 * out of the insert.
	 */
	private void create(Long merchantId, Long storeId, QrcodeCreateCommon vo) {
		AgentQrcode q = new AgentQrcode();
		q.setMerchantId(merchantId);
		q.setStoreId(storeId);
		q.setStoreUserId(vo.getStoreUserId());
		q.setName(vo.getQrcodeName());
		q.setAmount(vo.getAmount());
		q.setDetail(vo.getDetail());
		// New codes start at status 1. This is the same field that qrcodeStatus changes and that
		// search reports as enable.
		q.setStatus((byte) 1);
		q.setCreateTime(new Date());
		q.setUpdateTime(new Date());
		agentQrcodeMapper.insertSelective(q);
	}

	/**
	 * The update is selective, so a null request field keeps the stored value: omitting amount
	 * keeps the old amount, and no field can be cleared to null. Merchant and status are not
	 * touched.
	 */
	private void edit(MerchantUserCommon muc, Long storeId, QrcodeCreateCommon vo) throws BaseException {
		AgentQrcode q = owned(muc, vo.getId());
		AgentQrcode update = new AgentQrcode();
		update.setId(q.getId());
		update.setStoreId(storeId);
		update.setStoreUserId(vo.getStoreUserId());
		update.setName(vo.getQrcodeName());
		update.setAmount(vo.getAmount());
		update.setDetail(vo.getDetail());
		update.setUpdateTime(new Date());
		agentQrcodeMapper.updateByPrimaryKeySelective(update);
	}

	/** A store named by the caller must be one of the caller's merchant, and the caller's own for a store user. */
	private Long ownStore(MerchantUserCommon muc, Long storeId) throws BaseException {
		// A null store id is returned unchecked.
		if (storeId != null) {
			AgentStore store = agentStoreMapper.selectByPrimaryKey(storeId);
			// For example, a caller of merchant 7 with no store may name any store of merchant 7.
			// A caller with store 3 passes only with store 3, and naming store 4 throws
			// MerchantNotExistsException.
			if (store == null || !muc.getMerchantId().equals(store.getMerchantId())
					|| (muc.getStoreId() != null && !muc.getStoreId().equals(storeId))) {
				throw new MerchantNotExistsException();
			}
		}
		return storeId;
	}

	private AgentQrcode owned(MerchantUserCommon muc, Long id) throws BaseException {
		// A null id skips the query and fails the check as a missing code.
		AgentQrcode q = (id == null) ? null : agentQrcodeMapper.selectByPrimaryKey(id);
		if (q == null || !q.getMerchantId().equals(muc.getMerchantId())
				|| (muc.getStoreId() != null && !muc.getStoreId().equals(q.getStoreId()))) {
			throw new QrcodeNotExistsException();
		}
		return q;
	}
}
