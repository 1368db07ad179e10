/*
 * Looks up a goods SKU by barcode, or by item number for weighed goods, and assembles a DTO with
 * its category chain and its specifications. The base row comes from FaceGoodsDalMapper. The
 * category is built by walking parent ids upward. Each specification value linked to the SKU is
 * resolved first to its value and then to its specification. Each step issues its own mapper
 * queries, so one lookup runs one select per category level and up to two per linked spec value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsCategoryMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuHasSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValueExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecifications;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValue;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.condition.BarcodeDalCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsCategorySkuDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsSkuDalDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsSpecDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsSpecValueDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.FaceGoodsDalMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.GoodsSkuDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class GoodsSkuQuery {

    @Autowired
    private AutoProGoodsSkuHasSpecificationsValueMapper autoProGoodsSkuHasSpecificationsValueMapper;

    @Autowired
    private AutoProGoodsSpecificationsValueMapper autoProGoodsSpecificationsValueMapper;

    @Autowired
    private AutoProGoodsSpecificationsMapper autoProGoodsSpecificationsMapper;

    @Autowired
    private AutoProGoodsCategoryMapper autoProGoodsCategoryMapper;

    @Autowired
    private FaceGoodsDalMapper faceGoodsDalMapper;

    /**
     * 功能描述:根据条形码查询商品信息
     *
     * @param condition
     * @return
     */
    public GoodsSkuDTO getInfoByBarcode(BarcodeDalCondition condition){

        GoodsSkuDalDTO dalDto;
        // Weighed goods are matched by number, all others by barcode, with the same condition
        // object passed to either query.
        if (condition.isWeight()){
            dalDto = faceGoodsDalMapper.getByNumber(condition);
        } else {
            dalDto = faceGoodsDalMapper.getByBarcode(condition);
        }
        // When no SKU matches, null is returned before any category or spec query runs.
        if (dalDto == null){
            return null;
        }
        GoodsSkuDTO dto = new GoodsSkuDTO();

        // categoryId is left out of the copy because the category is attached below as a nested
        // object built from that id.
        BeanUtils.copyProperties(dalDto, dto, new String[]{"categoryId"});

        //设置分类
        GoodsCategorySkuDTO category = recursionGetCategory(dalDto.getCategoryId(), null );
        dto.setCategory(category);

        //设置规格
        AutoProGoodsSkuHasSpecificationsValueExample autoProGoodsSkuHasSpecificationsValueExample = new AutoProGoodsSkuHasSpecificationsValueExample();
        // Uses the id that copyProperties carried over from the base row, so the copy must run
        // first.
        autoProGoodsSkuHasSpecificationsValueExample.createCriteria().andSkuIdEqualTo(dto.getId());
        List<AutoProGoodsSkuHasSpecificationsValue> hasList = autoProGoodsSkuHasSpecificationsValueMapper.selectByExample(autoProGoodsSkuHasSpecificationsValueExample);
        if (!CollectionUtils.isEmpty(hasList)){
            List<GoodsSpecDTO> specList = new ArrayList<>();
            for (AutoProGoodsSkuHasSpecificationsValue has : hasList){
                GoodsSpecDTO specDTO = new GoodsSpecDTO();

                // A link whose spec value row is missing is skipped.
                AutoProGoodsSpecificationsValue value = autoProGoodsSpecificationsValueMapper.selectByPrimaryKey(has.getSpecificationsValueId());
                if (value != null){
                    GoodsSpecValueDTO valueDTO = new GoodsSpecValueDTO();
                    valueDTO.setId(value.getId());
                    valueDTO.setName(value.getName());
                    specDTO.setValue(valueDTO);

                    AutoProGoodsSpecifications autoSpec = autoProGoodsSpecificationsMapper.selectByPrimaryKey(value.getSpecificationsId());
                    // A spec is added only when both its value and its specification exist; a
                    // value without a specification is dropped with its DTO.
                    if (autoSpec != null){
                        specDTO.setId(autoSpec.getId());
                        specDTO.setName(autoSpec.getName());
                        specList.add(specDTO);
                    }
                }
            }
            // When links exist but none resolves, an empty list is set; when there are no links at
            // all, spec stays unset.
            dto.setSpec(specList);
        }
        return dto;
    }

    /**
     * 功能描述: 递归获取分类
     *
     * @param id
     * @param sub
     * @return
     */
    private GoodsCategorySkuDTO recursionGetCategory(Long id, GoodsCategorySkuDTO sub){

        // A null id or a missing row returns null, so a broken parent link drops the chain built
        // so far and the caller gets null.
        if (id == null){
            return null;
        }
        AutoProGoodsCategory autoProGoodsCategory = autoProGoodsCategoryMapper.selectByPrimaryKey(id);
        if (autoProGoodsCategory == null){
            return null;
        }
        // Each level wraps the level below it as sub, so the returned object is the topmost
        // category reached. Example: SKU category 7 has pid 3, and row 3 has isParent 1; the first
        // call builds 7 and recurses with id 3, which builds 3 with sub 7 and returns 3{sub:7}.
        GoodsCategorySkuDTO dto = new GoodsCategorySkuDTO();
        dto.setId(id);
        dto.setName(autoProGoodsCategory.getName());
        if (sub != null) {
            dto.setSub(sub);
        }
        // The walk stops at a row marked isParent 1 or at a row with pid 0; reaching one of these
        // is what ends the recursion.
        if (autoProGoodsCategory.getIsParent() == 1 || autoProGoodsCategory.getPid() == 0){
            return dto;
        }
        return recursionGetCategory(autoProGoodsCategory.getPid(), dto);
    }
}
