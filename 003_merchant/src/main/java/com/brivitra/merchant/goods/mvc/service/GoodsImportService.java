/*
 * Declares the goods import workflow. queryImportList pages through imports by a condition, save
 * starts an import from a SaveGoodsImportCommand and returns a GoodsImportDTO, and status looks up
 * one import's state by its Long id.
 */
package com.brivitra.merchant.goods.mvc.service;

import com.brivitra.merchant.goods.mvc.service.command.SaveGoodsImportCommand;
import com.brivitra.merchant.goods.mvc.service.condition.GoodsListImportCondition;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsImportDTO;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsImportListDTO;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsImportStatusDTO;
import com.brivitra.microservice.common.PageResponse;

public interface GoodsImportService {
    /**
     * 列表查询
     */
    PageResponse<GoodsImportListDTO> queryImportList(GoodsListImportCondition condition);

    /**
     * 导入
     * @param command
     */
    GoodsImportDTO save(SaveGoodsImportCommand command);

    /**
     * 状态查询
     * @param id
     *
     */
    GoodsImportStatusDTO status(Long id);
}
