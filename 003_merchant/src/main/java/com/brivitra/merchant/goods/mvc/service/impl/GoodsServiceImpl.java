/*
 * Implements the merchant goods service on top of MyBatis mappers: a paged product list with
 * category expansion, assembly of product details, create and edit with validation, and batch
 * changes to category, status, discount and deletion. Single-table work goes through the Auto*
 * mappers with Example criteria, while joined or aggregate queries go through the Dal mappers. A
 * save runs validation, then the product row, then member discounts, then each SKU with its
 * barcode row and spec links. An edit first cleans up data tied to a changed terminal and
 * soft-deletes SKUs the command no longer lists. BaseException is thrown from inside lambdas, so
 * it must be unchecked, and under the class-level @Transactional a failure partway through a save
 * rolls back the rows already written.
 */
package com.brivitra.merchant.goods.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.goods.mvc.dal.condition.BarcodeDalCondition;
import com.brivitra.merchant.goods.mvc.dal.mapper.GoodsSkuDalMapper;
import com.brivitra.merchant.goods.mvc.dal.mapper.MbrLevelDalMapper;
import com.brivitra.merchant.goods.mvc.dal.mapper.MbrLevelProDiscountDalMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoMbrLevelProDiscountMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsCategoryMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuBarcodeMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuHasSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevelProDiscount;
import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevelProDiscountExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoods;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSku;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcode;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcodeExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValueExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecifications;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValueExample;
import com.brivitra.merchant.goods.mvc.service.GoodsService;
import com.brivitra.merchant.goods.mvc.service.command.AddProGoodsCommand;
import com.brivitra.merchant.goods.mvc.service.command.AddProGoodsSkuCommand;
import com.brivitra.merchant.goods.mvc.service.command.AddProGoodsSpecCommand;
import com.brivitra.merchant.goods.mvc.service.command.GoodsStatusEnum;
import com.brivitra.merchant.goods.mvc.service.command.IsDeleteEnum;
import com.brivitra.merchant.goods.mvc.service.command.LevelProDiscount;
import com.brivitra.merchant.goods.mvc.service.command.MultiDiscountCommand;
import com.brivitra.merchant.goods.mvc.service.command.MultiProGoodsCategoryCommand;
import com.brivitra.merchant.goods.mvc.service.command.MultiStatusGoodsListCommand;
import com.brivitra.merchant.goods.mvc.service.command.ProGoodsTerminalEnum;
import com.brivitra.merchant.goods.mvc.service.condition.GoodsListCondition;
import com.brivitra.merchant.goods.mvc.service.condition.SpecCondition;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsListDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsCategoryDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsDetailDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsSkuDetailDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsSpecDetailDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsSpecValueDTO;
import com.brivitra.merchant.goods.mvc.service.dto.ProGoodsSpecValueDetailDTO;
import com.brivitra.merchant.goods.mvc.service.dto.SpecDTO;
import com.brivitra.microservice.common.PageResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description 商品服务类
 */
@Service
@Transactional
public class GoodsServiceImpl extends GoodsAbstract implements GoodsService {
    private static final Logger log = LoggerFactory.getLogger(GoodsServiceImpl.class);
    @Autowired
    private AutoProGoodsCategoryMapper autoProGoodsCategoryMapper;
    @Autowired
    private AutoProGoodsMapper autoProGoodsMapper;
    @Autowired
    private AutoProGoodsSkuMapper autoProGoodsSkuMapper;
    @Autowired
    private AutoProGoodsSkuBarcodeMapper autoProGoodsSkuBarcodeMapper;
    @Autowired
    private AutoProGoodsSpecificationsMapper autoProGoodsSpecificationsMapper;
    @Autowired
    private AutoProGoodsSpecificationsValueMapper autoProGoodsSpecificationsValueMapper;
    @Autowired
    private AutoProGoodsSkuHasSpecificationsValueMapper autoProGoodsSkuHasSpecificationsValueMapper;
    @Autowired
    private AutoMbrLevelProDiscountMapper autoMbrLevelProDiscountMapper;
    /**
     * The Dal mappers serve the queries that go beyond single-table Example criteria: the goods
     * list and its count, barcode repeat counts, spec and value rows per SKU, the member-level
     * discount lookup and the batch discount insert.
     */
    @Autowired
    private MbrLevelDalMapper mbrLevelDalMapper;
    @Autowired
    private GoodsSkuDalMapper goodsSkuDalMapper;
    @Autowired
    private MbrLevelProDiscountDalMapper mbrLevelProDiscountDalMapper;

