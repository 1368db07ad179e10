/*
 * Serves merchant order queries and exports. The list and overview methods read the caller's
 * merchant or store from userService.getMyInfo and write it into the request's dto, overriding
 * what the caller sent. They then ask a mapper for a total count and fetch rows only when that
 * count is non-zero. The detail methods load one order and reject it unless it belongs to the
 * caller's merchant. The two export methods write GBK comma-separated text to a caller-supplied
 * OutputStream and close that stream when done. The VO and dto passed in are changed in place, so
 * callers see the scoping values afterwards.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.dao.MerchantUserCommonMaper;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommon;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.AgentMerchantApplicationCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantOrderOverviewMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantWXPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantCountOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCommonService;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.exception.ComponentException;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 类描述：订单查询Service实现层
 */
@Service
public class MerchantOrderCommonServiceImpl implements MerchantOrderCommonService {
    /**
     * Collaborators are injected by Spring; userService.getMyInfo is where the list methods and
     * orderInfo get the caller's merchant id, store id and merchant name.
     */
    @Autowired
    private MerchantPayOrderMapper merchantPayOrderMapper;
    @Autowired
    private MerchantUserCommonMaper merchantUserCommonMaper;
    @Autowired
    private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
    @Autowired
    private UserService userService;
    @Autowired
    private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;
    /**
     * Besides the WeChat-side record, this mapper also supplies the Alipay record in orderInfo.
     */
    @Autowired
    private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
    @Autowired
    private MerchantOrderOverviewMapper merchantOrderOverviewMapper;
    /**
     * Used only by orderInfo, to list the refund records of one order id.
     */
    @Autowired
    private InOrderRefundMapper inOrderRefundMapper;

