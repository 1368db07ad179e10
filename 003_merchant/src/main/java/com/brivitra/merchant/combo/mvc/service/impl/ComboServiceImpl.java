/*
 * Manages combos: each AutoCombo row points to its own goods row (type 3) and one SKU, and
 * AutoComboItem rows link the combo to its member SKUs. saveOrModify creates or updates these
 * three records and the item links in one transaction. Status changes and deletions apply to the
 * goods and SKU as well as the combo. Each lookup by id reports a combo owned by a different
 * merchant as not existing. Reads build member SKU lists through findSkusByComboItem, and the
 * enjoy switch is passed straight to ConfigDalMapper.
 */
package com.brivitra.merchant.combo.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.combo.mvc.dal.mapper.ComboDalMapper;
import com.brivitra.merchant.combo.mvc.dal.mapper.ConfigDalMapper;
import com.brivitra.merchant.combo.mvc.dao.AutoCombo;
import com.brivitra.merchant.combo.mvc.dao.AutoComboExample;
import com.brivitra.merchant.combo.mvc.dao.AutoComboItem;
import com.brivitra.merchant.combo.mvc.dao.AutoComboItemExample;
import com.brivitra.merchant.combo.mvc.dao.mapper.AutoComboItemMapper;
import com.brivitra.merchant.combo.mvc.dao.mapper.AutoComboMapper;
import com.brivitra.merchant.combo.mvc.service.ComboService;
import com.brivitra.merchant.combo.mvc.service.command.ChangeComboStatusCommand;
import com.brivitra.merchant.combo.mvc.service.command.SaveOrModifyComboCommand;
import com.brivitra.merchant.combo.mvc.service.command.SwitchEnjoyCommand;
import com.brivitra.merchant.combo.mvc.service.condition.GetOrDelComboCondition;
import com.brivitra.merchant.combo.mvc.service.condition.QueryComboCondition;
import com.brivitra.merchant.combo.mvc.service.dto.ComboDTO;
import com.brivitra.merchant.combo.mvc.service.dto.GoodSkuDTO;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsCategoryMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoods;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSku;
import com.brivitra.merchant.goods.mvc.service.command.ProGoodsTerminalEnum;
import com.brivitra.microservice.common.PageResponse;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ComboServiceImpl implements ComboService {

    @Autowired
    private AutoComboMapper         autoComboMapper;

    @Autowired
    private AutoComboItemMapper     autoComboItemMapper;

    @Autowired
    private AutoProGoodsMapper      autoProGoodsMapper;

    @Autowired
    private AutoProGoodsSkuMapper   autoProGoodsSkuMapper;

    @Autowired
    private AutoProGoodsCategoryMapper autoProGoodsCategoryMapper;

    /**
     * configDalMapper serves only the enjoy switch, and comboDalMapper only the paged search.
     */
    @Autowired
    private ConfigDalMapper         configDalMapper;

    @Autowired
    private ComboDalMapper          comboDalMapper;

    /**
     * BaseException is thrown here without a throws clause, so it is unchecked, and any such
     * failure rolls back every insert, update and delete already made in this call.
     */
    @Override
    @Transactional
    public void saveOrModify(SaveOrModifyComboCommand comboCommand) {

        AutoCombo autoCombo = new AutoCombo();
        // Copies matching properties first; proid and skuid are filled in later, once the goods
        // and SKU ids are known.
        BeanUtils.copyProperties(comboCommand,autoCombo);

        //判断套餐名称是否有重复的
        this.comboNameDuplicated(comboCommand);

        // A null id means create; any other id means update that combo.
        if (comboCommand.getId() == null)  {
            AutoProGoods autoProGoods = new AutoProGoods();
            BeanUtils.copyProperties(comboCommand,autoProGoods);
            autoProGoods.setTerminal(ProGoodsTerminalEnum.CASHIER_MASHINE.index);
            autoProGoods.setType(3);
            // Status must be present, because intValue() is called on it.
            autoProGoods.setStatus(comboCommand.getStatus().intValue());
            autoProGoodsMapper.insertSelective(autoProGoods);

            AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
            autoProGoodsSku.setSkuName(comboCommand.getName());
            autoProGoodsSku.setPrice(comboCommand.getPrice());
            // Reads the id that the goods insert left on autoProGoods, so the goods insert must
            // come before this line.
            autoProGoodsSku.setProId(autoProGoods.getId());
            autoProGoodsSku.setGoodsType(1);
            // A random UUID gives the combo's own SKU a unique number.
            autoProGoodsSku.setNumber(UUID.randomUUID().toString());
            autoProGoodsSku.setMerNum(comboCommand.getMerNum());
            autoProGoodsSku.setStatus(comboCommand.getStatus().intValue());
            autoProGoodsSkuMapper.insertSelective(autoProGoodsSku);

            // The combo links to its goods and SKU through their ids, which is why it is inserted
            // after both.
            autoCombo.setProid(autoProGoods.getId());
            autoCombo.setSkuid(autoProGoodsSku.getId());
            autoComboMapper.insertSelective(autoCombo);
            //生成-关联
           List<Long> skus = comboCommand.getSkus();
           for (Long skuId : skus){
               AutoProGoodsSku comboItemSku = autoProGoodsSkuMapper.selectByPrimaryKey(skuId);
               // A missing member SKU, or one whose isDelete is 1, aborts the whole save, and the
               // transaction undoes the goods, SKU and combo inserts above.
               if(comboItemSku == null){
                   throw new BaseException("","套餐含已删除的商品，请移除");
               }else{
                 if(null!=comboItemSku.getIsDelete()&&comboItemSku.getIsDelete().intValue()==1){
                        throw new BaseException("","套餐含已删除的商品，请移除");
                 }
               }

               AutoComboItem comboItem = new AutoComboItem();
               comboItem.setComboId(autoCombo.getId());
               // The item's proId comes from the SKU row, not from the command.
               comboItem.setProId(comboItemSku.getProId());
               comboItem.setProSkuId(skuId);
               autoComboItemMapper.insert(comboItem);
           }
        }else{
            //修改-修改-关联
            AutoCombo combo = autoComboMapper.selectByPrimaryKey(comboCommand.getId());
            // A combo belonging to another merchant gets the same error as a missing one.
            if(combo == null || !Objects.equals(combo.getMerchantId(), comboCommand.getMerchantId())){
                throw new BaseException("","此套餐不存在");
            }
            AutoProGoods autoProGoods = new AutoProGoods();
            BeanUtils.copyProperties(comboCommand,autoProGoods);
            autoProGoods.setType(3);
            // The command's id is the combo id, so it is replaced with the combo's goods id before
            // the goods update.
            autoProGoods.setId(combo.getProid());
            autoProGoods.setStatus(comboCommand.getStatus().intValue());
            autoProGoodsMapper.updateByPrimaryKeySelective(autoProGoods);

            AutoProGoodsSku comboItemSku = autoProGoodsSkuMapper.selectByPrimaryKey(combo.getSkuid());
            if(comboItemSku == null){
                throw new BaseException("","此商品不存在");
            }
            AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
            autoProGoodsSku.setSkuName(comboCommand.getName());
            autoProGoodsSku.setPrice(comboCommand.getPrice());
            autoProGoodsSku.setProId(autoProGoods.getId());
            // Only name, price, proId and status are set, so the selective update leaves the SKU's
            // number and merNum as stored.
            autoProGoodsSku.setId(comboItemSku.getId());
            autoProGoodsSku.setStatus(comboCommand.getStatus().intValue());
            autoProGoodsSkuMapper.updateByPrimaryKeySelective(autoProGoodsSku);

            // copyProperties also copies nulls, so a field that is null in the command becomes
            // null on combo; the selective update then skips it and the stored value stays.
            BeanUtils.copyProperties(comboCommand,combo);
            autoComboMapper.updateByPrimaryKeySelective(combo);

            AutoComboItemExample example = new AutoComboItemExample();
            example.createCriteria().andComboIdEqualTo(comboCommand.getId());

            List<AutoComboItem> autoComboItems = autoComboItemMapper.selectByExample(example);

            // The map works as a set of the requested SKU ids, so duplicate ids in the command
            // collapse into one.
            Map<Long,Long> skuIds = new HashMap<>();
            List<Long> skus = comboCommand.getSkus();
            if(!CollectionUtils.isEmpty(skus)){
                skus.forEach(sku -> {
                    Long l = skuIds.put(sku, sku);
                });
            }

            // Compares stored items with the requested set. For example, stored SKUs {1,2} and
            // requested {2,3} delete the item for 1, keep 2, and leave 3 in the map to be inserted
            // below.
            for(AutoComboItem autoComboItem : autoComboItems){

                Long proSkuId = autoComboItem.getProSkuId();
                // The id is removed once it is matched, so if two stored items share a SKU, the
                // first is kept and the second is deleted.
                if(skuIds.get(proSkuId)!=null){
                    skuIds.remove(proSkuId);
                    continue;
                }
                autoComboItemMapper.deleteByPrimaryKey(autoComboItem.getId());
            }
            // New SKUs are checked the same way as on create; a failure here also rolls back the
            // deletions above.
            if(!CollectionUtils.isEmpty(skuIds)){
                for(Long skuId : skuIds.keySet()){
                    AutoProGoodsSku proGoodsSku = autoProGoodsSkuMapper.selectByPrimaryKey(skuId);
                    if(proGoodsSku == null){
                        throw new BaseException("","套餐含已删除的商品，请移除");
                    }else{
                        if(null!=proGoodsSku.getIsDelete()&&proGoodsSku.getIsDelete().intValue()==1){
                            throw new BaseException("","套餐含已删除的商品，请移除");
                        }
                    }
                    AutoComboItem autoComboItem = new AutoComboItem();
                    autoComboItem.setComboId(combo.getId());
                    autoComboItem.setProId(proGoodsSku.getProId());
                    autoComboItem.setProSkuId(skuId);
                    autoComboItemMapper.insert(autoComboItem);
                }
            }

        }
    }

    @Override
    public ComboDTO getComboById(GetOrDelComboCondition comboCondition) {
        // comoId is used as the combo primary key.
        AutoCombo combo = autoComboMapper.selectByPrimaryKey(comboCondition.getComoId());
        if(combo == null || !Objects.equals(combo.getMerchantId(), comboCondition.getMerchantId())){
            throw new BaseException("","此套餐不存在");
        }
        ComboDTO comboDTO = new ComboDTO();
        BeanUtils.copyProperties(combo,comboDTO);

        AutoComboItemExample comboItemExample = new AutoComboItemExample();
        comboItemExample.createCriteria().andComboIdEqualTo(combo.getId());
        // Items whose SKU row no longer exists are left out of the returned list.
        comboDTO.setSkus(findSkusByComboItem(autoComboItemMapper.selectByExample(comboItemExample)));
        return comboDTO;
    }

    @Override
    public PageResponse<List<ComboDTO>> queryCombo(QueryComboCondition comboCondition) {
        // PageHelper pages only the next query on this thread, so startPage must come right before
        // findCombo; the item and SKU lookups that follow are not paged.
        Page<Object> objects = PageHelper.startPage(comboCondition.getPageNO(),comboCondition.getPageSize());
        List<AutoCombo> autoCombos = comboDalMapper.findCombo(comboCondition);
        List<ComboDTO> result = new ArrayList<>();
        if(!CollectionUtils.isEmpty(autoCombos)){
            // Each combo on the page costs one item query plus SKU, goods and category lookups for
            // each item.
            autoCombos.forEach(combo -> {
                ComboDTO comboDTO = new ComboDTO();
                BeanUtils.copyProperties(combo,comboDTO);
                AutoComboItemExample example1 = new AutoComboItemExample();
                example1.createCriteria().andComboIdEqualTo(combo.getId());
                List<AutoComboItem> autoComboItems = autoComboItemMapper.selectByExample(example1);

                List<GoodSkuDTO> skusByComboItem = findSkusByComboItem(autoComboItems);

                comboDTO.setSkus(skusByComboItem);
                result.add(comboDTO);
            });
        }
        // The total counts matches across all pages, while result holds only the current page.
        return new PageResponse<>(objects.getTotal(),result);
    }

    @Override
    public void changeComboStatus(ChangeComboStatusCommand comboStatusCondition) {
        AutoCombo combo = autoComboMapper.selectByPrimaryKey(comboStatusCondition.getId());
        if(combo == null || !Objects.equals(combo.getMerchantId(), comboStatusCondition.getMerchantId())){
            throw new BaseException("","此套餐不存在");
        }
        // The goods and SKU status is updated before the combo row is written.
        combo.setStatus(comboStatusCondition.getStatus());
        updateProGoodsAndSku(combo,comboStatusCondition.getStatus());
        autoComboMapper.updateByPrimaryKeySelective(combo);
    }

    /**
     * Each update sets only id and status, so the selective updates change nothing else.
     */
    private void updateProGoodsAndSku(AutoCombo combo,Byte status){
        AutoProGoods proGoods = new AutoProGoods();
        proGoods.setId(combo.getProid());
        // Converts Byte to int through its string form: status 1 gives "1" and then 1, and a null
        // status gives "null", which toInt turns into 0.
        proGoods.setStatus(NumberUtils.toInt(String.valueOf(status)));
        autoProGoodsMapper.updateByPrimaryKeySelective(proGoods);

        AutoProGoodsSku proGoodsSku = new AutoProGoodsSku();
        proGoodsSku.setId(combo.getSkuid());
        proGoodsSku.setStatus(NumberUtils.toInt(String.valueOf(status)));
        autoProGoodsSkuMapper.updateByPrimaryKeySelective(proGoodsSku);
    }

    @Override
    public void delCombo(GetOrDelComboCondition comboCondition) {
        // Deletes in this order: goods, SKU, item links, then the combo itself.
        AutoCombo combo = autoComboMapper.selectByPrimaryKey(comboCondition.getComoId());
        if(combo == null || !Objects.equals(combo.getMerchantId(), comboCondition.getMerchantId())){
            throw new BaseException("","此套餐不存在");
        }
        //删除商品
        autoProGoodsMapper.deleteByPrimaryKey(combo.getProid());
        //删除商品sku
        autoProGoodsSkuMapper.deleteByPrimaryKey(combo.getSkuid());
        //删除套餐关系
        AutoComboItemExample autoComboItemExample = new AutoComboItemExample();
        autoComboItemExample.createCriteria().andComboIdEqualTo(combo.getId());
        autoComboItemMapper.deleteByExample(autoComboItemExample);
        //删除
        autoComboMapper.deleteByPrimaryKey(combo.getId());
    }

    @Override
    public void switchEnjoy(SwitchEnjoyCommand condition) {
        // Passes the command straight to the config mapper.
        configDalMapper.changeComboEnjoy(condition);
    }

    @Override
    public Byte getEnjoySwitch(Long merchantId) {
        return configDalMapper.getComboEnjoy(merchantId);
    }

    /**
     * Builds one GoodSkuDTO per item whose SKU still exists and fills categoryName when the goods
     * row's category is found.
     */
    public List<GoodSkuDTO> findSkusByComboItem(List<AutoComboItem> autoComboItems){
        List<GoodSkuDTO> skuDTOS = new ArrayList<>();
        if(!CollectionUtils.isEmpty(autoComboItems)){
            autoComboItems.forEach(item->{
                AutoProGoodsSku autoProGoodsSku = autoProGoodsSkuMapper.selectByPrimaryKey(item.getProSkuId());
                if(autoProGoodsSku!=null){
                    GoodSkuDTO sku = new GoodSkuDTO();
                    BeanUtils.copyProperties(autoProGoodsSku,sku);
                    AutoProGoods autoProGoods = autoProGoodsMapper.selectByPrimaryKey(item.getProId());
                    // The category is found through the goods row of the item's proId, not through
                    // the SKU row.
                    AutoProGoodsCategory autoProGoodsCategory = autoProGoodsCategoryMapper.selectByPrimaryKey(autoProGoods.getProCategoryId());
                    if(autoProGoodsCategory != null){
                        sku.setCategoryName(autoProGoodsCategory.getName());
                    }
                    skuDTOS.add(sku);
                }
            });
        }
        return skuDTOS;
    }

    /**
     * 套餐名称唯一判断
     * @param comboCommand
     */
    private void comboNameDuplicated(SaveOrModifyComboCommand comboCommand) {
        // Counts this merchant's combos that have the same name; any match rejects the save.
        AutoComboExample example = new AutoComboExample();
        AutoComboExample.Criteria criteria = example.createCriteria();
        criteria.andMerchantIdEqualTo(comboCommand.getMerchantId()).andNameEqualTo(comboCommand.getName());
        // On update the combo's own id is excluded, so saving a combo under its current name
        // passes the check.
        Optional.ofNullable(comboCommand.getId()).ifPresent(comboId -> criteria.andIdNotEqualTo(comboId));
        if (autoComboMapper.countByExample(example) > 0){
            throw new BaseException("", "套餐名称重复");
        }

    }
}
