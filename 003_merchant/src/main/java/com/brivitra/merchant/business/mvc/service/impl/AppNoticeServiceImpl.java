/*
 * Serves paged notice lists for the app. Each method resolves the caller's profile from the user
 * id and rejects unknown users. It then runs a count query, writes the total into the caller's
 * Page and attaches that page to the result, and runs the list query only when the count is
 * non-zero. The variants differ only in scope: trade notices for a merchant, for a store, or for a
 * clerk within a store, and system notices shared by all users.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.dao.AppNoticeMapper;
import com.brivitra.merchant.business.mvc.service.AppNoticeService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.dto.ResultSystemNoticeVO;
import com.brivitra.merchant.business.mvc.service.dto.ResultTradeNoticeVO;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能 App消息通知获取serviceimpl
 */
@Service
public class AppNoticeServiceImpl implements AppNoticeService{

	@Autowired
	private UserService userService;

	@Autowired
	private AppNoticeMapper appNoticeMapper;

	//获取交易信息（商户）
	@Override
	public ResultTradeNoticeVO tradeNotice(Long userId, Page page) throws BaseException {
		ResultTradeNoticeVO result = new ResultTradeNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		// Counting first lets the page carry the total. With a total of 0 the notice list stays
		// unset, and the result holds only the page.
		int totalcount = appNoticeMapper.tradeNoticeCount(merchantId);
		// The Page passed in is changed in place and is also the object placed in the result.
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			//获取消息列表
			result.setResultTradeNotices(appNoticeMapper.tradeNotice(page, merchantId));
		}
		return result;
	}

	//获取交易信息（门店） 通用
	@Override
	public ResultTradeNoticeVO tradeNoticeStore(Long userId, Page page) throws BaseException {
		ResultTradeNoticeVO result = new ResultTradeNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long storeId = muc.getStoreId();
		int totalcount = appNoticeMapper.tradeNoticeStoreCount(storeId);
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			//获取消息列表
			result.setResultTradeNotices(appNoticeMapper.tradeNoticeStore(page, storeId));
		}
		return result;
	}

	//获取交易信息（店员）通用
	@Override
	public ResultTradeNoticeVO tradeNoticeClerk(Long userId, Page page) throws BaseException {
		ResultTradeNoticeVO result = new ResultTradeNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long storeUserId = muc.getStoreUserId();
		Long storeId = muc.getStoreId();
		// The clerk scope passes both the store-user id and the store id, each taken from the
		// profile, to the count query and the list query.
		int totalcount = appNoticeMapper.tradeNoticeClerkCount(storeUserId, storeId);
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			//获取消息列表
			result.setResultTradeNotices(appNoticeMapper.tradeNoticeClerk(page, storeUserId, storeId));
		}
		return result;
	}

	@Override
	public ResultSystemNoticeVO systemNotice(Long userId, Page page) throws BaseException {
		ResultSystemNoticeVO result = new ResultSystemNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		// System notices are not filtered by merchant or store. The profile lookup above only
		// decides whether the caller may read them.
		int totalcount = appNoticeMapper.systemNoticeCount();
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			//获取消息列表
			result.setResultSystemNotice(appNoticeMapper.systemNotice(page));
		}
		return result;
	}
}
