/*
 * Creates or updates a face-goods product from one command, touching the goods row, its single
 * sku, the sku's out-store extension, its barcodes and its attribute links in that order. A sku
 * lookup by code, merchant and out-store number first decides whether each row is updated or
 * inserted. The sku id from that step is then reused by every later step. The class-level
 * @Transactional makes the whole call one Spring transaction, so a runtime exception from any step
 * rolls back the earlier writes. The private helpers reuse spec and spec-value rows by name before
 * inserting new ones.
 */
package com.brivitra.merchant.goods.mvc.service.impl;

import com.brivitra.merchant.goods.mvc.dal.condition.NumberDalCondition;
import com.brivitra.merchant.goods.mvc.dal.mapper.GoodsSkuDalMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuBarcodeMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuErpExtendMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuHasSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoods;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSku;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcode;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcodeExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuErpExtend;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuErpExtendExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValueExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecifications;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValueExample;
import com.brivitra.merchant.goods.mvc.service.FaceGoodsService;
import com.brivitra.merchant.goods.mvc.service.command.AddFaceGoodsCommand;
import com.brivitra.merchant.goods.mvc.service.command.AddSpecCommand;
import com.brivitra.merchant.goods.mvc.service.command.AddSpecValueCommand;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsSkuDalDTO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
@Transactional
public class FaceGoodsServiceImpl implements FaceGoodsService {
    @Autowired
    private GoodsSkuDalMapper goodsSkuDalMapper;
    @Autowired
    private AutoProGoodsMapper autoProGoodsMapper;
    @Autowired
    private AutoProGoodsSkuMapper autoProGoodsSkuMapper;
    @Autowired
    private AutoProGoodsSkuErpExtendMapper autoProGoodsSkuErpExtendMapper;
    @Autowired
    private AutoProGoodsSkuBarcodeMapper autoProGoodsSkuBarcodeMapper;
    @Autowired
    private AutoProGoodsSkuHasSpecificationsValueMapper autoProGoodsSkuHasSpecificationsValueMapper;
    @Autowired
    private AutoProGoodsSpecificationsMapper autoProGoodsSpecificationsMapper;
    @Autowired
    private AutoProGoodsSpecificationsValueMapper autoProGoodsSpecificationsValueMapper;

    /**
     * The lookup result dto drives every branch below: a non-null getProId means update the goods
     * row, and a non-null getId means update the sku row; otherwise each is inserted.
     */
    @Override
    public void addFaceGoods(AddFaceGoodsCommand command) {

        //验证商品是否存在
        GoodsSkuDalDTO dto = goodsSkuDalMapper.getByNumber( new NumberDalCondition(command.getCode(),command.getMerNum(),command.getOutStoreNum()));

        //创建商品
        AutoProGoods autoProGoods = new AutoProGoods();
        autoProGoods.setMerNum(command.getMerNum()); //商家编号
        autoProGoods.setName(command.getGoodsName());//商品名称
        // The price is taken as an integer count of hundredths and scaled to two decimals, e.g.
        // 1999 becomes 19.99; the sku below uses the same conversion.
        autoProGoods.setPrice(new BigDecimal(command.getPrice().intValue()).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_EVEN));//商品价格
        autoProGoods.setStatus(1);
        // updateTime is set on both paths, but createTime is set only on the insert path, so an
        // update keeps the stored creation time.
        autoProGoods.setUpdateTime(new Date());
        if (dto != null && dto.getProId() != null){
            autoProGoods.setId(dto.getProId());
            autoProGoodsMapper.updateByPrimaryKeySelective(autoProGoods);
        }else{
            //保存商品
            autoProGoods.setCreateTime(new Date());
            autoProGoodsMapper.insertSelective(autoProGoods);
        }