    /**
     * 分页查询商品
     *
     * @param condition
     * @return
     */
    @Override
    public PageResponse<GoodsListDTO> querylist(GoodsListCondition condition) {
        // With no category filter this stays empty and the condition's list is left untouched;
        // otherwise the filter is widened to each selected category plus whatever
        // findChildCategory adds.
        List<Long> traverseCategoryIds = new ArrayList<>();
        //商品分类非空时,按所选分类及其所有子类查询
        if (null != condition.getCategoryIds() && !condition.getCategoryIds().isEmpty()){
            List<ProGoodsCategoryDTO> categoryDtoAll = new ArrayList<>();
            for (Long item : condition.getCategoryIds()) {
                List<ProGoodsCategoryDTO> categoryDtos = new ArrayList<>();
                // Ids that match no category are skipped silently, so a filter made only of
                // unknown ids sets an empty list on the condition.
                AutoProGoodsCategory category = autoProGoodsCategoryMapper.selectByPrimaryKey(item);
                if (null != category) {
                    ProGoodsCategoryDTO proGoodsCategoryDto = new ProGoodsCategoryDTO();
                    BeanUtils.copyProperties(category,proGoodsCategoryDto);
                    proGoodsCategoryDto.setLeaf(category.getIsLeaf());
                    // The selected category is put in the list before findChildCategory runs, so
                    // it is part of the expanded result along with anything that call appends.
                    categoryDtos.add(proGoodsCategoryDto);
                    //遍历查找所有子类
                    this.findChildCategory(item,categoryDtos);
                    categoryDtoAll.addAll(categoryDtos);
                }
            }
            // When one selected category sits under another, the same category may be collected
            // twice; distinct drops repeats only as far as ProGoodsCategoryDTO.equals treats them
            // as equal.
            categoryDtoAll = categoryDtoAll.stream().distinct().collect(Collectors.toList());
            traverseCategoryIds  = categoryDtoAll.stream().map(ProGoodsCategoryDTO::getId).collect(Collectors.toList());
            // The expanded id list is what the count and list queries below receive through the
            // condition.
            condition.setList(traverseCategoryIds);
        }
        // The total comes from a separate count; when it is zero the list query is skipped and an
        // empty page with count 0 is returned.
        int count = goodsSkuDalMapper.countAll(condition);
        if (count > 0){
            List<GoodsListDTO> dtos = goodsSkuDalMapper.queryList(condition);
            //若商品SKU数量大于1则条形码字段展示“-”
            if (null != dtos && !dtos.isEmpty()){
                // One count query runs per listed product, and it counts only SKUs not marked
                // deleted. A product with three live SKUs shows "-" as its barcode, while one with
                // a single live SKU keeps the barcode the list query returned.
                dtos = dtos.stream().map(dto -> {
                    AutoProGoodsSkuExample autoProGoodsSkuExample = new AutoProGoodsSkuExample();
                    autoProGoodsSkuExample.createCriteria().andProIdEqualTo(dto.getId())
                            .andIsDeleteEqualTo(IsDeleteEnum.NO.index);
                    long countSku = autoProGoodsSkuMapper.countByExample(autoProGoodsSkuExample);
                    if (countSku > 1){
                        dto.setBarcode("-");
                    }
                    return dto;
                }).collect(Collectors.toList());
            }
            dtos.stream().forEach(e->{
                //查询多级分类名称,且按“ > ”连接
                List<String> listName = findParentProCategory(e.getCategoryId(), new ArrayList<>());
                Collections.reverse(listName);
                String categoryName = String.join(" > ", listName);
                e.setCategoryName(categoryName);
            });
            return new PageResponse<>(count,dtos);
        }
        return new PageResponse<>(count,new ArrayList<>());
    }

    /**
     * 查询规格组名
     * @param specCondition
     * @return
     */
    @Override
    public List<SpecDTO> findSpecList(SpecCondition specCondition) {
        // Returns an empty list rather than null when nothing matches.
        List<SpecDTO> specDTOS = new ArrayList<>();
        AutoProGoodsSpecificationsExample example = new AutoProGoodsSpecificationsExample();
        //按规格名模糊查规格
        if (!StringUtils.isEmpty(specCondition.getName())){
            // Without a name no criteria are added, so every specification row is returned. With a
            // name it is wrapped in % on both sides, so "size" matches "Shoe size", and any % or _
            // typed into the name keeps its LIKE wildcard meaning.
            example.createCriteria().andNameLike("%"+specCondition.getName()+"%");
        }
        List<AutoProGoodsSpecifications> list = autoProGoodsSpecificationsMapper.selectByExample(example);
        if (null != list && !list.isEmpty()){
            specDTOS = list.stream().map(spec ->{
                SpecDTO specDTO = new SpecDTO();
                specDTO.setId(spec.getId());
                specDTO.setName(spec.getName());
                return specDTO;
            }).collect(Collectors.toList());
        }
        return specDTOS;
    }

