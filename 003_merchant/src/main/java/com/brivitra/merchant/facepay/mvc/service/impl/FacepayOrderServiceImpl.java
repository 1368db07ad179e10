/*
 * Serves face-payment order queries by passing each one to the injected mapper. A paged list is
 * built from a count followed by a page query. A single order's details are assembled from two
 * lookups on the same id. The export returns an unpaged list.
 */
package com.brivitra.merchant.facepay.mvc.service.impl;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.facepay.mvc.dao.FacepayOrderDalMapper;
import com.brivitra.merchant.facepay.mvc.service.FacepayOrderService;
import com.brivitra.merchant.facepay.mvc.service.condition.FacepayOrderListCondition;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderExportDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderGoodsDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderListDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FacepayOrderServiceImpl implements FacepayOrderService {

    @Autowired
    private FacepayOrderDalMapper facepayOrderDalMapper;

    @Override
    public PagingResult<FacepayOrderListDTO> queryList(FacepayOrderListCondition condition) {

        PagingResult<FacepayOrderListDTO> pagingResult = new PagingResult<>();
        int count = this.facepayOrderDalMapper.countAll(condition);
        // With a count of 0 the page query is skipped, so the result is returned with total and
        // items left unset.
        if (count > 0) {
            pagingResult.setTotal(count);
            List<FacepayOrderListDTO> dtos = facepayOrderDalMapper.searchByPage(condition);
            pagingResult.setItems(dtos);
        }
        return pagingResult;
    }

    @Override
    public FacepayOrderInfoDTO info(Long id) {
        // 订单基本信息
        FacepayOrderInfoDTO dto = this.facepayOrderDalMapper.info(id);
        if (dto == null) {
            // A missing order ends the call with this exception instead of returning null, and the
            // goods query never runs.
            throw new OrderNotExistsException();
        }
        // 订单包含的商品信息
        List<FacepayOrderGoodsDTO> goods = this.facepayOrderDalMapper.goodsList(id);

        // Goods are attached here from the separate query, replacing whatever the base lookup put
        // in this list.
        dto.setGoodsDetails(goods);

        return dto;
    }

    @Override
    public List<FacepayOrderExportDTO> export(FacepayOrderListCondition condition) {
        // Takes the same condition type as queryList, but this method does no counting or paging.
        return facepayOrderDalMapper.export(condition);
    }

}
