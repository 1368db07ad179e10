package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.BoxNewCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.BoxOrderCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxNewDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxOrderDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * box订单查询
 *
 */
public interface BoxOrderQueryDalMapper {

    /**
     * 获取最新订单
     *
     * @param boxNewCondition
     * @return
     */
    List<BoxNewDTO> boxNewOrderList(@Param("boxNewCondition") BoxNewCondition boxNewCondition);

    /**
     * 商户获取订单数量
     *
     * @param boxOrderCondition
     * @return
     */
    Integer boxOrderMerchantCount(@Param("boxOrderCondition") BoxOrderCondition boxOrderCondition);

    /**
     * 商户获取订单
     *
     * @param boxOrderCondition
     * @return
     */
    List<BoxOrderDTO> boxOrderMerchant(@Param("boxOrderCondition") BoxOrderCondition boxOrderCondition);

    /**
     * 店员获取订单数量
     *
     * @param boxOrderCondition
     * @return
     */
    Integer boxOrderClerkCount(@Param("boxOrderCondition") BoxOrderCondition boxOrderCondition);

    /**
     * 店员获取订单
     *
     * @param boxOrderCondition
     * @return
     */
    List<BoxOrderDTO> boxOrderClerk(@Param("boxOrderCondition") BoxOrderCondition boxOrderCondition);

    /**
     * 订单详情
     *
     * @param boxOrderCondition
     * @return
     */
    BoxOrderDTO searchOrderNumber(@Param("boxOrderCondition") BoxOrderCondition boxOrderCondition);



}