        //添加商品sku
        AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
        // Stock is fixed at 9999 on both insert and update, overwriting any stored count on
        // update.
        autoProGoodsSku.setCount(9999);
        autoProGoodsSku.setPrice(new BigDecimal(command.getPrice().intValue()).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_EVEN));//sku价格
        // The sku is linked through the goods object's id, which on the update path is the
        // looked-up proId.
        autoProGoodsSku.setProId(autoProGoods.getId());//商品id
        autoProGoodsSku.setNumber(command.getCode());//商品编号
        autoProGoodsSku.setSkuName(command.getGoodsName());//商品名称
        autoProGoodsSku.setStatus(1);
        autoProGoodsSku.setGoodsType(command.getGoodsType());//商品类型

        // On an existing sku the extension row is upserted: the first row for the sku gets the new
        // out-store number, or one is inserted if none exists; with a null out-store number the
        // extension is left untouched.
        if (dto != null && dto.getId() != null){
            autoProGoodsSku.setId(dto.getId());
            autoProGoodsSkuMapper.updateByPrimaryKeySelective(autoProGoodsSku);
            if (command.getOutStoreNum() != null){
                AutoProGoodsSkuErpExtendExample autoProGoodsSkuErpExtendExample = new AutoProGoodsSkuErpExtendExample();
                autoProGoodsSkuErpExtendExample.createCriteria()
                        .andSkuIdEqualTo(dto.getId());
                List<AutoProGoodsSkuErpExtend> autoProGoodsSkuErpExtends = autoProGoodsSkuErpExtendMapper.selectByExample(autoProGoodsSkuErpExtendExample);
                if (CollectionUtils.isEmpty(autoProGoodsSkuErpExtends)){
                    AutoProGoodsSkuErpExtend autoProGoodsSkuErpExtend = new AutoProGoodsSkuErpExtend();
                    autoProGoodsSkuErpExtend.setOutStoreNum(command.getOutStoreNum());
                    autoProGoodsSkuErpExtend.setSkuId(dto.getId());
                    autoProGoodsSkuErpExtendMapper.insertSelective(autoProGoodsSkuErpExtend);
                }else {
                    AutoProGoodsSkuErpExtend autoProGoodsSkuErpExtend = autoProGoodsSkuErpExtends.get(0);
                    autoProGoodsSkuErpExtend.setOutStoreNum(command.getOutStoreNum());
                    autoProGoodsSkuErpExtendMapper.updateByPrimaryKeySelective(autoProGoodsSkuErpExtend);
                }

            }

        }else{
            // A new sku gets an extension row only when an out-store number was given, keyed by
            // the sku object's id after the insert.
            autoProGoodsSkuMapper.insertSelective(autoProGoodsSku);
            if (command.getOutStoreNum() != null){
                AutoProGoodsSkuErpExtend autoProGoodsSkuErpExtend = new AutoProGoodsSkuErpExtend();
                autoProGoodsSkuErpExtend.setOutStoreNum(command.getOutStoreNum());
                autoProGoodsSkuErpExtend.setSkuId(autoProGoodsSku.getId());
                autoProGoodsSkuErpExtendMapper.insertSelective(autoProGoodsSkuErpExtend);
            }

        }


        // The barcode string is a comma-separated list, e.g. "690001,690002" gives two entries;
        // each pair of sku id and barcode is inserted only if absent, and existing barcodes
        // missing from the list are kept.
        String[] barCodes = command.getBarCode().split(",");
        for (String barCode : barCodes){
            AutoProGoodsSkuBarcodeExample autoProGoodsSkuBarcodeExample = new AutoProGoodsSkuBarcodeExample();
            autoProGoodsSkuBarcodeExample.createCriteria()
                    .andSkuIdEqualTo(autoProGoodsSku.getId())
                    .andBarCodeEqualTo(barCode);

            List<AutoProGoodsSkuBarcode> autoProGoodsSkuBarcodes = autoProGoodsSkuBarcodeMapper.selectByExample(autoProGoodsSkuBarcodeExample);
            if (CollectionUtils.isEmpty(autoProGoodsSkuBarcodes)){
                AutoProGoodsSkuBarcode autoProGoodsSkuBarcode = new AutoProGoodsSkuBarcode();
                autoProGoodsSkuBarcode.setBarCode(barCode);
                autoProGoodsSkuBarcode.setSkuId(autoProGoodsSku.getId());
                autoProGoodsSkuBarcodeMapper.insertSelective(autoProGoodsSkuBarcode);
            }

        }

        //创建自定义属性
        if (!CollectionUtils.isEmpty(command.getAttributes())){
            // Old attribute links are cleared only when new attributes are sent, so an empty or
            // null list leaves the sku's current attributes in place.
            deleteSpecValueSku(autoProGoodsSku.getId());
            for (AddFaceGoodsCommand.Attribute spec : command.getAttributes()){
                AddSpecCommand addSpecCommand = new AddSpecCommand();
                addSpecCommand.setName(spec.getName());
                addSpecCommand.setSort(0);
                // Each attribute name resolves to an active spec, and its value to an active value
                // under that spec, so repeated names share rows across products.
                Long specId = addSpec(addSpecCommand);

                AddSpecValueCommand addSpecValueCommand = new AddSpecValueCommand();
                addSpecValueCommand.setName(spec.getValue());
                addSpecValueCommand.setSpecId(specId);
                Long specValueId = addSpecValue(addSpecValueCommand);

                //添加关系
                AutoProGoodsSkuHasSpecificationsValue autoProGoodsSkuHasSpecificationsValue = new AutoProGoodsSkuHasSpecificationsValue();
                autoProGoodsSkuHasSpecificationsValue.setSkuId(autoProGoodsSku.getId());
                autoProGoodsSkuHasSpecificationsValue.setSpecificationsValueId(specValueId);
                // One link row per attribute joins the sku to the resolved value id; duplicates in
                // the command produce duplicate links.
                autoProGoodsSkuHasSpecificationsValueMapper.insert(autoProGoodsSkuHasSpecificationsValue);
            }
        }




    }

    /**
     * Removes every link between the sku and spec values, one delete per row found, so the caller
     * can rebuild the set from scratch.
     */
    private void deleteSpecValueSku(Long skuId) {
        //商品存过属性和属性值,则更新,删除原有的属性属性值
        AutoProGoodsSkuHasSpecificationsValueExample example = new AutoProGoodsSkuHasSpecificationsValueExample();
        example.createCriteria().andSkuIdEqualTo(skuId);
        List<AutoProGoodsSkuHasSpecificationsValue> lists = autoProGoodsSkuHasSpecificationsValueMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(lists)){
            for (AutoProGoodsSkuHasSpecificationsValue auto : lists){
                autoProGoodsSkuHasSpecificationsValueMapper.deleteByPrimaryKey(auto.getId());
            }
        }

    }

    /**
     * 添加规格
     * @param command
     * @return
     */
    private Long addSpec(AddSpecCommand command) {
        // Matches on exact name among specs with status 1 and returns the first hit; only when
        // none matches is a new active spec inserted, with a null sort stored as 0.
        AutoProGoodsSpecificationsExample example = new AutoProGoodsSpecificationsExample();
        example.createCriteria()
                .andNameEqualTo(command.getName())
                .andStatusEqualTo(1);

        List<AutoProGoodsSpecifications> list = autoProGoodsSpecificationsMapper.selectByExample(example);

        if (!CollectionUtils.isEmpty(list)){
            return list.get(0).getId();
        }
        AutoProGoodsSpecifications autoProGoodsSpecifications = new AutoProGoodsSpecifications();
        autoProGoodsSpecifications.setName(command.getName());
        autoProGoodsSpecifications.setSort(command.getSort()==null?0:command.getSort().intValue());
        autoProGoodsSpecifications.setStatus(1);
        autoProGoodsSpecifications.setCreateTime(new Date());
        autoProGoodsSpecifications.setUpdateTime(new Date());

        autoProGoodsSpecificationsMapper.insertSelective(autoProGoodsSpecifications);
        // The returned id is read from the object after insertSelective, so the caller gets
        // whatever id the insert left on it.
        return autoProGoodsSpecifications.getId();
    }

    /**
     * 添加规格值
     * @param command
     * @return
     */
    private Long addSpecValue(AddSpecValueCommand command) {
        // A value is reused only when name, active status and parent spec id all match, so the
        // same value name under two specs yields two rows; a null spec id is stored as 0 on
        // insert.
        AutoProGoodsSpecificationsValueExample example = new AutoProGoodsSpecificationsValueExample();
        example.createCriteria()
                .andNameEqualTo(command.getName())
                .andStatusEqualTo((byte)1)
                .andSpecificationsIdEqualTo(command.getSpecId());

        List<AutoProGoodsSpecificationsValue> list = autoProGoodsSpecificationsValueMapper.selectByExample(example);

        if (!CollectionUtils.isEmpty(list)){
            return list.get(0).getId();
        }
        AutoProGoodsSpecificationsValue autoProGoodsSpecificationsValue = new AutoProGoodsSpecificationsValue();
        autoProGoodsSpecificationsValue.setName(command.getName());
        autoProGoodsSpecificationsValue.setSpecificationsId(command.getSpecId() == null?0L:command.getSpecId().longValue());
        autoProGoodsSpecificationsValue.setStatus((byte)1);
        autoProGoodsSpecificationsValue.setCreateTime(new Date());
        autoProGoodsSpecificationsValue.setUpdateTime(new Date());

        autoProGoodsSpecificationsValueMapper.insertSelective(autoProGoodsSpecificationsValue);
        return autoProGoodsSpecificationsValue.getId();
    }

}
