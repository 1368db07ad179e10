/*
 * Serves a merchant's goods categories: listing, reading, adding, editing, reordering, counting
 * and deleting rows through the generated category mapper. findList and get turn each row into a
 * detail DTO and return the result of findhierarchyChildCategory for it. add and update both run
 * CheckNameRepeat first, and reorder calls update once per entry, so every reorder entry also
 * passes the name check and the existence check. multiDelete gathers the requested categories plus
 * whatever findChildCategory adds. It refuses when undeleted goods use any gathered id, and
 * otherwise deletes all of them with one statement.
 */
package com.brivitra.merchant.goods.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsCategoryMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoods;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategoryExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsExample;
import com.brivitra.merchant.goods.mvc.service.ProGoodsCategoryService;
import com.brivitra.merchant.goods.mvc.service.command.IsDeleteEnum;
import com.brivitra.merchant.goods.mvc.service.command.IsParentEnum;
import com.brivitra.merchant.goods.mvc.service.command.MultiDeleteProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.MutiReorderProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.ReorderProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.UpdateProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.condition.ProGoodsCategoryCondition;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsCategoryDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsCategoryDetailDTO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description 商品分类服务实现
 */
@Service
public class ProGoodsCategoryServiceImpl extends GoodsAbstract implements ProGoodsCategoryService {

    private static final Logger log = LoggerFactory.getLogger(ProGoodsCategoryServiceImpl.class);

    /**
     * Generated mapper for category rows; each query here is built from an Example criteria
     * object.
     */
    @Autowired
    private AutoProGoodsCategoryMapper autoProGoodsCategoryMapper;

    /**
     * Used only by multiDelete, to look for goods that still point at a category.
     */
    @Autowired
    private AutoProGoodsMapper autoProGoodsMapper;

    /**
     * 查询条件查询分类列表
     * @param proGoodsCategoryCondition
     * @return
     */
    @Override
    public List<ProGoodsCategoryDetailDTO> findList(ProGoodsCategoryCondition proGoodsCategoryCondition) {
        List<ProGoodsCategoryDetailDTO> list = new ArrayList<>();
        AutoProGoodsCategoryExample autoProGoodsCategoryExample = new AutoProGoodsCategoryExample();
        AutoProGoodsCategoryExample.Criteria criteria = autoProGoodsCategoryExample.createCriteria();
        // Selects only rows with exactly this pid and merchant number; the name filter below is an
        // exact match and is added only for a non-empty name.
        criteria.andPidEqualTo(proGoodsCategoryCondition.getPid()).andMerNumEqualTo(proGoodsCategoryCondition.getMerNum());
        if (!StringUtils.isEmpty(proGoodsCategoryCondition.getName())) {
            criteria.andNameEqualTo(proGoodsCategoryCondition.getName());
        }
        // The database returns rows by sort ascending, and the returned list keeps that order
        // because rows are added one by one in query order.
        autoProGoodsCategoryExample.setOrderByClause("sort asc");
        //查询每一级类别，再一次遍历子层级
        List<AutoProGoodsCategory> autoProGoodsCategories = autoProGoodsCategoryMapper.selectByExample(autoProGoodsCategoryExample);
        if (null != autoProGoodsCategories && !autoProGoodsCategories.isEmpty()) {
            autoProGoodsCategories.stream().forEach(x -> {
                ProGoodsCategoryDetailDTO proGoodsCategoryDetailDto = new ProGoodsCategoryDetailDTO();
                BeanUtils.copyProperties(x, proGoodsCategoryDetailDto);
                // Copied by hand because copyProperties matches by property name, and the row's
                // isLeaf does not match the DTO's leaf.
                proGoodsCategoryDetailDto.setLeaf(x.getIsLeaf());
                ProGoodsCategoryDetailDTO detailDto = this.findhierarchyChildCategory(x.getId(),proGoodsCategoryDetailDto);
                list.add(detailDto);
            });
        }
        list.stream().sorted(Comparator.comparing(ProGoodsCategoryDetailDTO::getSort)).collect(Collectors.toList());
        return list;
    }

    /**
     * 根据分类id查询分类明细
     * @param cid
     * @return
     */
    @Override
    public ProGoodsCategoryDetailDTO get(Long cid) {
        // A missing cid raises BaseException with an empty code instead of returning null.
        AutoProGoodsCategory category = autoProGoodsCategoryMapper.selectByPrimaryKey(cid);
        if (null == category) {
            throw new BaseException("", "该分类不存在");
        }
        ProGoodsCategoryDetailDTO proGoodsCategoryDetailDto = new ProGoodsCategoryDetailDTO();
        BeanUtils.copyProperties(category, proGoodsCategoryDetailDto);
        proGoodsCategoryDetailDto.setLeaf(category.getIsLeaf());
        ProGoodsCategoryDetailDTO detailDto = this.findhierarchyChildCategory(cid,proGoodsCategoryDetailDto);

        return detailDto;
    }

