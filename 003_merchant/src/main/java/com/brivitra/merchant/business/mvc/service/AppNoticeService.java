package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.service.dto.ResultSystemNoticeVO;
import com.brivitra.merchant.business.mvc.service.dto.ResultTradeNoticeVO;
import com.brivitra.merchant.base.web.request.Page;

/**
 * app 通知信息
 */
public interface AppNoticeService {

	/**
	 * 交易信息通知
	 * @param userId 用户id
	 * @param page  page {@link Page}
	 * @return ResultTradeNoticeVO {@link ResultTradeNoticeVO}
	 * @throws BaseException BaseException
	 */
	ResultTradeNoticeVO tradeNotice(Long userId, Page page) throws BaseException ;

	/**
	 * 当前门店交易信息通知
	 * @param userId 用户id
	 * @param page  page {@link Page}
	 * @return ResultTradeNoticeVO {@link ResultTradeNoticeVO}
	 * @throws BaseException BaseException
	 */
	ResultTradeNoticeVO tradeNoticeStore(Long userId, Page page) throws BaseException ;

	/**
	 * 当前收银员交易信息通知
	 * @param userId 用户id
	 * @param page  page {@link Page}
	 * @return ResultTradeNoticeVO {@link ResultTradeNoticeVO}
	 * @throws BaseException BaseException
	 */
	ResultTradeNoticeVO tradeNoticeClerk(Long userId, Page page) throws BaseException ;

	/**
	 * 系统通知
	 * @param userId 用户id
	 * @param page page {@link Page}
	 * @return ResultSystemNoticeVO {@link ResultSystemNoticeVO}
	 * @throws BaseException BaseException
	 */
	ResultSystemNoticeVO systemNotice(Long userId, Page page) throws BaseException;

}