    /**
     * 查询商品详情
     * @param id
     * @return
     */
    @Override
    public ProGoodsDetailDTO getProDetail(Long id) {
        ProGoodsDetailDTO proGoodsDetailDTO = new ProGoodsDetailDTO();
        // Missing products and soft-deleted products are rejected with different messages. Both
        // use an empty code, so the message text is the only thing that tells them apart.
        AutoProGoods autoProGoods = autoProGoodsMapper.selectByPrimaryKey(id);
        if (null == autoProGoods) {
            throw new BaseException("", "查询的商品不存在！");
        }
        if (IsDeleteEnum.YES.index == autoProGoods.getIsDelete()) {
            throw new BaseException("", "商品已删除！");
        }
        // copyProperties fills only fields whose names match, so status is copied by hand into
        // puton.
        BeanUtils.copyProperties(autoProGoods, proGoodsDetailDTO);
        proGoodsDetailDTO.setPuton(autoProGoods.getStatus());
        //商品终端为收银机,查询商品会员折扣信息
        if (ProGoodsTerminalEnum.CASHIER_MASHINE.index == autoProGoods.getTerminal()) {
            // Member-level discounts are loaded only for the cashier terminal and set only when at
            // least one comes back. The merchant number used is the one copied from the stored
            // product.
            List<LevelProDiscount> discounts = mbrLevelDalMapper.findList(proGoodsDetailDTO.getMerNum(), id);
            if (!discounts.isEmpty()) {
                proGoodsDetailDTO.setLevelProDiscounts(discounts);
            }
        }
        // Only SKUs not marked deleted are shown; if none remain, skus stays unset on the result.
        AutoProGoodsSkuExample autoProGoodsSkuExample = new AutoProGoodsSkuExample();
        AutoProGoodsSkuExample.Criteria criteriaSku = autoProGoodsSkuExample.createCriteria();
        criteriaSku.andProIdEqualTo(id).andIsDeleteEqualTo(IsDeleteEnum.NO.index);
        List<AutoProGoodsSku> autoProGoodsSkus = autoProGoodsSkuMapper.selectByExample(autoProGoodsSkuExample);
        if (!autoProGoodsSkus.isEmpty()) {
            List<Long> skuIds
                    = autoProGoodsSkus.stream().map(AutoProGoodsSku::getId).collect(Collectors.toList());
            // All barcodes for the listed SKUs are fetched in one IN query and then matched to
            // SKUs in memory, instead of running a query per SKU.
            AutoProGoodsSkuBarcodeExample autoProGoodsSkuBarcodeExample = new AutoProGoodsSkuBarcodeExample();
            AutoProGoodsSkuBarcodeExample.Criteria criteriaBarcode = autoProGoodsSkuBarcodeExample.createCriteria();
            criteriaBarcode.andSkuIdIn(skuIds);
            List<AutoProGoodsSkuBarcode> barcodes = autoProGoodsSkuBarcodeMapper.selectByExample(autoProGoodsSkuBarcodeExample);
            List<ProGoodsSkuDetailDTO> proGoodsSkuDetailDTOS = autoProGoodsSkus.stream().map(sku -> {
                ProGoodsSkuDetailDTO proGoodsSkuDetailDTO = new ProGoodsSkuDetailDTO();
                BeanUtils.copyProperties(sku, proGoodsSkuDetailDTO);
                proGoodsSkuDetailDTO.setName(sku.getSkuName());
                //配置条形码
                barcodes.stream().forEach(barcode -> {
                    // The return only ends the current lambda call, not the loop, so every barcode
                    // is still examined. If one SKU had several barcode rows, the last matching
                    // one in list order is what stays set.
                    if (sku.getId().equals(barcode.getSkuId())) {
                        proGoodsSkuDetailDTO.setBarcodeId(barcode.getId());
                        proGoodsSkuDetailDTO.setBarcode(barcode.getBarCode());
                        return;
                    }
                });
                return proGoodsSkuDetailDTO;
            }).collect(Collectors.toList());
            //商品终端为微信机,查询商品SKU下的规格名和规格值
            if (ProGoodsTerminalEnum.WX_MACHINE.index == autoProGoods.getTerminal()) {
                // The rows come back flat, each carrying a skuId with spec and value ids and
                // names. They are grouped per SKU by filtering on skuId, and each row becomes one
                // spec holding exactly one value. A SKU with no rows gets an empty specs list, not
                // null.
                List<ProGoodsSpecValueDTO> proGoodsSpecValueDTOS = goodsSkuDalMapper.selectSpecAndValue(skuIds);
                proGoodsSkuDetailDTOS.stream().forEach(sku -> {
                    List<ProGoodsSpecValueDTO> proGoodsSpecs =
                            proGoodsSpecValueDTOS.stream().filter(specValue -> specValue.getSkuId().equals(sku.getId()))
                                    .collect(Collectors.toList());
                    List<ProGoodsSpecDetailDTO> specs = new ArrayList<>();
                    proGoodsSpecs.stream().forEach(specValue -> {
                        ProGoodsSpecValueDetailDTO proGoodsSpecValueDetailDTO = new ProGoodsSpecValueDetailDTO();
                        proGoodsSpecValueDetailDTO
                                .setId(specValue.getSpecificationsValueId())
                                .setName(specValue.getSpecificationsValue());
                        ProGoodsSpecDetailDTO proGoodsSpecDetailDTO = new ProGoodsSpecDetailDTO();
                        proGoodsSpecDetailDTO
                                .setId(specValue.getSpecificationsId())
                                .setName(specValue.getSpecificationsName())
                                .setValue(proGoodsSpecValueDetailDTO);
                        specs.add(proGoodsSpecDetailDTO);
                    });
                    sku.setSpecs(specs);
                });
            }
            proGoodsDetailDTO.setSkus(proGoodsSkuDetailDTOS);
        }

        return proGoodsDetailDTO;
    }

    /**
     * 保存商品
     * @param addProGoodsCommand
     */
    @Override
    @Transactional
    public void add(AddProGoodsCommand addProGoodsCommand) {
        //校验商品数据合法性
        allowedToSaveOrUpdate(addProGoodsCommand);
        // Validation runs before the product row is written. The discount and SKU rows use
        // autoProGoods.getId() read after insertSelective, so they depend on the mapper writing
        // the generated key back into that object.
        AutoProGoods autoProGoods = new AutoProGoods();
        BeanUtils.copyProperties(addProGoodsCommand,autoProGoods);
        // The command's puton value becomes the stored status; isDelete and createTime are set
        // here whatever the command carried.
        autoProGoods.setStatus(addProGoodsCommand.getPuton());
        autoProGoods.setIsDelete(IsDeleteEnum.NO.index);
        autoProGoods.setCreateTime(new Date());
        autoProGoodsMapper.insertSelective(autoProGoods);
        // Discounts go in through one batch call. SKUs are saved one at a time because each needs
        // its own generated id for its barcode and spec links.
        if (null != addProGoodsCommand.getLevelProDiscounts() && !addProGoodsCommand.getLevelProDiscounts().isEmpty()){
            //批量保存商品会员折扣
            List<AutoMbrLevelProDiscount> discounts = addProGoodsCommand.getLevelProDiscounts().stream().map(x->{
                return wrapDiscount(x,autoProGoods.getId());
            }).collect(Collectors.toList());
            mbrLevelProDiscountDalMapper.insertBatch(discounts);
        }
        // Each SKU passes its barcode duplicate check inside insertSku. If the check fails on,
        // say, the third SKU, the exception comes after the first two are inserted, and the
        // transaction rollback removes them.
        if (null != addProGoodsCommand.getSkus() && !addProGoodsCommand.getSkus().isEmpty()){
            addProGoodsCommand.getSkus().stream().forEach(e -> {
                //商品SKU表
                Long skuId = insertSku(e, autoProGoods.getId());
                if (null != e.getSpecs() && !e.getSpecs().isEmpty()) {
                    insertSpec(e.getSpecs(), skuId);
                }
            });
        }
    }

