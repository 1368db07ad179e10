/*
 * Manages the stores of the logged-in user's merchant. Every public method first resolves the
 * caller through userService.getMyInfo and scopes its query or write to that merchant's ID. The
 * two list queries count first, store the total on the Page, and fetch rows only when the count is
 * non-zero. Create and edit reject conflicting stores found by onlyCheck before writing through
 * the agent store mapper. Edit and shop-ID updates also confirm ownership with isMerchantStore.
 * The detail lookup adds a QR code link and a logo download URL to the record.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.mvc.dao.MerchantStoreCommonMapper;
import com.brivitra.merchant.business.mvc.dao.MerchantUserCommonMaper;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommon;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommonVO;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommon;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommonVO;
import com.brivitra.merchant.business.mvc.service.MerchantStoreCommonService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.AddMerchantStoreForm;
import com.brivitra.merchant.business.mvc.service.command.UpdateMerchantStoreForm;
import com.brivitra.merchant.business.mvc.service.exception.StoreNameExistsException;
import com.brivitra.merchant.business.mvc.service.exception.StoreNoExistsException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.model.AgentStore;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MerchantStoreCommonServiceImpl implements MerchantStoreCommonService{

	@Autowired
	private MerchantStoreCommonMapper merchantStoreCommonMapper;
	@Autowired
	private UserService userService;
	@Autowired
	private AgentStoreMapper agentStoreMapper;
    @Autowired
    private MerchantUserCommonMaper merchantUserCommonMaper;
    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private UploadFileService uploadFileService;
    /**
     * Defaults to an empty string when the property is not configured, so the QR link in storeInfo
     * is then only the "id=" suffix.
     */
    @Value("${wxPay.commitUrl:}")
    private String commitUrl;

	/**
	 * 门店查询
	 */
	@Override
	public MerchantStoreCommonVO storeSearch(Long userId, MerchantStoreCommonVO vo) throws Exception {
		MerchantStoreCommonVO result = new MerchantStoreCommonVO();
		// A null request becomes an empty one, so the search runs with a default Page and no
		// filter apart from the merchant ID.
		vo = vo == null ? new MerchantStoreCommonVO():vo;
	    Page page = vo.getPage() == null ? new Page() :vo.getPage();
	    MerchantStoreCommon msc = vo.getMerchantStoreCommon() == null ? new MerchantStoreCommon() : vo.getMerchantStoreCommon();
	    MerchantUserCommon muc = userService.getMyInfo(userId);
	    vo.setPage(page);
	    // Any merchant ID sent in the request is overwritten with the caller's, so results stay
	    // limited to the caller's own stores.
	    msc.setMerchantId(muc.getMerchantId());
	    vo.setMerchantStoreCommon(msc);
	    // The total is counted before any rows are read and is written into the same Page object
	    // that is returned.
	    int totalcount = merchantStoreCommonMapper.storeSearchCount(vo);
	    page.setTotalCount(totalcount);
	    result.setPage(page);
	    // With a zero count the row query is skipped and the result carries only the page.
	    if(totalcount != 0){
	  	  result.setMerchantStoreCommons(merchantStoreCommonMapper.storeSearch(vo));
	    }
		return result;
	}

	/**
	 * 门店 创建
	 */
	@Override
	@Transactional
	public void storeCreate(Long userId, AddMerchantStoreForm addMerchantStoreForm) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon msc = new MerchantStoreCommon();
		msc.setStoreName(addMerchantStoreForm.getStoreName());
		msc.setStoreNo(addMerchantStoreForm.getStoreNo());
		msc.setEnable(addMerchantStoreForm.getEnable());   //营业状态
		msc.setProvince(addMerchantStoreForm.getProvince());//省
		msc.setCity(addMerchantStoreForm.getCity()); //市
		msc.setAddress(addMerchantStoreForm.getAddress()); // 区县
		msc.setGoodsDescription(addMerchantStoreForm.getGoodsDescription()); //商品简介
		msc.setMerchantId(muc.getMerchantId());
		msc.setStoreLogo(addMerchantStoreForm.getStoreLogo());//门店logo
		msc.setPhone(addMerchantStoreForm.getPhone());//电话
		MerchantStoreCommonVO vo = new MerchantStoreCommonVO();
		vo.setMerchantStoreCommon(msc);
		// The whole new store goes to onlyCheck; any returned row counts as a conflict and aborts
		// the insert with StoreNoExistsException. Which fields are compared is decided by the
		// mapper's query.
		List<MerchantStoreCommon> mscs = merchantStoreCommonMapper.onlyCheck(vo);
		if(mscs.size() != 0){
			throw new StoreNoExistsException();
		}
		agentStoreMapper.insertSelective(msc);
	}

	/**
	 * 门店 编辑
	 */
	@Override
	@Transactional
	public void storeEdit(Long userId, UpdateMerchantStoreForm updateMerchantStoreForm) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon msc = new MerchantStoreCommon();
		msc.setId(updateMerchantStoreForm.getId());
		msc.setStoreNo(updateMerchantStoreForm.getStoreNo());//编号
		msc.setStoreName(updateMerchantStoreForm.getStoreName()); //门店名称
		msc.setEnable(updateMerchantStoreForm.getEnable());  //营业状态
		msc.setAddress(updateMerchantStoreForm.getAddress()); //  区县
		msc.setProvince(updateMerchantStoreForm.getProvince());//省
		msc.setCity(updateMerchantStoreForm.getCity());  //市
		msc.setGoodsDescription(updateMerchantStoreForm.getGoodsDescription()); //描述信息
		msc.setStoreLogo(updateMerchantStoreForm.getStoreLogo());//门店logo
		msc.setPhone(updateMerchantStoreForm.getPhone());//电话
		// The QR code ID is taken from the form so the store keeps its existing code after an
		// edit.
		msc.setQrcodeId(updateMerchantStoreForm.getQrcodeId());//门店二维码id不变
		msc.setMerchantId(muc.getMerchantId());
		// Ownership is checked before the conflict check, so a store ID of another merchant fails
		// with IllegalAccessErrorException even when the new values would also conflict.
		if(!isMerchantStore(muc.getMerchantId(), msc.getId())){
			throw new IllegalAccessErrorException();
		}
		MerchantStoreCommonVO vo = new MerchantStoreCommonVO();
		vo.setMerchantStoreCommon(msc);
		// Same conflict query as creation, but a match here raises StoreNameExistsException
		// instead.
		List<MerchantStoreCommon> mscs = merchantStoreCommonMapper.onlyCheck(vo);
		if(mscs.size() != 0){
			throw new StoreNameExistsException();
		}
		// By the MyBatis Generator convention, a selective update writes only the non-null fields
		// of msc.
		agentStoreMapper.updateByPrimaryKeySelective(msc);
	}

	/**
	 * 门店 详情
	 */
	@Override
	public MerchantStoreCommon storeInfo(Long userId, Long id) throws Exception {
		MerchantStoreCommonVO result = new MerchantStoreCommonVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon msuc = new MerchantStoreCommon();
		msuc.setId(id);
		msuc.setMerchantId(muc.getMerchantId());
		result.setMerchantStoreCommon(msuc);
		// The query filters on both store ID and merchant ID, so a store of another merchant comes
		// back as null just like a missing one.
		MerchantStoreCommon msc = merchantStoreCommonMapper.storeInfo(result);
		if(msc == null){
			return null;
		}
		// Null, 0 and -1 all mean no QR code and give an empty URL; for example, qrcodeId 42 gives
		// commitUrl followed by "id=42".
		if(msc.getQrcodeId() != null && (msc.getQrcodeId() != 0L && msc.getQrcodeId() != -1L)){
			msc.setQrcodeURL(commitUrl + "id=" + msc.getQrcodeId());
		}else{
			msc.setQrcodeURL("");
		}
		// The stored logo value is swapped for a download URL from uploadFileService, and a null
		// or empty logo becomes "".
		if(msc != null && msc.getStoreLogo() != null && !"".equals(msc.getStoreLogo())){
			msc.setStoreLogo(uploadFileService.getDownloadUrl(msc.getStoreLogo()));
		}else{
			msc.setStoreLogo("");
		}
		result.setMerchantStoreCommon(msc);
		return result.getMerchantStoreCommon();
	}

	/**
	 * 门店 用户信息 查询
	 */
	@Override
	public MerchantStoreUserCommonVO storeUserInfo(Long userId, MerchantStoreUserCommonVO vo) throws Exception {
        // Follows the same count-then-list pattern as storeSearch, but over store users through
        // merchantUserCommonMaper.
        MerchantStoreUserCommonVO result = new MerchantStoreUserCommonVO();
		vo = vo == null ? new MerchantStoreUserCommonVO():vo;
		Page page = vo.getPage() == null ? new Page() :vo.getPage();
		MerchantStoreUserCommon msuc = vo.getMerchantStoreUserCommon() == null ? new MerchantStoreUserCommon() :vo.getMerchantStoreUserCommon();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		vo.setPage(page);
		msuc.setMerchantId(muc.getMerchantId());
		vo.setMerchantStoreUserCommon(msuc);
	    int totalcount = merchantUserCommonMaper.storeUserInfoCount(vo);
	    page.setTotalCount(totalcount);
		result.setPage(page);
	    if(totalcount != 0){
		   List<MerchantStoreUserCommon> msucs = merchantUserCommonMaper.storeUserInfo(vo);
		   result.setMerchantStoreUserCommons(msucs);
	    }
		return result;
	}

	/**
	 * 门店编辑shopId
	 */
	@Override
	public void storeEditShopId(Long userId, Long storeId, String shopId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		// Without this check, any store ID could have its shop ID changed by a user of another
		// merchant.
		if(!isMerchantStore(muc.getMerchantId(), storeId)){
			throw new IllegalAccessErrorException();
		}
		// Only the ID and shopId are set, so the selective update changes the shop ID alone and
		// leaves the other store columns as they are.
		AgentStore agentStore = new AgentStore();
		agentStore.setId(storeId);
		agentStore.setShopId(shopId);
		agentStoreMapper.updateByPrimaryKeySelective(agentStore);
	}

	/**
	 * Returns false without querying when either ID is null. Otherwise it reuses the storeInfo
	 * query, so a store counts as owned exactly when a row matches both IDs.
	 */
	private boolean isMerchantStore(Long merchantId, Long storeId) throws Exception {
		if(merchantId == null || storeId == null){
			return false;
		}
		MerchantStoreCommon query = new MerchantStoreCommon();
		query.setId(storeId);
		query.setMerchantId(merchantId);
		MerchantStoreCommonVO queryVo = new MerchantStoreCommonVO();
		queryVo.setMerchantStoreCommon(query);
		return merchantStoreCommonMapper.storeInfo(queryVo) != null;
	}

}
