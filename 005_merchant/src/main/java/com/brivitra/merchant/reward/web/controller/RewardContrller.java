/*
 * Spring MVC controller for reward features under /product/reward: reward rule settings, user and
 * staff lists and details, order statistics, rankings and bar charts, CSV exports, status
 * refreshes, refunds, and one page view. Each handler takes the user id from the session through
 * the inherited getUserId, hands it and any request object to the injected RewardService, and
 * returns the result. JSON handlers wrap the result in a Response. Export handlers stream CSV to
 * the servlet output instead. Most handlers carry both @Login and a numeric @Permissions code.
 * Paths with a /store prefix call a separate service method from their plain counterparts.
 */
package com.brivitra.merchant.reward.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommon;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommonVO;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommonVO;
import com.brivitra.merchant.reward.mvc.service.RewardService;

import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Describe: 打赏
 */
@Controller
@RequestMapping("/product/reward")
public class RewardContrller extends BaseController{

	/**
	 * Spring injects the one RewardService instance, and every handler here delegates its work to
	 * it.
	 */
	@Autowired
	private RewardService rewardService;

	/** 打赏规则设置 */
	@RequestMapping(value="/setting/save",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90005")
	public Response search(HttpSession httpSession
				        ,String fixationFee
				        ,String rewardPercent
			          ) throws Exception{
		// The Response starts unsuccessful and is marked successful only after the service call
		// returns. If the service throws, the exception leaves the method and this object is never
		// returned.
		Response response = new Response(false);
		// fixationFee and rewardPercent arrive as raw request-parameter strings and are passed on
		// unparsed, so any format or range rule lives in RewardService.
		rewardService.rewardSetting(getUserId(httpSession),fixationFee,rewardPercent);
		response.setSuccess(true);
		return response;
	}

	/** 打赏规则获取 */
	@RequestMapping(value="/setting/info",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90004")
	public Response rewardSettingInfo(HttpSession httpSession) throws Exception{
		Response response = new Response(false);
		// The data is whatever rewardSettingInfo returns for the session user; there is no other
		// input.
		response.setData(rewardService.rewardSettingInfo(getUserId(httpSession)));
		response.setSuccess(true);
		return response;
	}


	/** 用户管理列表 */
	@RequestMapping(value="/search/user",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90006")
	public Response searchForStoreManageList(HttpSession httpSession
										,@RequestBody RewardStaffCommonVO vo
										) throws Exception{
		Response response = new Response(false);
		// The RewardStaffCommonVO comes from the JSON request body via @RequestBody, so callers
		// must post JSON rather than form fields. The session user id is passed beside it.
		response.setData(rewardService.searchForStoreManageList(
				getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 员工用户管理列表 */
	@RequestMapping(value="/store/search/user",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90015")
	public Response searchForManageList(HttpSession httpSession
										,@RequestBody RewardStaffCommonVO vo
										) throws Exception{
		Response response = new Response(false);
		// Takes the same VO type as the plain /search/user handler but calls searchForManageList
		// instead of searchForStoreManageList.
		response.setData(rewardService.searchForManageList(
				getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 用户管理详情 */
	@RequestMapping(value="/search/user/info",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90008")
	public Response searchForStoreManageInfo(HttpSession httpSession
										,@RequestBody RewardOrderCommonVO vo
										) throws Exception{
		Response response = new Response(false);
		// Detail lookups take a RewardOrderCommonVO, not the staff VO used by the list endpoints,
		// even though the paths nest under /search/user.
		response.setData(rewardService.searchForStoreManageInfo(
												getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 员工用户管理详情  */
	@RequestMapping(value="/store/search/user/info",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90017")
	public Response searchForManageInfo(HttpSession httpSession
										,@RequestBody RewardOrderCommonVO vo
										) throws Exception{
		Response response = new Response(false);
		response.setData(rewardService.searchForManageInfo(
				getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 打赏统计列表 */
	@RequestMapping(value="/statistics/search",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90012")
	public Response searchForOrderStoreList(HttpSession httpSession
				        ,@RequestBody RewardOrderCommonVO vo
				        ) throws Exception{
		Response response = new Response(false);
		// Statistics list filtered by the posted VO; paging or filtering rules live in the
		// service.
		response.setData(rewardService.searchForOrderStoreList(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 员工打赏统计列表 */
	@RequestMapping(value="/store/statistics/search",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90021")
	public Response searchForOrderList(HttpSession httpSession
			,@RequestBody RewardOrderCommonVO vo
	) throws Exception{
		Response response = new Response(false);
		// The /store counterpart of the statistics list, calling searchForOrderList with the same
		// arguments.
		response.setData(rewardService.searchForOrderList(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 打赏统计详情列表 */
	@RequestMapping(value="/statistics/info",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90013")
	public Response searchForOrderMerchantList(HttpSession httpSession
										        ,@RequestBody RewardOrderCommonVO vo
										        ) throws Exception{
		Response response = new Response(false);
		// Detail rows for the statistics view, again keyed by the session user and the posted VO.
		response.setData(rewardService.searchForOrderMerchantList(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 员工排名列表 */
	@RequestMapping(value="/statistics/rank",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90010")
	public Response searchForOrderRankingStoreList(HttpSession httpSession
												,@RequestBody RewardOrderCommonVO vo
												) throws Exception{
		Response response = new Response(false);
		// Both ranking endpoints share a doc comment; this one is mapped to the path without
		// /store and calls searchForOrderRankingStoreList.
		response.setData(rewardService.searchForOrderRankingStoreList(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 员工排名列表 */
	@RequestMapping(value="/store/statistics/rank",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90019")
	public Response searchForOrderRankingList(HttpSession httpSession
			,@RequestBody RewardOrderCommonVO vo
	) throws Exception{
		Response response = new Response(false);
		// Mapped to /store/statistics/rank and calls searchForOrderRankingList.
		response.setData(rewardService.searchForOrderRankingList(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 打赏统计柱状图 */
	@RequestMapping(value="/statistics/bar",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90011")
	public Response searchForOrderStatisticsStoreList(HttpSession httpSession
												) throws Exception{
		Response response = new Response(false);
		// Bar-chart data takes no request body; the session user id is the only input to the
		// service.
		response.setData(rewardService.searchForOrderStatisticsStoreList(getUserId(httpSession)));
		response.setSuccess(true);
		return response;
	}

	/** 员工打赏统计柱状图 */
	@RequestMapping(value="/store/statistics/bar",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90020")
	public Response searchForOrderStatisticsList(HttpSession httpSession
	) throws Exception{
		Response response = new Response(false);
		// Same shape as the bar-chart handler above, routed to searchForOrderStatisticsList.
		response.setData(rewardService.searchForOrderStatisticsList(getUserId(httpSession)));
		response.setSuccess(true);
		return response;
	}

	/** 打赏记录导出 */
	@RequestMapping(value="/store/statistics/export",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90022")
	public void orderStatisticsExport(HttpSession httpSession,HttpServletResponse response ,RewardOrderCommonVO vo)
					throws Exception{
		// The output stream is taken before headers are set. Headers still apply because nothing
		// is written until the service call at the end.
		OutputStream out = response.getOutputStream();
		String fileName = "打赏统计";
		// URL-encoding turns the non-ASCII file name into percent-escaped UTF-8 bytes so the
		// header value stays ASCII.
		fileName = URLEncoder.encode(fileName, "UTF-8");
		response.setHeader("Content-Type", "application/force-download");
		// The ".csv" extension is added after encoding, so it reaches the client unescaped.
		response.setHeader("Content-disposition",String.format("attachment; filename=\"%s\"", fileName+".csv"));
		// setContentType replaces the Content-Type value set two lines earlier, so clients receive
		// application/csv with a UTF-8 charset.
		response.setContentType("application/csv;charset=utf-8");
		// The VO is bound from request parameters, not a JSON body, since there is no
		// @RequestBody. The service writes the CSV straight into out, and the method returns
		// nothing.
		rewardService.orderStatisticsExport(getUserId(httpSession),out,vo);
	}

	/** 打赏统计记录导出 */
	@RequestMapping(value="/statistics/export",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90014")
	public void orderStatisticsStoreExport(HttpSession httpSession,HttpServletResponse response ,RewardOrderCommonVO vo)
					throws Exception{
		OutputStream out = response.getOutputStream();
		String fileName = "打赏统计";
		fileName = URLEncoder.encode(fileName, "UTF-8");
		response.setHeader("Content-Type", "application/force-download");
		response.setHeader("Content-disposition",String.format("attachment; filename=\"%s\"", fileName+".csv"));
		response.setContentType("application/csv;charset=utf-8");
		// Same header setup as the export above but calls orderStatisticsStoreExport, with the
		// mapping on the path without /store.
		rewardService.orderStatisticsStoreExport(getUserId(httpSession),out,vo);
	}


	/** 员工打赏详情刷新 */
	@RequestMapping(value="/store/search/user/info/refresh",produces="application/json")
	@ResponseBody
	@Login
	public Response refreshorderstatus(HttpSession httpSession ,@RequestBody RewardOrderCommonVO vo) throws Exception{
		Response response = new Response(false);
		// The refresh handlers carry @Login but no @Permissions code, and return whatever the
		// service reports for the posted order VO.
		response.setData(rewardService.refreshOrderStatus(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 打赏详情刷新 */
	@RequestMapping(value="/search/user/info/refresh",produces="application/json")
	@ResponseBody
	@Login
	public Response refreshorderstatusstore(HttpSession httpSession,@RequestBody RewardOrderCommonVO vo) throws Exception{
		Response response = new Response(false);
		// Counterpart of the /store refresh, routed to refreshOrderStatusStore.
		response.setData(rewardService.refreshOrderStatusStore(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 打赏统计详情刷新 */
	@RequestMapping(value="/search/statistics/info/refresh",produces="application/json")
	@ResponseBody
	@Login
	public Response refreshorderstatisticstatusstore(HttpSession httpSession,@RequestBody RewardOrderCommonVO vo) throws Exception{
		Response response = new Response(false);
		// Refreshes the statistics detail view through refreshOrderStatisticStatusStore.
		response.setData(rewardService.refreshOrderStatisticStatusStore(getUserId(httpSession),vo));
		response.setSuccess(true);
		return response;
	}

	/** 打赏详情退款 */
	@RequestMapping(value="/refund",produces="application/json")
	@ResponseBody
	@Login
	public Response refund(HttpSession httpSession,RewardOrderCommonVO vo) throws Exception{
		Response response = new Response(false);
		// Without @RequestBody the VO is bound from form parameters. A null VO is replaced with an
		// empty one so the getter below can be called.
		vo = vo == null ? new RewardOrderCommonVO() : vo;
		// A missing nested RewardOrderCommon is replaced with an empty one. The service then
		// receives whatever that empty object's getters return rather than failing here.
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon() == null ? new RewardOrderCommon() : vo.getRewardOrderCommon();
		// The refund is described by four fields of the nested object: type, order id, password
		// and refund amount. They are passed positionally in that order.
		response.setData(rewardService.refundOrderStore(getUserId(httpSession),rewardOrderCommon.getType(),rewardOrderCommon.getRewardOrderId(),
				rewardOrderCommon.getPassword(),rewardOrderCommon.getRefundAmount()));
		response.setSuccess(true);
		return response;
	}

	/** 员工打赏详情退款 */
	@RequestMapping(value="/store/refund",produces="application/json")
	@ResponseBody
	@Login
	public Response storeRefund(HttpSession httpSession , @RequestBody RewardOrderCommonVO vo) throws Exception{
		Response response = new Response(false);
		// This variant reads a JSON body and defaults only the outer VO, not the nested
		// RewardOrderCommon.
		vo = vo == null ? new RewardOrderCommonVO() : vo;
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon();
		// Same four fields in the same order as the plain refund, sent to refundOrder instead of
		// refundOrderStore.
		response.setData(rewardService.refundOrder(getUserId(httpSession),rewardOrderCommon.getType(),rewardOrderCommon.getRewardOrderId(),
				rewardOrderCommon.getPassword(),rewardOrderCommon.getRefundAmount()));
		response.setSuccess(true);
		return response;
	}

	@RequestMapping(value="/reward-detailed")
	@Login
	public ModelAndView rewardDetailed(HttpSession httpSession){
		ModelAndView mv = null;
		// Returns the view name with an empty model; the configured view resolver renders the
		// page, and there is no JSON response here.
		return new ModelAndView("reward/detailed/index");
	}

	/** 打赏详情导出 */
	@RequestMapping(value="/statistics/info/export",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90024")
	public void orderExport(HttpSession httpSession,HttpServletResponse response ,RewardOrderCommonVO vo)
			throws Exception{
		// Same streaming pattern as the statistics exports, with a different fixed file name.
		OutputStream out = response.getOutputStream();
		String fileName = "打赏统计详情";
		fileName = URLEncoder.encode(fileName, "UTF-8");
		response.setHeader("Content-Type", "application/force-download");
		response.setHeader("Content-disposition",String.format("attachment; filename=\"%s\"", fileName+".csv"));
		response.setContentType("application/csv;charset=utf-8");
		// orderExport writes the detail rows for the session user, filtered by the parameter-bound
		// VO.
		rewardService.orderExport(getUserId(httpSession),out,vo);
	}

	/** 员工打赏记录导出 */
	@RequestMapping(value="/store/statistics/info/export",produces="application/json")
	@ResponseBody
	@Login
	@Permissions(value = "90023")
	public void storeExport(HttpSession httpSession,HttpServletResponse response ,RewardOrderCommonVO vo)
			throws Exception{
		OutputStream out = response.getOutputStream();
		String fileName = "打赏统计详情";
		fileName = URLEncoder.encode(fileName, "UTF-8");
		response.setHeader("Content-Type", "application/force-download");
		response.setHeader("Content-disposition",String.format("attachment; filename=\"%s\"", fileName+".csv"));
		response.setContentType("application/csv;charset=utf-8");
		// The /store detail export, delegating to storeExport with the same arguments.
		rewardService.storeExport(getUserId(httpSession),out,vo);
	}
}