    /**
     * 编辑商品
     * @param addProGoodsCommand
     */
    @Override
    @Transactional
    public void update(AddProGoodsCommand addProGoodsCommand) {
        AutoProGoods goods = autoProGoodsMapper.selectByPrimaryKey(addProGoodsCommand.getId());
        if (null == goods){
            throw new BaseException("", "查询的商品不存在！");
        }
        allowedToSaveOrUpdate(addProGoodsCommand);
        // reset works on the stored row before the command is written. Any non-null discount
        // switch values in the command therefore overwrite the zeros that reset may have stored.
        this.reset(addProGoodsCommand,goods);
        AutoProGoods autoProGoods = new AutoProGoods();
        // A fresh object is used so that updateByPrimaryKeySelective writes only the fields the
        // command filled; fields left null keep their stored values, and the key is the command's
        // copied id.
        BeanUtils.copyProperties(addProGoodsCommand,autoProGoods);
        autoProGoods.setStatus(addProGoodsCommand.getPuton());
        autoProGoodsMapper.updateByPrimaryKeySelective(autoProGoods);
        // Entries without an id are inserted and entries with an id are updated by key. Stored
        // discounts missing from the command are not removed here.
        if (null != addProGoodsCommand.getLevelProDiscounts() && !addProGoodsCommand.getLevelProDiscounts().isEmpty()) {
            //更新会员折扣信息
            addProGoodsCommand.getLevelProDiscounts().stream().forEach(x->{
                AutoMbrLevelProDiscount autoMbrLevelProDiscount = wrapDiscount(x,autoProGoods.getId());
                //新增会员折扣信息
                if (null == x.getId()){
                    autoMbrLevelProDiscountMapper.insertSelective(autoMbrLevelProDiscount);
                }else {
                    //更新会员折扣信息
                    autoMbrLevelProDiscountMapper.updateByPrimaryKey(autoMbrLevelProDiscount);
                }
            });
        }
        // abandonedSku must run before the upsert loop. New SKUs get ids that are not in the
        // command, so marking afterwards would soft-delete the SKUs just inserted.
        if (null != addProGoodsCommand.getSkus() && !addProGoodsCommand.getSkus().isEmpty()){
            //将没有的sku改为无效
            abandonedSku(addProGoodsCommand.getSkus(),autoProGoods.getId());
            addProGoodsCommand.getSkus().stream().forEach(e ->{
                //更新sku
                Long skuId = insertSku(e, autoProGoods.getId());
                //更新规格及规格值
                if (null != e.getSpecs() && !e.getSpecs().isEmpty()){
                    // Either branch leaves the SKU's spec links matching the command: insertSpec
                    // clears and rewrites them, and an empty spec list just clears them.
                    insertSpec(e.getSpecs(), skuId);
                }else {
                    //如果规格为空，则直接删除sku下规格值信息
                    AutoProGoodsSkuHasSpecificationsValueExample autoProGoodsSkuHasSpecificationsValueExample
                            = new AutoProGoodsSkuHasSpecificationsValueExample();
                    AutoProGoodsSkuHasSpecificationsValueExample.Criteria criteria
                            = autoProGoodsSkuHasSpecificationsValueExample.createCriteria();
                    criteria.andSkuIdEqualTo(skuId);
                    autoProGoodsSkuHasSpecificationsValueMapper.deleteByExample(autoProGoodsSkuHasSpecificationsValueExample);
                }
            });
        }
    }

    /**
     * 保存或编辑时检验规则
     * @param addProGoodsCommand
     */
    private void allowedToSaveOrUpdate(AddProGoodsCommand addProGoodsCommand) {
        //校验商品名是否重复
        this.CheckNameRepeat(addProGoodsCommand);
        //校验商品终端是否为空
        Integer terminal = addProGoodsCommand.getTerminal();
        // Checks run in a fixed order: name duplicate, then terminal, then SKU presence, then the
        // rules for the terminal, and the first failure throws. Terminal values other than the two
        // named ones pass with only the generic checks.
        if (terminal == null){
            throw new BaseException("", "终端类型为空");
        }
        //校验sku是否为空
        if (CollectionUtils.isEmpty(addProGoodsCommand.getSkus())) {
            throw new BaseException("", "商品参数错误");
        }
        //校验收银机终端的商品参数
        if (terminal.equals(ProGoodsTerminalEnum.CASHIER_MASHINE.index.intValue())) {
            checkCashierMashineAddGoodsParams(addProGoodsCommand);
        }
        //校验微信机终端的商品参数
        if (terminal.equals(ProGoodsTerminalEnum.WX_MACHINE.index.intValue())){
            checkWxMashineAddGoodsParams(addProGoodsCommand);
        }
    }