    /**
     * 方法描述：订单管理查询列表
     * 方法名称：orderSearch
     * 方法返回：MerchantPayOrderCommonVO
     */
    @Override
    public MerchantPayOrderCommonVO orderSearch(Long userId,MerchantPayOrderCommonVO vo) throws Exception {
        // The page object is shared between vo and result, so the total count set on it below is
        // visible through both.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        // A null vo, page or dto is replaced by an empty default, so a null request still runs as
        // an unfiltered search over the caller's merchant.
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        // Any merchantId sent by the caller is overwritten, which confines the search to the
        // logged-in user's merchant.
        msuc.setMerchantId(muc.getMerchantId());
        // Backslash is escaped first; doing it after % and _ would double the backslashes just
        // added. Example: note 50%_a\b becomes 50\%\_a\\b.
        if (StringUtils.isNotBlank(msuc.getNote())) {
        	//转义模糊查询中的特殊字符
            msuc.setNote(msuc.getNote().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
        }
        vo.setPage(page);
        vo.setDto(msuc);
        // The count runs first; when it is 0 the list query is skipped and setList is never called
        // on result.
        int totalcount = merchantPayOrderCommonMapper.orderSearchCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setList(merchantPayOrderCommonMapper.orderSearch(vo));
        }
        // The merchant-level totals are fetched whatever the count is, using the same scoped vo.
        result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommonForMerchant(vo));
        return result;
    }

    /**
     * 方法描述：订单管理查询详情
     * 方法名称：orderInfo
     * 方法返回：MerchantPayOrderCommonVO
     */
    @Override
    public MerchantPayOrderCommonVO orderInfo(Long userId,Long id) throws Exception {
        // Returns one order with its payment-channel record and refund list, after checking
        // ownership.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        MerchantUserCommon myInfo = userService.getMyInfo(userId);
        MerchantPayOrderCommon dto = merchantPayOrderCommonMapper.getOrderById(id);
        // A missing id and an id owned by another merchant both raise the same
        // IllegalAccessErrorException.
        if (dto==null||!dto.getMerchantId().equals(myInfo.getMerchantId())){
            throw new IllegalAccessErrorException();
        }
        // Type 0 attaches the WX pay record and copies its transactionId; type 1 attaches the
        // Alipay record and copies its tradeNo into transactionId. Any other type leaves both
        // records unset and transactionId as loaded.
        if (dto.getType().equals((byte) 0)) {
            MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(id);
            result.setWxPayOrderCommon(wxPayOrder);
            if (wxPayOrder!=null) {
                dto.setTransactionId(wxPayOrder.getTransactionId());
            }
        } else if (dto.getType().equals((byte) 1)) {
            AgentAlipayOrder alipayOrder = merchantWXPayOrderCommonMapper.getAlipayOrderByOrderId(id);
            result.setAlipayOrder(alipayOrder);
            if (alipayOrder!=null) {
                dto.setTransactionId(alipayOrder.getTradeNo());
            }
        }
        // The name comes from the caller's profile, which is valid here only because the merchant
        // ids were just matched.
        dto.setMerchantName(myInfo.getMerchantName());
        //查询退款单信息
        InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
        // Refunds are matched by the order's primary id, not by its order number.
        inOrderRefundExample.createCriteria().andOrderIdEqualTo(id);
        List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
        result.setRefundOrderList(inOrderRefunds);
        result.setDto(dto);
        return result;
    }

    /**
     * Exports the caller's merchant orders as GBK text: a totals line, a header row, then one
     * numbered row per order. A third-party order number column is included only when the merchant
     * has an application with status 2. Rows use "\r" as the line end.
     */
    @Override
    public void businessExport(Long userId, OutputStream out, MerchantPayOrderCommonVO vo) {
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try {
                vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
                MerchantPayOrderCommon dto = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
                MerchantUserCommon myInfo = userService.getMyInfo(userId);
                // As in orderSearch, the merchant id in the request is replaced with the caller's
                // own.
                dto.setMerchantId(myInfo.getMerchantId());
                vo.setDto(dto);
                List<MerchantApplicationCommon> merchantApplicationCommons=agentMerchantApplicationCommonMapper.merchantApplicationStatus(myInfo.getMerchantId());
                // With no applications, check stays false and the shorter 12-column layout is
                // used.
                boolean check=false;
                //任一应用状态为2时导出第三方订单号
                for (MerchantApplicationCommon merchantApplicationCommon : merchantApplicationCommons) {
                    if (merchantApplicationCommon.getStatus().equals((byte) 2)) {
                        check=true;
                        break;
                    }
                }

                // The row list and the totals use the same vo, so the totals line describes the
                // same filter as the rows.
                List<MerchantPayOrderCommon> list = merchantPayOrderCommonMapper.orderBusiness(vo);
                MerchantCountOrderCommon common = merchantPayOrderCommonMapper.getMerchantCountOrderCommonForMerchant(vo);
                // Everything goes through bw; it is flushed only when it is closed in finally.
                osw = new OutputStreamWriter(out, "GBK");
                bw = new BufferedWriter(osw);
                // The totals line is written only when the mapper returns a row; the header row is
                // written in every case.
                if (common != null)
                    bw.append("订单总数:").append(common.getTotalOrderCount()).append(",").append("订单总额:").append(common.getTotalAmount()).append("\r");
                // The two headers differ only by the third-party column between the attach data
                // and the note columns; the row writers below must keep the same column order.
                if (check) {
					bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",").append("收银员")
							.append(",").append("二维码名称").append(",").append("订单金额").append(",").append("支付方式")
							.append(",").append("支付时间").append(",").append("退单时间").append(",").append("状态").append(",")
							.append("附加数据").append(",").append("第三方订单号").append(",").append("订单备注").append("\r");
                } else {
					bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",").append("收银员")
							.append(",").append("二维码名称").append(",").append("订单金额").append(",").append("支付方式")
							.append(",").append("支付时间").append(",").append("退单时间").append(",").append("状态").append(",")
							.append("附加数据").append(",").append("订单备注").append("\r");
                }
                if (list != null && !list.isEmpty()) {
                    // Serial numbers start at 1, from i + 1.
                    for (int i = 0; i < list.size(); i++) {
                        MerchantPayOrderCommon data = list.get(i);

                        String payTime = null;
                        if (data.getPayTime() != null) {
                            // A new formatter is built for each value because SimpleDateFormat is
                            // not thread-safe; a null time becomes an empty cell.
                            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            payTime = s.format(data.getPayTime());
                        }

                        String refTime = null;
                        if (data.getRefundTime() != null) {
                            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            refTime = s.format(data.getRefundTime());
                        }
                        if (check) {
                        	// A tab is written inside the cell before the order number, the attach
                        	// data, the third-party number and the note. The status cell is the
                        	// Dictionary.ORDER_STATUS entry for the status code.
                        	bw.append(String.valueOf(i + 1)).append(",").append("\t").append(data.getOrderNumber()).append(",")
									.append(data.getStoreName() == null ? "" : data.getStoreName()).append(",")
									.append(data.getRealname() == null ? "" : data.getRealname()).append(",")
									.append(data.getQrcodeName() == null ? "" : data.getQrcodeName()).append(",")
									.append(data.getOrderAmount().toString()).append(",").append(data.getOrderType())
									.append(",").append(payTime == null ? "" : payTime).append(",")
									.append(refTime == null ? "" : refTime).append(",")
									.append(Dictionary.ORDER_STATUS.get(data.getStatus())).append(",\t")
									.append(data.getAttach() == null ? "" : data.getAttach()).append(",\t")
									.append(data.getOutTradeNo() == null ? "" : data.getOutTradeNo()).append(",\t")
									.append(data.getNote() == null ? "" : data.getNote()).append("\r");
                        } else {
                        	// Same row as above without the outTradeNo cell, matching the shorter
                        	// header.
                        	bw.append(String.valueOf(i + 1)).append(",").append("\t").append(data.getOrderNumber()).append(",")
									.append(data.getStoreName() == null ? "" : data.getStoreName()).append(",")
									.append(data.getRealname() == null ? "" : data.getRealname()).append(",")
									.append(data.getQrcodeName() == null ? "" : data.getQrcodeName()).append(",")
									.append(data.getOrderAmount().toString()).append(",").append(data.getOrderType())
									.append(",").append(payTime == null ? "" : payTime).append(",")
									.append(refTime == null ? "" : refTime).append(",")
									.append(Dictionary.ORDER_STATUS.get(data.getStatus())).append(",\t")
									.append(data.getAttach() == null ? "" : data.getAttach()).append(",\t")
									.append(data.getNote() == null ? "" : data.getNote()).append("\r");
                        }
                    }
                }
        } catch (Exception e) {
            // Any failure is printed and rethrown unchecked. Text already buffered is still
            // flushed when bw is closed in finally.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Streams are closed outermost first: bw, then osw, then out. A failing close is
            // printed and does not stop the next one.
            if (bw != null){
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (osw != null){
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // The caller's stream is closed here, so the caller cannot write more to it after this
            // method returns.
            if (out != null){
                try {
                    out.close();
                    out = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }




    /**
     * Pre-checks an order for refund and returns it. Checks run in this order: order number
     * non-empty, order exists, amount left to refund, order belongs to the caller's merchant.
     */
    @Override
    public MerchantPayOrderCommon getOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception {
        // Only null and the empty string are rejected; a blank string of spaces passes on to the
        // lookup.
        if(null == orderNumber || orderNumber.equals("")){
            throw new OtherException("订单号不能为空");
        }
        MerchantPayOrderCommon merchantPayOrderCommon = merchantPayOrderMapper.getOrderDetailByOrderNumber(orderNumber);
        if(null == merchantPayOrderCommon){
            throw new OtherException("订单不存在");
        }
        // The refundable remainder is orderAmount minus refundAmount. Example: 100.00 - 100.00 = 0
        // is rejected; 100.00 - 30.00 = 70 passes.
        if((merchantPayOrderCommon.getOrderAmount().subtract(merchantPayOrderCommon.getRefundAmount())).doubleValue() == 0){
            throw new OtherException("该订单不能退款");
        }

        // The caller's merchant id comes from merchantUserCommonMaper here, not from userService
        // as in the other methods.
        MerchantStoreUserCommon merchantStoreUserCommon = merchantUserCommonMaper.getMerchantIdOrStoreIdByMerchantUserId(merchantUserId);
        if(!merchantPayOrderCommon.getMerchantId().equals(merchantStoreUserCommon.getMerchantId())){
            throw new ComponentException();
        }

        return merchantPayOrderCommon;

    }

    /**
     * 方法描述：订单总览-按门店查询
     * 方法名称：orderOverviewForStoreIdSearch
     * 方法返回：MerchantPayOrderCommonVO
     */
    @Override
    public MerchantPayOrderCommonVO orderOverviewForStoreIdSearch(Long userId,MerchantPayOrderCommonVO vo) throws Exception {
        // Scopes the query to both the caller's merchant and store, and fixes the pay window to
        // the current month, overriding any range sent in the dto. No totals are computed.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setMerchantId(muc.getMerchantId());
        msuc.setStoreId(muc.getStoreId());
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderOverviewForStoreIdCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderOverviewForStoreId(vo));
        }
        return result;
    }
    /**
     * 方法描述：订单总览-总订单量
     * 方法名称：orderOverviewSearchAll
     * 方法返回：MerchantPayOrderCommonVO
     * */
    @Override
    public MerchantPayOrderCommonVO orderOverviewSearchAll(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        // Leaves the dto's pay time range as sent, and adds merchant-wide totals from
        // getMerchantCountOrderCommon, not the ForMerchant variant used in orderSearch.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setMerchantId(muc.getMerchantId());
        // A caller-supplied store id is kept; only a missing one becomes 0L.
        msuc.setStoreId(msuc.getStoreId()==null?0L:msuc.getStoreId());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderOverviewForStoreIdCountAll(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderOverviewForStoreIdAll(vo));
        }
        result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommon(vo));

        return result;
    }
    /**
     * 方法描述：订单总览-门店管理
     * 方法名称：getOrderStoreManageForStoreUserId
     * 方法返回：MerchantPayOrderCommonVO
     */
    @Override
    public MerchantPayOrderCommonVO getOrderStoreManageForStoreUserId(Long userId,MerchantPayOrderCommonVO vo) throws Exception {
        // Only the store id is taken from the caller's profile; the merchantId in the dto is left
        // as sent. The pay window is forced to the current month.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setStoreId(muc.getStoreId());
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderStoreManageForStoreUserIdCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderStoreManageForStoreUserId(vo));
        }
        return result;
    }

    /**
     * 方法描述: 订单总览-二维码管理
     * 方法名称：getOrderStoreManageForQRcodeId
     * 方法返回：MerchantPayOrderCommonVO
     */
    @Override
    public MerchantPayOrderCommonVO getOrderStoreManageForQRcodeId(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        // Same flow as getOrderStoreManageForStoreUserId, with the count and list taken from the
        // QR-code mapper methods.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setStoreId(muc.getStoreId());

        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderStoreManageForQRcodeIdCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderStoreManageForQRcodeId(vo));
        }
        return result;
    }

	/**
	 * 方法描述： 订单总览-订单查询导出
	 * 方法名称：businessExportOrderList
	 * 方法返回：void
	 */
	@Override
	public void businessExportOrderList(Long userId, OutputStream out, MerchantPayOrderCommonVO vo) {
		// Exports per-store summaries as GBK text: a totals line, a five-column header, then one
		// row per store, using the same close sequence as businessExport.
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;

		try {
			vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
			MerchantPayOrderCommon dto = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
			// A missing store id becomes 0L, as in orderOverviewSearchAll.
			dto.setStoreId(dto.getStoreId() == null ? 0L : dto.getStoreId());
			MerchantUserCommon myInfo = userService.getMyInfo(userId);
			// The merchant id is overwritten after the store id default, so only the store filter
			// can come from the caller.
			dto.setMerchantId(myInfo.getMerchantId());
			vo.setDto(dto);

			// Both queries take the same vo. Unlike businessExport, no application status is
			// checked and the column layout is fixed.
			List<MerchantPayOrderCommon> list = merchantOrderOverviewMapper.daochuStoreListData(vo);
			MerchantCountOrderCommon common = merchantOrderOverviewMapper.daochuStoreData(vo);
			osw = new OutputStreamWriter(out, "GBK");
			bw = new BufferedWriter(osw);
			if (common != null) {
				bw.append("订单总数:").append(common.getTotalOrderCount()).append(",").append("订单总额:")
						.append(common.getTotalAmount()).append("\r");
			}
			bw.append("序号").append(",").append("门店名称").append(",").append("收款笔数").append(",").append("收款金额（/ ￥）")
					.append(",").append("退款金额（/ ￥）").append("\r");

			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					MerchantPayOrderCommon data = list.get(i);
					// A row with no store name is written as "商户帐号", the merchant account label.
					// Each row ends with a comma before "\r".
					bw.append(String.valueOf(i + 1)).append(",").append("\t")
							.append(data.getStoreName() == null ? "商户帐号" : data.getStoreName()).append(",")
							.append(String.valueOf(data.getPayNumber())).append(",")
							.append(data.getPayAmount().toString()).append(",")
							.append(data.getRefundAmount().toString()).append(",").append("\r");
				}
			}

		} catch (Exception e) {
			// As in businessExport, the failure is printed and rethrown unchecked, and finally
			// still closes the writers.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (bw != null) {
				try {
					bw.close();
					bw = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (osw != null) {
				try {
					osw.close();
					osw = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			// Closing out here ends the caller's stream as well.
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}
}