    /**
     * 添加分类
     *
     * @param updateProGoodsCategoryCommand
     */
    @Override
    public Long add(UpdateProGoodsCategoryCommand updateProGoodsCategoryCommand) {
        // Runs before the insert, so a name already used by this merchant stops the add with
        // nothing written.
        this.CheckNameRepeat(updateProGoodsCategoryCommand);
        AutoProGoodsCategory autoProGoodsCategory = new AutoProGoodsCategory();
        BeanUtils.copyProperties(updateProGoodsCategoryCommand, autoProGoodsCategory);
        // When pid equals CHILD's index, the new row gets PARENT's index as its isParent byte;
        // otherwise isParent stays as copied from the command.
        if (updateProGoodsCategoryCommand.getPid() == IsParentEnum.CHILD.index) {
            autoProGoodsCategory.setIsParent(IsParentEnum.PARENT.index.byteValue());
        }
        autoProGoodsCategoryMapper.insertSelective(autoProGoodsCategory);
        // The id is whatever the mapper set on the object during insertSelective.
        return autoProGoodsCategory.getId();
    }

    /**
     * 编辑分类
     * @param updateProGoodsCategoryCommand
     */
    @Override
    public void update(UpdateProGoodsCategoryCommand updateProGoodsCategoryCommand) {
        // The name check runs before the row is loaded, so a duplicate name is reported even when
        // the id does not exist.
        this.CheckNameRepeat(updateProGoodsCategoryCommand);
        AutoProGoodsCategory category = autoProGoodsCategoryMapper.selectByPrimaryKey(updateProGoodsCategoryCommand.getId());
        if (null == category) {
            throw new BaseException("", "该分类不存在");
        }
        // copyProperties also copies null values from the command, but updateByPrimaryKeySelective
        // skips null fields, so those columns keep their stored values.
        BeanUtils.copyProperties(updateProGoodsCategoryCommand, category);
        try{
            autoProGoodsCategoryMapper.updateByPrimaryKeySelective(category);
        }catch (Exception e) {
            // Any mapper exception becomes this BaseException; the original exception is not
            // passed on.
            throw new BaseException("", "修改分类失败");
        }
    }

    /**
     * 批量删除商品分类
     * @param multiDeleteProGoodsCategoryCommand
     */
    @Override
    public void multiDelete(MultiDeleteProGoodsCategoryCommand multiDeleteProGoodsCategoryCommand) {
        AutoProGoodsCategoryExample autoProGoodsCategoryExample = new AutoProGoodsCategoryExample();
        AutoProGoodsCategoryExample.Criteria criteria = autoProGoodsCategoryExample.createCriteria();
        // Rows are matched by id alone; the merchant number is not part of this query.
        criteria.andIdIn(multiDeleteProGoodsCategoryCommand.getCids());
        List<AutoProGoodsCategory> categorys = autoProGoodsCategoryMapper.selectByExample(autoProGoodsCategoryExample);
        if (null == categorys || categorys.isEmpty()) {
            throw new BaseException("", "删除的分类不存在");
        }
        // Duplicate ids trip this check: cids [5, 5] select one row against a size of two, so the
        // whole request is rejected.
        if(categorys.size() != multiDeleteProGoodsCategoryCommand.getCids().size()) {
            throw new BaseException("", "将要删除的分类与数据库分类个数不符");
        }
        List<ProGoodsCategoryDTO> proGoodsCategoryDTOS = new ArrayList<>();
        for (AutoProGoodsCategory autoProGoodsCategory : categorys) {
            // Each requested category gets its own list, which findChildCategory receives together
            // with the category id.
            List<ProGoodsCategoryDTO> curCategorys = new ArrayList<>();
            if (null != autoProGoodsCategory) {
                ProGoodsCategoryDTO proGoodsCategoryDto = new ProGoodsCategoryDTO();
                BeanUtils.copyProperties(autoProGoodsCategory, proGoodsCategoryDto);
                proGoodsCategoryDto.setLeaf(autoProGoodsCategory.getIsLeaf());
                curCategorys.add(proGoodsCategoryDto);
                this.findChildCategory(autoProGoodsCategory.getId(), curCategorys);
                proGoodsCategoryDTOS.addAll(curCategorys);
            }
        }
        // distinct relies on ProGoodsCategoryDTO.equals, so entries gathered twice collapse only
        // as far as that method treats them as equal.
        proGoodsCategoryDTOS = proGoodsCategoryDTOS.stream().distinct().collect(Collectors.toList());
        List<Long> traverseCategoryIds = proGoodsCategoryDTOS.stream().map(ProGoodsCategoryDTO::getId).collect(Collectors.toList());
        AutoProGoodsExample autoProGoodsExample = new AutoProGoodsExample();
        AutoProGoodsExample.Criteria goodsCriteria = autoProGoodsExample.createCriteria();
        // Only goods whose isDelete is NO block the delete; goods already flagged as deleted do
        // not.
        goodsCriteria.andProCategoryIdIn(traverseCategoryIds).andIsDeleteEqualTo(IsDeleteEnum.NO.index);
        //根据要删除的分类和子分类的商品个数，判断是否删除
        List<AutoProGoods> autoProGoods = autoProGoodsMapper.selectByExample(autoProGoodsExample);
        if (null != autoProGoods && !autoProGoods.isEmpty() ) {
            throw new BaseException("", "分类下有商品，不能删除");
        }
        AutoProGoodsCategoryExample delExample = new AutoProGoodsCategoryExample();
        AutoProGoodsCategoryExample.Criteria delExampleCriteria = delExample.createCriteria();
        delExampleCriteria.andIdIn(traverseCategoryIds);
        // All gathered ids are removed in one deleteByExample call, and only after the goods check
        // has passed.
        autoProGoodsCategoryMapper.deleteByExample(delExample);
    }