    /**
     * 校验收银机终端保存时的商品参数
     * @param addProGoodsCommand
     */
    private void checkCashierMashineAddGoodsParams(AddProGoodsCommand addProGoodsCommand) {
        //遍历SKU
        addProGoodsCommand.getSkus().forEach(sku -> {
            // Each SKU needs a name and a price. StringUtils.isEmpty on an object is true for null
            // or an empty string, so a non-string price fails only when it is null.
            if (StringUtils.isEmpty(sku.getName())) {
                throw new BaseException("", "请填写商品名称");
            }
            if (StringUtils.isEmpty(sku.getPrice())) {
                throw new BaseException("", "请填写商品价格");
            }
        });
        //商品是否开通会员标识为1且独享折扣为空时
        if (null != addProGoodsCommand.getMbrDiscountSwitch()
                && addProGoodsCommand.getMbrDiscountSwitch() == 1
                && CollectionUtils.isEmpty(addProGoodsCommand.getLevelProDiscounts())) {
            // A switch of 1 with a null or empty discount list is rejected. A null switch, or any
            // other value, skips this rule.
            throw new BaseException("", "请填写商品会员折扣信息");
        }
    }

    /**
     * 校验微信机终端保存时的商品参数
     * @param addProGoodsCommand
     */
    private void checkWxMashineAddGoodsParams(AddProGoodsCommand addProGoodsCommand){
        //遍历SKU
        addProGoodsCommand.getSkus().forEach(sku -> {
            // SKUs for this terminal also need a barcode. A SKU without specs must carry a price;
            // a SKU with specs may omit its price, but each spec needs both a spec name and a
            // value name.
            if (StringUtils.isEmpty(sku.getName())) {
                throw new BaseException("", "请填写商品名称");
            }
            if (StringUtils.isEmpty(sku.getBarcode())) {
                throw new BaseException("", "请填写条形码");
            }
            //规格为空时 价格为非空
            if (CollectionUtils.isEmpty(sku.getSpecs())) {
                if (sku.getPrice() == null) {
                    throw new BaseException("", "请填写商品价格");
                }
            } else {
                sku.getSpecs().forEach(spec -> {
                    if (StringUtils.isEmpty(spec.getName()) || StringUtils.isEmpty(spec.getValue().getName())) {
                        throw new BaseException("", "请正确填写规格信息");
                    }
                });
            }
        });
    }

    /**
     * 商品批量折扣
     * @param multiDiscountCommand
     */
    @Override
    @Transactional
    public void multiDiscount(MultiDiscountCommand multiDiscountCommand) {
        // Delegates to the private overload, which replaces the discounts of each listed product
        // within this one transaction.
        this.multiDiscount(multiDiscountCommand.getProIds(),multiDiscountCommand.getLevelProDiscounts());
    }

    /**
     * 商品批量修改分类
     * @param multiProGoodsCategoryCommand
     */
    @Override
    public void multiCategory(MultiProGoodsCategoryCommand multiProGoodsCategoryCommand) {
        // One UPDATE moves all listed products to the new category. Only proCategoryId is set, so
        // the selective update leaves every other column alone.
        AutoProGoodsExample autoProGoodsExample  = new AutoProGoodsExample();
        AutoProGoodsExample.Criteria criteria = autoProGoodsExample.createCriteria();
        criteria.andIdIn(multiProGoodsCategoryCommand.getProIds());
        AutoProGoods autoProGoods = new AutoProGoods();
        autoProGoods.setProCategoryId(multiProGoodsCategoryCommand.getCid());
        autoProGoodsMapper.updateByExampleSelective(autoProGoods,autoProGoodsExample);
    }

    /**
     * 批量修改商品状态
     * @param multiStatusGoodsListCommand
     */
    @Override
    public void multiStatus(MultiStatusGoodsListCommand multiStatusGoodsListCommand) {
        // Sets the given status on each listed product in one selective UPDATE, with no check on
        // the current status.
        AutoProGoods autoProGoods = new AutoProGoods();
        AutoProGoodsExample example = new AutoProGoodsExample();
        example.createCriteria().andIdIn(multiStatusGoodsListCommand.getProIds());
        autoProGoods.setStatus(multiStatusGoodsListCommand.getStatus());
        autoProGoodsMapper.updateByExampleSelective(autoProGoods,example);
    }

    /**
     * 批量删除商品
     * @param ids
     */
    @Override
    @Transactional
    public void multideletePro(List<Long> ids) {
        // Deletion is refused as a whole if any listed product is on the shelf. For ids [5, 6]
        // with 6 on the shelf, the exception is thrown before either update, so nothing changes.
        AutoProGoodsExample autoProGoodsExample = new AutoProGoodsExample();
        AutoProGoodsExample.Criteria criteria = autoProGoodsExample.createCriteria();
        criteria.andIdIn(ids);
        List<AutoProGoods> autoProGoodsList = autoProGoodsMapper.selectByExample(autoProGoodsExample);
        if (!autoProGoodsList.isEmpty()){
            List<Integer> status = autoProGoodsList.stream().map(AutoProGoods::getStatus)
                    .filter(x -> x == GoodsStatusEnum.PUT_ON.index).collect(Collectors.toList());
            if (!status.isEmpty()){
                throw new BaseException("", "存在已上架的商品,不能进行删除");
            }
        }
        //将商品逻辑删除
        AutoProGoods autoProGoods = new AutoProGoods();
        // The same Example is reused, so the soft delete hits exactly the ids checked above; ids
        // with no row match nothing.
        autoProGoods.setIsDelete(IsDeleteEnum.YES.index);
        autoProGoodsMapper.updateByExampleSelective(autoProGoods,autoProGoodsExample);
        // SKUs are soft-deleted by product id, which removes them from the per-product SKU counts
        // and the detail view, since both filter on isDelete. Barcode, spec link and discount rows
        // are left in place.
        AutoProGoodsSkuExample exampleSku = new AutoProGoodsSkuExample();
        AutoProGoodsSkuExample.Criteria criteriaSku = exampleSku.createCriteria();
        criteriaSku.andProIdIn(ids);
        //将商品SKU逻辑删除
        AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
        autoProGoodsSku.setIsDelete(IsDeleteEnum.YES.index);
        autoProGoodsSkuMapper.updateByExampleSelective(autoProGoodsSku,exampleSku);
    }

