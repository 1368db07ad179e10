package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.FacepayOrderListCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderListDTO;

import java.io.OutputStream;

/**
 * <p>
 * Description:店长支付订单查询
 * </p>
 *
 */
public interface FacepayOrderService {

    /**
     *
     * 描        述：店长支付流水明细列表
     *
     * @param condition 查询条件
     * @return 店长支付流水明细列表
     */
    PagingResult<FacepayOrderListDTO> queryList(FacepayOrderListCondition condition);

    /**
     *
     * 描        述：店长支付流水明细详情
     *
     * @param id 订单id
     * @return 店长支付流水明细
     */
    FacepayOrderInfoDTO info(Long id);
    /**
     *
     * 描        述：店长支付流水明细详情导出
     *
     * @param condition 查询条件
     *
     */
    void export(FacepayOrderListCondition condition, OutputStream os) throws Exception;
}
