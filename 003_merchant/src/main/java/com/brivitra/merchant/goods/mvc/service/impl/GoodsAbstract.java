/*
 * Shares category-tree queries among goods services, each walking the category table through its
 * pid column by recursion. One method climbs from a category to the root. The other two descend
 * from a pid, one into a flat list and one into a nested tree of detail DTOs. Callers pass in the
 * list or root object that is filled and returned.
 */
package com.brivitra.merchant.goods.mvc.service.impl;

import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsCategoryMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategoryExample;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsCategoryDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsCategoryDetailDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商品管理
 *
 */
@Component
public class GoodsAbstract {

    @Autowired
    private AutoProGoodsCategoryMapper autoProGoodsCategoryMapper;

    /**
     * Separator string available to subclasses for joining category names.
     */
    protected final String PRO_GOOD_SPLITOR = " > ";

    /**
     * Collects category names from cid upward, child first, stopping at a row whose pid is 0; e.g.
     * cid 12 "Phones" with pid 3 "Electronics" with pid 0 gives ["Phones", "Electronics"]. A
     * missing id ends the walk, and an exception is printed while the names gathered so far are
     * still returned.
     */
    public List<String> findParentProCategory(Long cid,List<String> list) {
        try {
            AutoProGoodsCategory autoProGoodsCategory = autoProGoodsCategoryMapper.selectByPrimaryKey(cid);
            if (autoProGoodsCategory != null) {
                Optional<AutoProGoodsCategory> opt = Optional.of(autoProGoodsCategory);
                list.add(opt.orElse(autoProGoodsCategory).getName());
                if (autoProGoodsCategory.getPid() != 0){
                    findParentProCategory(autoProGoodsCategory.getPid(),list);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 查询商品分类
     * @param pid
     * @param list
     * @return
     */
    public List<ProGoodsCategoryDTO> findChildCategory(Long pid, List<ProGoodsCategoryDTO> list) {
        try {
            AutoProGoodsCategoryExample autoProGoodsCategoryExample = new AutoProGoodsCategoryExample();
            AutoProGoodsCategoryExample.Criteria criteria = autoProGoodsCategoryExample.createCriteria();
            criteria.andPidEqualTo(pid);
            List<AutoProGoodsCategory> autoProGoodsCategories = autoProGoodsCategoryMapper.selectByExample(autoProGoodsCategoryExample);
            if (autoProGoodsCategories != null && !autoProGoodsCategories.isEmpty()) {
                autoProGoodsCategories.stream().forEach(e -> {
                    ProGoodsCategoryDTO proGoodsCategoryDto = new ProGoodsCategoryDTO();
                    proGoodsCategoryDto.setId(e.getId())
                            .setMerNum(e.getMerNum())
                            .setPid(e.getPid())
                            .setSort(e.getSort())
                            .setName(e.getName())
                            .setLeaf(e.getIsLeaf());
                    list.add(proGoodsCategoryDto);
                });
                autoProGoodsCategories.stream().forEach(e -> findChildCategory(e.getId(),list));
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * 查询商品分类
     * @param pid
     * @return
     */
    public ProGoodsCategoryDetailDTO findhierarchyChildCategory(Long pid, ProGoodsCategoryDetailDTO detailDto) {
        try {
            List<ProGoodsCategoryDetailDTO> list = new ArrayList<>();
            AutoProGoodsCategoryExample autoProGoodsCategoryExample = new AutoProGoodsCategoryExample();
            AutoProGoodsCategoryExample.Criteria criteria = autoProGoodsCategoryExample.createCriteria();
            criteria.andPidEqualTo(pid);
            autoProGoodsCategoryExample.setOrderByClause("sort asc");
          List<AutoProGoodsCategory> autoProGoodsCategories = autoProGoodsCategoryMapper.selectByExample(autoProGoodsCategoryExample);
            if (autoProGoodsCategories != null && !autoProGoodsCategories.isEmpty()) {
                autoProGoodsCategories.stream().forEach(e -> {
                    ProGoodsCategoryDetailDTO proGoodsCategoryDetailDto = new ProGoodsCategoryDetailDTO();
                    proGoodsCategoryDetailDto.setId(e.getId())
                            .setMerNum(e.getMerNum())
                            .setPid(e.getPid())
                            .setSort(e.getSort())
                            .setName(e.getName())
                            .setLeaf(e.getIsLeaf());
                    list.add(proGoodsCategoryDetailDto);
                    // The shared list is attached to the parent on each iteration, so the parent
                    // ends up holding all siblings built so far.
                    detailDto.setDtos(list);
                    findhierarchyChildCategory(e.getId(),proGoodsCategoryDetailDto);
                });
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
        return detailDto;
    }


}