    /**
     * 终端变更时清空原终端的数据
     * @param addProGoodsCommand
     * @param autoProGoods
     */
    private void reset(AddProGoodsCommand addProGoodsCommand, AutoProGoods autoProGoods) {
        //修改商品终端
        if (addProGoodsCommand.getTerminal() != autoProGoods.getTerminal()) {
            // Acts only when the terminal changes, and branches on the stored (old) terminal. For
            // 1 there is no cleanup. For 2 both discount switches are zeroed on the stored row and
            // all of the product's member discounts are deleted. Any other stored value aborts the
            // edit.
            switch (autoProGoods.getTerminal()) {
                case 1:
                    break;
                case 2:
                    // These writes go through the loaded row, so updateByPrimaryKeySelective also
                    // rewrites its other non-null loaded columns with their current values.
                    autoProGoods.setDiscountSharedSwitch(0);
                    autoProGoods.setMbrDiscountSwitch(0);
                    autoProGoodsMapper.updateByPrimaryKeySelective(autoProGoods);
                    // 清除会员折扣
                    AutoMbrLevelProDiscountExample autoMbrLevelProDiscountExample
                            = new AutoMbrLevelProDiscountExample();
                    AutoMbrLevelProDiscountExample.Criteria criteria = autoMbrLevelProDiscountExample.createCriteria();
                    criteria.andProIdEqualTo(autoProGoods.getId());
                    autoMbrLevelProDiscountMapper.deleteByExample(autoMbrLevelProDiscountExample);
                    break;
                default:
                    throw new BaseException("", "不能识别的终端");
            }
        }
    }

    /**
     * 规格和规格值信息
     * @param specs 规格
     * @param skuId
     */
    private void insertSpec(List<AddProGoodsSpecCommand> specs, Long skuId) {
        //先删除sku下规格值信息
        AutoProGoodsSkuHasSpecificationsValueExample autoProGoodsSkuHasSpecificationsValueExample
                = new AutoProGoodsSkuHasSpecificationsValueExample();
        // Replaces rather than adds: all links for the SKU are deleted first, then one link per
        // command spec is inserted, so calling it twice with the same specs does not duplicate
        // links. Spec and value rows are never deleted here and may still be linked by other SKUs.
        AutoProGoodsSkuHasSpecificationsValueExample.Criteria criteria
                = autoProGoodsSkuHasSpecificationsValueExample.createCriteria();
        criteria.andSkuIdEqualTo(skuId);
        autoProGoodsSkuHasSpecificationsValueMapper.deleteByExample(autoProGoodsSkuHasSpecificationsValueExample);
        //批量遍历规格和规格值
        specs.stream().forEach(spec -> insertSpecAndValue(spec,skuId));
    }

    /**
     * 商品SKU表操作方法
     * @param skuCommand
     * @param proId
     * @return
     */
    private Long insertSku(AddProGoodsSkuCommand skuCommand,Long proId){
        //校验条形码是否重复
        this.CheckCodeRepeat(skuCommand);
        // The barcode check runs before any write for this SKU. The command id decides between
        // update and insert, and both paths return the id used for the spec links.
        AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
        BeanUtils.copyProperties(skuCommand,autoProGoodsSku);
        autoProGoodsSku.setProId(proId);
        // The command's name is mapped to skuName by hand because copyProperties only matches
        // equal names.
        autoProGoodsSku.setSkuName(skuCommand.getName());
        //SKU id不为空视为更新
        if (null != skuCommand.getId()){
            // The update path edits the barcode row by its own barcodeId rather than by SKU id, so
            // the command has to carry barcodeId. Selective updates leave null fields unchanged,
            // so a null barcode keeps the stored one.
            autoProGoodsSkuMapper.updateByPrimaryKeySelective(autoProGoodsSku);
            AutoProGoodsSkuBarcode autoProGoodsSkuBarcode = new AutoProGoodsSkuBarcode();
            autoProGoodsSkuBarcode.setId(skuCommand.getBarcodeId());
            autoProGoodsSkuBarcode.setBarCode(skuCommand.getBarcode());
            autoProGoodsSkuBarcodeMapper.updateByPrimaryKeySelective(autoProGoodsSkuBarcode);
            return skuCommand.getId();
        }
        //SKU id为空视为新增
        autoProGoodsSkuMapper.insertSelective(autoProGoodsSku);
        //商品SKU条形码表
        AutoProGoodsSkuBarcode autoProGoodsSkuBarcode = new AutoProGoodsSkuBarcode();
        // The barcode row is keyed to the SKU id that the insert just above generated, so it has
        // to come after that insert.
        autoProGoodsSkuBarcode.setSkuId(autoProGoodsSku.getId());
        autoProGoodsSkuBarcode.setBarCode(skuCommand.getBarcode());
        autoProGoodsSkuBarcodeMapper.insertSelective(autoProGoodsSkuBarcode);
        return autoProGoodsSku.getId();
    }

