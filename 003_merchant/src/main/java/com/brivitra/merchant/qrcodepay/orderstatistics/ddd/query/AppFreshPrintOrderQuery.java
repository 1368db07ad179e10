/*
 * Serves app-side order listings and totals over a time window, at three scopes. The merchant
 * scope takes store, QR code and store-user filters from the caller. The store scope fixes the
 * store from the caller's linked store user. The store-user scope fixes both store and store user
 * from the caller's own record. Every public method first resolves the caller by userId and throws
 * UnauthorizedAccessException when no record exists, then validates the window through checkTime.
 * Searches run a count query before fetching a page, while statistics build an AppStatisticsForm,
 * run the sum query and pass the result through transform to merge refund figures.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.UnauthorizedAccessException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.exception.AppOrderException;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.AppStatisticsForm;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppPrintRefundStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.AppFreshPrintMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.AppResultPrintSearchVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppFreshPrintOrderQuery {

	@Autowired
	private MerchantUserRepository merchantUserRepository;
	@Autowired
	private StoreUserRepository storeUserRepository;
	@Autowired
	private AppFreshPrintMapper appFreshPrintMapper;

	/**
	 * Merchant-wide search: only the merchant id is taken from the caller, while storeId, qrcodeId
	 * and storeUserId are passed through to the mapper as given, nulls included.
	 */
	public AppResultPrintSearchVO orderSearch(Long userId, String startTime, String endTime, Page page, Long storeId, Long qrcodeId, Long storeUserId) throws Exception {
		MerchantUser merchantUser = this.merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null) {
			throw new UnauthorizedAccessException();
		}
		Long merchantId = merchantUser.getMerchantId().getId();
		AppResultPrintSearchVO appResultPrintSearchVO = new AppResultPrintSearchVO();
		// checkTime must run before parsing because it supplies today's midnight for a blank start
		// and rejects reversed or over-30-day windows; its return value replaces startTime.
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = (startTime == null) ? null : time.parse(startTime);
		Date end = null;
		// A blank end means the current instant, matching the end checkTime assumed when
		// validating. For example, both blank at 14:05 yields today 00:00:00 to 14:05.
		if (StringUtils.isNotBlank(endTime)) {
			end = time.parse(endTime);
		} else {
			Calendar c = Calendar.getInstance();
			end = c.getTime();
		}
		// The count is stored on the page and also gates the list query; with zero matches the
		// list query is skipped and setResultPrintSearch is never called.
		int totalcount = this.appFreshPrintMapper.orderSearchCount(start, end, merchantId, storeId,qrcodeId,storeUserId);
		page.setTotalCount(totalcount);
		appResultPrintSearchVO.setPage(page);
		if (totalcount != 0) {
			appResultPrintSearchVO.setResultPrintSearch(this.appFreshPrintMapper.orderSearch(page,start, end, merchantId, storeId,qrcodeId,storeUserId));
		}
		return appResultPrintSearchVO;
	}

	/**
	 * Unlike the searches, statistics keep the window as formatted strings inside
	 * AppStatisticsForm, and the same form is reused for the refund query in transform.
	 */
	public AppResultStatistics orderStatistics(Long userId, String startTime, String endTime,Long storeId, Long qrcodeId,Long storeUserId) throws Exception {
		MerchantUser merchantUser = this.merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null) {
			throw new UnauthorizedAccessException();
		}
		Long merchantId = merchantUser.getMerchantId().getId();
		AppStatisticsForm appStatisticsForm = transformAppStatistics(startTime, endTime,merchantId,storeId,storeUserId,qrcodeId);
		AppResultStatistics appResultStatistics = this.appFreshPrintMapper.orderStatistics(appStatisticsForm);
		return transform(appResultStatistics,appStatisticsForm);

	}

	public AppResultPrintSearchVO storeSearch(Long userId, String startTime, String endTime, Page page, Long qrcodeId,Long storeUserId) throws Exception {
		MerchantUser merchantUser = this.merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null) {
			throw new UnauthorizedAccessException();
		}
		// At store scope the store id is read from the store user linked to the merchant user, so
		// the caller can narrow by QR code and store user but cannot pick another store.
		StoreUser storeUser = this.storeUserRepository.fromId(merchantUser.getStoreUserId());
		Long storeId = storeUser.getStoreId().getId();
		Long merchantId = merchantUser.getMerchantId().getId();
		AppResultPrintSearchVO appResultPrintSearchVO = new AppResultPrintSearchVO();
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = (startTime == null) ? null : time.parse(startTime);
		Date end = null;
		if (StringUtils.isNotBlank(endTime)) {
			end = time.parse(endTime);
		} else {
			Calendar c = Calendar.getInstance();
			end = c.getTime();
		}
		int totalcount = this.appFreshPrintMapper.storeSearchCount(start, end,merchantId, storeId, qrcodeId,storeUserId);
		page.setTotalCount(totalcount);
		appResultPrintSearchVO.setPage(page);
		if (totalcount != 0) {
			appResultPrintSearchVO.setResultPrintSearch(this.appFreshPrintMapper.storeSearch(page,start, end, merchantId,storeId, qrcodeId,storeUserId));
		}
		return appResultPrintSearchVO;
	}

	public AppResultStatistics storeStatistics(Long userId, String startTime, String endTime, Long qrcodeId,Long storeUserId) throws Exception {
		MerchantUser merchantUser = this.merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null) {
			throw new UnauthorizedAccessException();
		}
		StoreUser storeUser = this.storeUserRepository.fromId(merchantUser.getStoreUserId());
		Long storeId = storeUser.getStoreId().getId();
		AppStatisticsForm appStatisticsForm = transformAppStatistics(startTime, endTime, merchantUser.getMerchantId().getId(), storeId, storeUserId, qrcodeId);
        AppResultStatistics appResultStatistics = this.appFreshPrintMapper.orderStatistics(appStatisticsForm);
        return transform(appResultStatistics,appStatisticsForm);
	}

	/**
	 * Store-user scope: both storeUserId and storeId come from the caller's own record, leaving
	 * qrcodeId as the only caller-chosen filter.
	 */
	public AppResultPrintSearchVO storeUserSearch(Long userId, String startTime, String endTime, Page page, Long qrcodeId) throws Exception {
		MerchantUser merchantUser = this.merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null) {
			throw new UnauthorizedAccessException();
		}
		Long storeUserId = merchantUser.getStoreUserId().getId();
		Long merchantId = merchantUser.getMerchantId().getId();
		StoreUser storeUser = this.storeUserRepository.fromId(merchantUser.getStoreUserId());
		Long storeId = storeUser.getStoreId().getId();
		AppResultPrintSearchVO appResultPrintSearchVO = new AppResultPrintSearchVO();
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = (startTime == null) ? null : time.parse(startTime);
		Date end = null;
		if (StringUtils.isNotBlank(endTime)) {
			end = time.parse(endTime);
		} else {
			Calendar c = Calendar.getInstance();
			end = c.getTime();
		}
		Integer totalcount = this.appFreshPrintMapper.storeUserSearchCount(start, end, merchantId, storeId, storeUserId, qrcodeId);
		page.setTotalCount(totalcount);
		appResultPrintSearchVO.setPage(page);
		if (totalcount != 0) {
			appResultPrintSearchVO.setResultPrintSearch(this.appFreshPrintMapper.storeUserSearch(page,start, end, merchantId, storeId, storeUserId,qrcodeId));
		}
		return appResultPrintSearchVO;
	}

	/**
	 * Same narrowing as storeUserSearch, applied to the totals: store and store user are fixed
	 * from the caller before the form is built.
	 */
	public AppResultStatistics storeUserStatistics(Long userId, String startTime, String endTime, Long qrcodeId) throws Exception {
		MerchantUser merchantUser = this.merchantUserRepository.fromId(new MerchantUserId(userId));
		if (merchantUser == null) {
			throw new UnauthorizedAccessException();
		}
		StoreUser storeUser = this.storeUserRepository.fromId(merchantUser.getStoreUserId());
		Long storeId = storeUser.getStoreId().getId();
		Long storeUserId = merchantUser.getStoreUserId().getId();
		Long id = null;
		AppStatisticsForm appStatisticsForm = transformAppStatistics(startTime, endTime, merchantUser.getMerchantId().getId(), storeId, storeUserId, qrcodeId);
        AppResultStatistics appResultStatistics =  this.appFreshPrintMapper.orderStatistics(appStatisticsForm);
		return transform(appResultStatistics,appStatisticsForm);
	}


	/**
	 * 检查时间格式
	 * @param startTime
	 * @param endTime
	 * @throws ParseException
	 */
	private static String checkTime(String startTime, String endTime) throws Exception {
		// Only an end without a start is rejected; when both are blank the window defaults to
		// today's midnight through now.
		if (StringUtils.isBlank(startTime) && StringUtils.isNotBlank(endTime)) {
			throw new AppOrderException("开始时间不能为空");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Example: called at 14:05 with a blank start, the start becomes that day's 00:00:00
		// formatted with the same pattern, so later parses accept it.
		if (StringUtils.isBlank(startTime)) {
			// Floors the current time to today's local midnight in the default zone.
			Calendar zero = Calendar.getInstance();
			zero.set(Calendar.HOUR_OF_DAY, 0);
			zero.set(Calendar.MINUTE, 0);
			zero.set(Calendar.SECOND, 0);
			zero.set(Calendar.MILLISECOND, 0);
			startTime = sdf.format(zero.getTime());
		}
		// By this point startTime is never blank. A malformed start or end string fails here with
		// ParseException, before any query runs.
		if (StringUtils.isNotBlank(startTime)) {
			Date start = sdf.parse(startTime);
			Date end = StringUtils.isNotBlank(endTime) ? sdf.parse(endTime) : new Date();
			// The interval is whatever DateUtils.daysBetween counts from start to end: negative
			// raises the reversed-range error, above 30 raises the too-long error, and 0 through
			// 30 pass.
			int time = DateUtils.daysBetween(start, end);
			if (time < 0) {
				throw new AppOrderException("结束时间不能小于开始时间");
			}
			if (time > 30) {
				throw new AppOrderException("时间间隔不能超过30天");
			}
		}
		return startTime;
	}

	/**
	 * Runs the refund query with the same form as the order totals, so both figures cover an
	 * identical window and scope.
	 */
	private AppResultStatistics transform(AppResultStatistics result,AppStatisticsForm appStatisticsForm) {
		AppPrintRefundStatisticsDto appPrintRefundStatisticsDto = this.appFreshPrintMapper.refundStatistics(appStatisticsForm);
		// convertBean is given the refund DTO and the order result, and it is result that is
		// returned. The refund fields therefore end up alongside the order totals in one object.
		BeanUtils.convertBean(appPrintRefundStatisticsDto,result);
		// paidInNumber is read from number after the refund merge, so it reflects number as it
		// stands once convertBean has run.
		result.setPaidInNumber(result.getNumber());
		// Both strings were already parsed by checkTime or produced with this pattern, so a
		// failure here is only printed and leaves the time fields unset.
		try {
			result.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(appStatisticsForm.getStartTime()));
			result.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(appStatisticsForm.getEndTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the query form used by all three statistics methods. The end is kept as the caller's
	 * string or the current time formatted with the same pattern, so transform can parse it back.
	 */
	private AppStatisticsForm transformAppStatistics(String startTime, String endTime, Long merchantId, Long storeId, Long storeUserId,Long qrcodeId) throws Exception {
		AppStatisticsForm appStatisticsForm = new AppStatisticsForm();
		startTime = checkTime(startTime, endTime);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String end = null;
		if (StringUtils.isNotBlank(endTime)) {
			end = endTime;
		} else {
			Calendar c = Calendar.getInstance();
			end = time.format(c.getTime());
		}
		appStatisticsForm.setStartTime(startTime);
		appStatisticsForm.setEndTime(end);
		// Null ids are skipped rather than set, leaving those form fields at whatever
		// AppStatisticsForm holds by default.
		if (Objects.nonNull(merchantId)){
			appStatisticsForm.setMerchantId(merchantId);
		}
		if (Objects.nonNull(storeId)){
			appStatisticsForm.setStoreId(storeId);
		}
		if (Objects.nonNull(storeUserId)){
			appStatisticsForm.setStoreUserId(storeUserId);
		}
		if (Objects.nonNull(qrcodeId)){
			appStatisticsForm.setQrcodeId(qrcodeId);
		}
		return appStatisticsForm;
	}
}
