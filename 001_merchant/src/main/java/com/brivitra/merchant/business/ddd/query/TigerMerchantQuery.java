/*
 * Declares four POST calls under /business-tiger-merchant-query: read a merchant's type from a
 * request, save a record, read sign-up information for a store and resubmit an edited record. Save
 * and edit share TigerMerchantRecordDto, and both return nothing.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.dal.dto.SignBestPolyMerchantDTO;
import com.brivitra.merchant.business.ddd.dal.dto.TigerMerchantRecordDto;
import com.brivitra.merchant.business.ddd.query.request.TigerMerchantRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/business-tiger-merchant-query")
public interface TigerMerchantQuery {
    /**
     * 查询商户类型
     * @param request
     */
    @RequestMapping(value = "/select-type", method = RequestMethod.POST)
    TigerMerchantRecordDto selectType(TigerMerchantRequest request);

    /**
     * 营业证添加数据
     * @param record
     */
    @RequestMapping(value = "/save", method = RequestMethod.POST)
    void save(TigerMerchantRecordDto record);

    /**
     * 获取签约信息
     *
     * @param storeId
     * @return
     */
    @RequestMapping(value = "/getBestPolyMerchantSignInfo", method = RequestMethod.POST)
    SignBestPolyMerchantDTO getBestPolyMerchantSignInfo(Long storeId);
    /**
     * 信息再次提交
     * @param record
     */
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    void edit(TigerMerchantRecordDto record);
}