    /**
     * 保存规格操作方法
     * @param addProGoodsSpecCommand
     * @param skuId
     */
    private void insertSpecAndValue(AddProGoodsSpecCommand addProGoodsSpecCommand, Long skuId) {
        //查询商品规格是否存在,存在等值不变，不存在即新增规格名
        AutoProGoodsSpecificationsExample autoProGoodsSpecificationsExample = new AutoProGoodsSpecificationsExample();
        // Looks up the spec by exact name with no merchant or product criterion, so spec and value
        // rows are shared by every SKU that uses the same names. When several rows match, the
        // first one returned is used.
        AutoProGoodsSpecificationsExample.Criteria specsCriteria = autoProGoodsSpecificationsExample.createCriteria();
        specsCriteria.andNameEqualTo(addProGoodsSpecCommand.getName());
        List<AutoProGoodsSpecifications> autoProGoodsSpecificationsList
                = autoProGoodsSpecificationsMapper.selectByExample(autoProGoodsSpecificationsExample);
        Long specId;
        if (autoProGoodsSpecificationsList.isEmpty()){
            //商品规格表
            AutoProGoodsSpecifications autoProGoodsSpecifications = new AutoProGoodsSpecifications();
            autoProGoodsSpecifications.setName(addProGoodsSpecCommand.getName());
            autoProGoodsSpecificationsMapper.insertSelective(autoProGoodsSpecifications);
            specId = autoProGoodsSpecifications.getId();
        }else {
            specId =  autoProGoodsSpecificationsList.get(0).getId();
        }
        //查询规格值名称是否存在,存在等值不变，不存在即新增
        AutoProGoodsSpecificationsValueExample autoProGoodsSpecificationsValueExample
                = new AutoProGoodsSpecificationsValueExample();
        AutoProGoodsSpecificationsValueExample.Criteria specsValueCriteria
                = autoProGoodsSpecificationsValueExample.createCriteria();
        // Values are matched by name within the resolved spec. Say spec "Color" is stored with id
        // 7 and has no "Red" value yet: a new value row is created under 7 and its id is linked. A
        // second SKU with Color/Red then reuses both rows.
        specsValueCriteria.andNameEqualTo(addProGoodsSpecCommand.getValue().getName())
                .andSpecificationsIdEqualTo(specId);
        List<AutoProGoodsSpecificationsValue> autoProGoodsSpecificationsValuesList
                = autoProGoodsSpecificationsValueMapper.selectByExample(autoProGoodsSpecificationsValueExample);
        Long specValueId;
        if (autoProGoodsSpecificationsValuesList.isEmpty()){
            //商品规格值表
            AutoProGoodsSpecificationsValue autoProGoodsSpecificationsValue = new AutoProGoodsSpecificationsValue();
            autoProGoodsSpecificationsValue.setSpecificationsId(specId);
            autoProGoodsSpecificationsValue.setName(addProGoodsSpecCommand.getValue().getName());
            autoProGoodsSpecificationsValue.setCreateTime(new Date());
            autoProGoodsSpecificationsValueMapper.insertSelective(autoProGoodsSpecificationsValue);
            specValueId = autoProGoodsSpecificationsValue.getId();
        }else {
            specValueId =  autoProGoodsSpecificationsValuesList.get(0).getId();
        }
        //sku关联规格表(SKU关联规格值)
        AutoProGoodsSkuHasSpecificationsValue autoProGoodsSkuHasSpecificationsValue
                = new AutoProGoodsSkuHasSpecificationsValue();
        // The link row ties the SKU to the value only; the spec is reached through the value's
        // specificationsId.
        autoProGoodsSkuHasSpecificationsValue.setSkuId(skuId);
        autoProGoodsSkuHasSpecificationsValue.setSpecificationsValueId(specValueId);
        autoProGoodsSkuHasSpecificationsValueMapper.insertSelective(autoProGoodsSkuHasSpecificationsValue);
    }