    /**
     * 批量调整商品分类顺序
     * @param mutiReorderProGoodsCategoryCommand
     */
    @Override
    public void reorder(MutiReorderProGoodsCategoryCommand mutiReorderProGoodsCategoryCommand) {
        List<ReorderProGoodsCategoryCommand> list = mutiReorderProGoodsCategoryCommand.getResortProGoodsCategorys();
        // A null or empty list returns at once and changes nothing.
        if(CollectionUtils.isEmpty(list)){
            return ;
        }
        // One command object is reused; properties that the reorder command lacks stay at their
        // initial values, and a null or empty name makes update skip the name check.
        UpdateProGoodsCategoryCommand updateProGoodsCategoryCommand = new UpdateProGoodsCategoryCommand();
        for(ReorderProGoodsCategoryCommand ele: list){
            BeanUtils.copyProperties(ele, updateProGoodsCategoryCommand);
            // Entries run in list order, and the first one that throws stops the loop, so later
            // entries are not updated.
            this.update(updateProGoodsCategoryCommand);
        }
    }

    /**
     * 根据父级id获取该类别下的子类别个数
     *
     * @param merNum
     * @param pid
     * @return
     */
    @Override
    public Long countCategoryByPid(String merNum, Long pid) {
        AutoProGoodsCategoryExample example = new AutoProGoodsCategoryExample();
        // Counts only direct children of pid for this merchant, not deeper levels.
        example.createCriteria().andMerNumEqualTo(merNum).andPidEqualTo(pid);
        Long num = autoProGoodsCategoryMapper.countByExample(example);
        return num;
    }

    private void CheckNameRepeat(UpdateProGoodsCategoryCommand updateProGoodsCategoryCommand) {
        // An empty or null name skips the check entirely.
        if (!StringUtils.isEmpty(updateProGoodsCategoryCommand.getName())) {
            AutoProGoodsCategoryExample autoProGoodsCategoryExample = new AutoProGoodsCategoryExample();
            AutoProGoodsCategoryExample.Criteria criteria = autoProGoodsCategoryExample.createCriteria();
            criteria.andNameEqualTo(updateProGoodsCategoryCommand.getName());
            criteria.andMerNumEqualTo(updateProGoodsCategoryCommand.getMerNum());
            List<AutoProGoodsCategory> autoProGoodsCategories = autoProGoodsCategoryMapper.selectByExample(autoProGoodsCategoryExample);
            // Only the first match is compared. Renaming category 7 to a name that 7 already holds
            // passes, while a name held by 9 throws. On add the command id is normally null, so
            // any match throws.
            if (!autoProGoodsCategories.isEmpty() && !(autoProGoodsCategories.get(0).getId().equals(updateProGoodsCategoryCommand.getId()))) {
                throw new BaseException("", "分类已存在，请重新输入");
            }
        }
    }
}
