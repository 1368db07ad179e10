/*
 * Declares the operations on goods categories. add returns the new category's Long id, update and
 * multiDelete write changes, get and findList read detail DTOs, and reorder changes the ordering
 * from a command.
 */
package com.brivitra.merchant.goods.mvc.service;

import com.brivitra.merchant.goods.mvc.service.command.MultiDeleteProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.MutiReorderProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.UpdateProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.condition.ProGoodsCategoryCondition;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsCategoryDetailDTO;

import java.util.List;

public interface ProGoodsCategoryService {
    /**
     * 新增
     * @param command
     */
    Long add(UpdateProGoodsCategoryCommand command);

    /**
     * 修改
     */
    void update(UpdateProGoodsCategoryCommand command);

    /**
     * 删除
     */
    void multiDelete(MultiDeleteProGoodsCategoryCommand command);
    /**
     * 详情
     * @param id
     * @return
     */
    ProGoodsCategoryDetailDTO get(Long id);

    /**
     * 查询
     */
    List<ProGoodsCategoryDetailDTO> findList(ProGoodsCategoryCondition condition);
    /**
     * 排序
     */
    void reorder(MutiReorderProGoodsCategoryCommand command);

    /**
     * Counts the categories that match a merchantId and a parent id given as Pid, and returns the
     * count as a Long.
     */
    Long countCategoryByPid(String merchantId, Long Pid);
}