    /**
     * 商品批量折扣操作方法
     * @param proIds
     * @param discounts
     */
    private void multiDiscount(List<Long> proIds,List<LevelProDiscount> discounts) {
        //先删除独享折扣记录
        AutoMbrLevelProDiscountExample autoMbrLevelProDiscountExample = new AutoMbrLevelProDiscountExample();
        // Existing discounts for all listed products are deleted first, so the new list replaces
        // them fully instead of merging with them.
        AutoMbrLevelProDiscountExample.Criteria criteria = autoMbrLevelProDiscountExample.createCriteria();
        criteria.andProIdIn(proIds);
        autoMbrLevelProDiscountMapper.deleteByExample(autoMbrLevelProDiscountExample);
        // 遍历商品idList
        proIds.stream().forEach(proId->{
            //根据商品id更新商品会员折扣标识
            AutoProGoods autoProGoods = autoProGoodsMapper.selectByPrimaryKey(proId);
            // Applying discounts also turns on the product's member-discount switch, written back
            // through a selective update of the loaded row.
            autoProGoods.setMbrDiscountSwitch(1);
            autoProGoodsMapper.updateByPrimaryKeySelective(autoProGoods);
            // 遍历独享折扣，根据商品价格和折扣计算会员价
            discounts.stream().forEach(discount -> {
                // Each product gets one row per discount entry; two products with three levels
                // give six inserted rows.
                AutoMbrLevelProDiscount autoMbrLevelProDiscount = wrapDiscount(discount, proId);
                // 计算会员价
                if (null != autoProGoods && null != autoProGoods.getPrice() && null != discount.getDiscount()) {
                    // The discount is a multiplier on the product-level price, rounded half-up to
                    // 2 places. For example, 19.99 × 0.85 = 16.9915 gives 16.99, and 10.05 × 0.5 =
                    // 5.025 gives 5.03. When the price or the discount is null, the mbrPrice that
                    // wrapDiscount copied from the command is kept.
                    autoMbrLevelProDiscount.setMbrPrice(autoProGoods.getPrice().multiply(discount.getDiscount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                // 保存商品独享折扣
                autoMbrLevelProDiscountMapper.insertSelective(autoMbrLevelProDiscount);

            });
        });
    }

    /**
     * 修改商品sku
     * @param skus
     * @param proId
     */
    private void abandonedSku(List<AddProGoodsSkuCommand> skus, Long proId) {
        // New SKUs contribute null ids, so the list is non-empty whenever the command has SKUs.
        // For example, stored live SKUs [11, 12, 13] and command ids [11, null, 13] leave [12]
        // after removeAll, and 12 is marked deleted.
        List<Long> skuIds = skus.stream().map(AddProGoodsSkuCommand::getId).collect(Collectors.toList());
        if (null != skuIds && !skuIds.isEmpty()){
            AutoProGoodsSkuExample autoProGoodsSkuExample = new AutoProGoodsSkuExample();
            AutoProGoodsSkuExample.Criteria criteria= autoProGoodsSkuExample.createCriteria();
            criteria.andProIdEqualTo(proId).andIsDeleteEqualTo(IsDeleteEnum.NO.index);
            List<AutoProGoodsSku> proGoodsSkus = autoProGoodsSkuMapper.selectByExample(autoProGoodsSkuExample);
            if (!proGoodsSkus.isEmpty()){
                //查出旧的skuId与新的skuId比较
                List<Long> oldSkus = proGoodsSkus.stream().map(AutoProGoodsSku::getId)
                        .collect(Collectors.toList());
                oldSkus.removeAll(skuIds);
                // Each dropped SKU is updated by its own key with only isDelete set; its barcode
                // and spec links remain.
                oldSkus.stream().forEach(x->{
                    AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
                    autoProGoodsSku.setIsDelete(IsDeleteEnum.YES.index);
                    autoProGoodsSku.setId(x);
                    autoProGoodsSkuMapper.updateByPrimaryKeySelective(autoProGoodsSku);
                });
            }
        }
    }

    /**
     * 保存或修改商品时检验商品名是否重复
     * @param addProGoodsCommand
     */
    private void CheckNameRepeat(AddProGoodsCommand addProGoodsCommand) {
        //校验商品名是否重复
        if (!StringUtils.isEmpty(addProGoodsCommand.getName())) {
            // Names are unique per merchant among non-deleted products of type 1; an empty name
            // skips the check.
            AutoProGoodsExample autoProGoodsExample = new AutoProGoodsExample();
            AutoProGoodsExample.Criteria criteria = autoProGoodsExample.createCriteria();
            criteria.andNameEqualTo(addProGoodsCommand.getName())
                    .andMerNumEqualTo(addProGoodsCommand.getMerNum())
                    .andIsDeleteEqualTo(IsDeleteEnum.NO.index)
                    .andTypeEqualTo(1);
            List<AutoProGoods> autoProGoodss = autoProGoodsMapper.selectByExample(autoProGoodsExample);
            // Only the first match is compared. On add the command id is null, so any match fails;
            // on edit the product's own row matches and passes because its id equals the command
            // id.
            if (!autoProGoodss.isEmpty() && !autoProGoodss.get(0).getId()
                    .equals(addProGoodsCommand.getId())) {
                throw new BaseException("", "商品名称重复");
            }
        }
    }

    /**
     * 校验商品条形码是否重复
     * @param addProGoodsSkuCommand
     */
    private void CheckCodeRepeat(AddProGoodsSkuCommand addProGoodsSkuCommand) {
        // An empty barcode skips the check. Otherwise the barcode, merchant number and the SKU's
        // own id go to countRepeatBarcode, and any count above zero rejects the SKU.
        if (!StringUtils.isEmpty(addProGoodsSkuCommand.getBarcode())) {
            BarcodeDalCondition condition = new BarcodeDalCondition();
            condition.setBarcode(addProGoodsSkuCommand.getBarcode());
            condition.setMerNum(addProGoodsSkuCommand.getMerNum());
            condition.setSkuId(addProGoodsSkuCommand.getId());
            int count = goodsSkuDalMapper.countRepeatBarcode(condition);
            if (count > 0){
                throw new BaseException("", "商品条形码重复");
            }
        }
    }

    /**
     * 封装独享折扣方法
     * @param levelProDiscount
     * @param proId
     * @return
     */
    private AutoMbrLevelProDiscount wrapDiscount(LevelProDiscount levelProDiscount,Long proId) {
        // Builds a discount row from a command entry. The id is copied only when present, so
        // entries without one go to insert with no key, while entries with one can be updated by
        // key.
        AutoMbrLevelProDiscount autoMbrLevelProDiscount = new AutoMbrLevelProDiscount();
        if (null != levelProDiscount.getId()){
            autoMbrLevelProDiscount.setId(levelProDiscount.getId());
        }
        autoMbrLevelProDiscount.setMbrLevelId(levelProDiscount.getMbrLevelId());
        autoMbrLevelProDiscount.setDiscount(null == levelProDiscount.getDiscount() ? null : levelProDiscount.getDiscount());
        autoMbrLevelProDiscount.setMbrPrice(null == levelProDiscount.getMbrPrice() ? null : levelProDiscount.getMbrPrice());
        // updateTime is stamped on each call; createTime is not set here.
        autoMbrLevelProDiscount.setUpdateTime(new Date());
        autoMbrLevelProDiscount.setProId(proId);
        return autoMbrLevelProDiscount;
    }
}
