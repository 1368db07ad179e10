/*
 * Imports a batch of parsed spreadsheet rows as goods for one merchant. Each row is validated, and
 * a row that passes gets goods, SKU, barcode, category and specification records. Progress lives
 * in a JSON import record in Redis under the command's flag key. That record is read at the start,
 * rewritten after every row with the updated counts, and rewritten with a 300-second expiry after
 * the loop. Each row stops at its first failed check, which adds a failed result row with a
 * reason. The result rows then become an Excel file, which is uploaded, and its download URL is
 * saved on the import record in the database.
 */
package com.brivitra.merchant.goods.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.common.GoodsExcelUtils;
import com.brivitra.merchant.common.command.ExportExcelCommand;
import com.brivitra.merchant.goods.mvc.dal.condition.CountBarcodeDalCondition;
import com.brivitra.merchant.goods.mvc.dal.condition.CountNumberDalCondition;
import com.brivitra.merchant.goods.mvc.dal.mapper.GoodsSkuDalMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsCategoryMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsImportMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuBarcodeMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuHasSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSpecificationsValueMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoods;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategory;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsCategoryExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsImport;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSku;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuBarcode;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSkuHasSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecifications;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValue;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsSpecificationsValueExample;
import com.brivitra.merchant.goods.mvc.service.ImportFaceGoodsThreadService;
import com.brivitra.merchant.goods.mvc.service.command.ColumnEnum;
import com.brivitra.merchant.goods.mvc.service.command.ImportFaceGoodsThreadCommand;
import com.brivitra.merchant.goods.mvc.service.command.IsDeleteEnum;
import com.brivitra.merchant.goods.mvc.service.command.ProGoodsTerminalEnum;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service that runs one import job per call; it keeps no state between calls, so all job
 * state sits in the command, the Redis record and the database.
 */
@Service
public class ImportFaceGoodsThreadServiceImpl implements ImportFaceGoodsThreadService {

    /**
     * Holds the in-progress import record as a JSON string under the command's flag key, so
     * progress can be read while the job runs.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    /**
     * Supplies the per-merchant barcode and SKU number counts used by the duplicate checks.
     */
    @Autowired
    private GoodsSkuDalMapper goodsSkuDalMapper;
    @Autowired
    private AutoProGoodsSkuBarcodeMapper autoProGoodsSkuBarcodeMapper;
    @Autowired
    private AutoProGoodsCategoryMapper autoProGoodsCategoryMapper;
    @Autowired
    private AutoProGoodsMapper autoProGoodsMapper;
    @Autowired
    private AutoProGoodsSkuMapper autoProGoodsSkuMapper;
    @Autowired
    private AutoProGoodsSpecificationsMapper autoProGoodsSpecificationsMapper;
    @Autowired
    private AutoProGoodsSpecificationsValueMapper autoProGoodsSpecificationsValueMapper;
    @Autowired
    private AutoProGoodsSkuHasSpecificationsValueMapper autoProGoodsSkuHasSpecificationsValueMapper;
    @Autowired
    private AutoProGoodsImportMapper autoProGoodsImportMapper;
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * Walks the row groups in map iteration order and builds one result row per group, numbered
     * from 1 by j whether the group passes or fails. The Redis entry under the flag key must
     * already hold an import record, because its parsed value is used directly. Rows that pass are
     * inserted in the order category chain, goods, SKU, barcode, then specification link, because
     * each later insert needs an id from an earlier one. The database work runs in one transaction
     * that rolls back on a RuntimeException.
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public void doExecuteImport(ImportFaceGoodsThreadCommand command) throws Exception {
        Map<Integer, List> data = command.getData();
        String cache = (String) redisTemplate.opsForValue().get(command.getFlag());
        AutoProGoodsImport autoProGoodsImport = JSON.parseObject(cache, AutoProGoodsImport.class);
        // Status 1 marks the job as running; it changes to 2 only after every row has been
        // handled.
        autoProGoodsImport.setStatus(1);
        int succ = 0;
        int error = 0;
        List<ExportExcelCommand> list = new ArrayList<>();
        int j = 0;
        // Each entry holds a list of column maps, but only the first map is read, so every list
        // must have at least one element.
        for (Map.Entry<Integer, List> integerListEntry : data.entrySet()) {
            List<Map<String, String>> maps = integerListEntry.getValue();
            String goodsName = maps.get(0).get(ColumnEnum.GOODS_NAME.key);
            String number = maps.get(0).get(ColumnEnum.NUMBER.key);
            String barCode = maps.get(0).get(ColumnEnum.BARCODE.key);
            String category = maps.get(0).get(ColumnEnum.CATEGORY.key);
            String spec = maps.get(0).get(ColumnEnum.SPEC.key);
            String price = maps.get(0).get(ColumnEnum.PRICE.key);
            String crossPrice = maps.get(0).get(ColumnEnum.CROSS_PRICE.key);

            // Name, barcode and price are the only required columns, and this check runs first so
            // later steps can parse the price without a null check.
            if (StringUtils.isBlank(goodsName) || (StringUtils.isBlank(barCode)) || (StringUtils.isBlank(price))) {
                error++;
                j++;
                // Every failure branch follows the same pattern: bump the error count and the row
                // number, record the reason, push the new error total to Redis, and skip to the
                // next group.
                ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "商品名称，条形码，价格为空", ExportExcelCommand.FAIL);
                list.add(excelCommand);
                autoProGoodsImport.setErrorTotal(error);
                redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                continue;
            }

            // A null or empty category passes here; only a path with more than three
            // slash-separated levels fails.
            if (!isLegalCategory(category)) {
                error++;
                j++;
                ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "最多三级类目", ExportExcelCommand.FAIL);
                list.add(excelCommand);
                autoProGoodsImport.setErrorTotal(error);
                redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                continue;
            }

            // Price is already known to be non-blank here, so this block always runs.
            if (StringUtils.isNotBlank(price)) {
                //价格校验
                if (!isNum(price) || new BigDecimal(price).signum() < 0) {
                    error++;
                    j++;
                    ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "价格有误", ExportExcelCommand.FAIL);
                    list.add(excelCommand);
                    autoProGoodsImport.setErrorTotal(error);
                    redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                    continue;
                }
                // Counts the decimal point plus its digits, so "12.34" gives ".34" of length 3 and
                // passes, while "12.345" gives ".345" of length 4 and fails.
                if (price.contains(".")) {
                    String check = price.substring(price.indexOf("."));
                    if (check.length() > 3) {
                        error++;
                        j++;
                        ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "价格最多两位小数", ExportExcelCommand.FAIL);
                        list.add(excelCommand);
                        autoProGoodsImport.setErrorTotal(error);
                        redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                        continue;
                    }
                }
            }

            // The cross price is optional; when blank, none of its checks run and it is not stored
            // on the SKU.
            if (StringUtils.isNotBlank(crossPrice)) {
                //划价校验
                if (!isNum(crossPrice)) {
                    error++;
                    j++;
                    ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "划价有误", ExportExcelCommand.FAIL);
                    list.add(excelCommand);
                    autoProGoodsImport.setErrorTotal(error);
                    redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                    continue;
                }
                //划价较大
                if (new BigDecimal(crossPrice).compareTo(new BigDecimal(price)) < 1) {
                    error++;
                    j++;
                    ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "划价必须大于价格", ExportExcelCommand.FAIL);
                    list.add(excelCommand);
                    autoProGoodsImport.setErrorTotal(error);
                    redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                    continue;
                }
                // Same two-decimal rule as the price: ".5" passes, ".555" fails.
                if (crossPrice.contains(".")) {
                    String check = crossPrice.substring(crossPrice.indexOf("."));
                    if (check.length() > 3) {
                        error++;
                        j++;
                        ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "划价最多两位小数", ExportExcelCommand.FAIL);
                        list.add(excelCommand);
                        autoProGoodsImport.setErrorTotal(error);
                        redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                        continue;
                    }
                }
            }

            //商品名称重复
            AutoProGoodsExample autoProGoodsExample = new AutoProGoodsExample();
            AutoProGoodsExample.Criteria criteria1 = autoProGoodsExample.createCriteria();
            // A name counts as a duplicate only against goods of the same merchant that are not
            // deleted, use the WX_MACHINE terminal and have type 1.
            criteria1.andNameEqualTo(goodsName).andMerNumEqualTo(command.getMerNum()).andIsDeleteEqualTo(IsDeleteEnum.NO.index).andTerminalEqualTo(ProGoodsTerminalEnum.WX_MACHINE.index).andTypeEqualTo(1);
            // Rows inserted earlier in this loop are part of this query's search, since they use
            // the same transaction.
            long count1 = autoProGoodsMapper.countByExample(autoProGoodsExample);
            if (count1 > 0) {
                error++;
                j++;
                ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "商品名称重复", ExportExcelCommand.FAIL);
                list.add(excelCommand);
                autoProGoodsImport.setErrorTotal(error);
                redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                continue;
            }
            //商品条形码重复
            CountBarcodeDalCondition countBarcodeDalCondition = new CountBarcodeDalCondition();
            countBarcodeDalCondition.setMerNum(command.getMerNum());
            countBarcodeDalCondition.setBarcode(barCode);
            // Barcode uniqueness is checked per merchant through the DAL mapper rather than
            // against the barcode table directly.
            int countSku1 = goodsSkuDalMapper.countSkuByBarCode(countBarcodeDalCondition);
            if (countSku1 > 0) {
                error++;
                j++;
                ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "条形码已存在", ExportExcelCommand.FAIL);
                list.add(excelCommand);
                autoProGoodsImport.setErrorTotal(error);
                redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                continue;
            }
            // The goods number is optional, so its uniqueness is checked only when one is given.
            if (StringUtils.isNotBlank(number)) {
                //商品编号重复
                CountNumberDalCondition countNumberDalCondition = new CountNumberDalCondition();
                countNumberDalCondition.setMerNum(command.getMerNum());
                countNumberDalCondition.setNumber(number);
                int countSku2 = goodsSkuDalMapper.countSkuByNumber(countNumberDalCondition);
                if (countSku2 > 0) {
                    error++;
                    j++;
                    ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "商品编号已存在", ExportExcelCommand.FAIL);
                    list.add(excelCommand);
                    autoProGoodsImport.setErrorTotal(error);
                    redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                    continue;
                }
            }
            //导入分类
            Long pid = null;
            // When no category is given, pid stays null and the goods are stored without a
            // category id.
            if (!StringUtils.isEmpty(category)) {
                // A parent id of 0 marks the root level, so the walk down the path starts there.
                pid = 0L;
                // "Drinks/Tea/Green" is handled as three levels. Each level is looked up under the
                // id found or created for the level before it, and the last id becomes the goods
                // category.
                String[] strings = category.split("/");
                boolean isFail = false;
                for (String s : strings) {
                    AutoProGoodsCategoryExample example = new AutoProGoodsCategoryExample();
                    example.createCriteria().andMerNumEqualTo(command.getMerNum()).andPidEqualTo(pid).andNameEqualTo(s);
                    List<AutoProGoodsCategory> autoProGoodsCategories = autoProGoodsCategoryMapper.selectByExample(example);
                    // If several categories match, the first returned one is used.
                    if (!CollectionUtils.isEmpty(autoProGoodsCategories)) {
                        pid = autoProGoodsCategories.get(0).getId();
                    } else {
                        AutoProGoodsCategory autoProGoodsCategory1 = new AutoProGoodsCategory();
                        autoProGoodsCategory1.setPid(pid);
                        autoProGoodsCategory1.setMerNum(command.getMerNum());
                        autoProGoodsCategory1.setName(s);
                        autoProGoodsCategory1.setSort(0);
                        autoProGoodsCategory1.setCreateTime(new Date());
                        autoProGoodsCategory1.setUpdateTime(new Date());
                        // Only the first segment is looked up under parent 0, so the root limit
                        // can fail only before anything has been inserted for this row.
                        if (pid == 0) {
                            AutoProGoodsCategoryExample example2 = new AutoProGoodsCategoryExample();
                            example2.createCriteria().andMerNumEqualTo(command.getMerNum()).andPidEqualTo(0L);
                            List<AutoProGoodsCategory> autoProGoodsCategories2 = autoProGoodsCategoryMapper.selectByExample(example2);
                            int size = autoProGoodsCategories2.size();
                            // A merchant may have at most 20 root categories. A new root is
                            // refused when 20 already exist, and the row is reported as a failed
                            // category insert.
                            if (size >= 20) {
                                isFail = true;
                                break;
                            }
                            // New root categories are marked as parents and sorted after the
                            // existing roots; for example, with 4 roots the new one gets sort 5.
                            autoProGoodsCategory1.setIsParent((byte) 1);
                            //设置排序位置
                            autoProGoodsCategory1.setSort(size + 1);
                        } else {
                            autoProGoodsCategory1.setIsParent((byte) 0);
                        }
                        autoProGoodsCategoryMapper.insertSelective(autoProGoodsCategory1);
                        // The id read back after the insert becomes the parent for the next
                        // segment, so the insert must fill in the generated key.
                        pid = autoProGoodsCategory1.getId();
                    }
                }
                // Reached only when the root limit stopped the walk; nothing was inserted for this
                // row.
                if (isFail) {
                    error++;
                    j++;
                    ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "分类添加失败", ExportExcelCommand.FAIL);
                    list.add(excelCommand);
                    autoProGoodsImport.setErrorTotal(error);
                    redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
                    continue;
                }
            }
            //导入商品
            AutoProGoods autoProGoods = new AutoProGoods();
            autoProGoods.setMerNum(command.getMerNum());
            autoProGoods.setTerminal(ProGoodsTerminalEnum.WX_MACHINE.index);
            autoProGoods.setName(goodsName);
            autoProGoods.setPrice(new BigDecimal(price));
            // The on-shelf status comes from the command and is the same for every goods record in
            // the batch.
            autoProGoods.setStatus(command.getPuton());
            autoProGoods.setProCategoryId(pid);
            autoProGoods.setCreateTime(new Date());
            autoProGoods.setUpdateTime(new Date());
            // The generated goods id is read right after this insert to link the SKU, so the order
            // of these inserts matters.
            autoProGoodsMapper.insertSelective(autoProGoods);

            //商品sku
            AutoProGoodsSku autoProGoodsSku = new AutoProGoodsSku();
            autoProGoodsSku.setProId(autoProGoods.getId());
            autoProGoodsSku.setSkuName(goodsName);
            // Each imported goods record gets exactly one SKU with a fixed stock of 9999 and the
            // same price as the goods.
            autoProGoodsSku.setCount(9999);
            autoProGoodsSku.setPrice(new BigDecimal(price));
            autoProGoodsSku.setStatus(1);
            autoProGoodsSku.setNumber(number);
            if (StringUtils.isNotBlank(crossPrice)) {
                autoProGoodsSku.setCrossPrice(new BigDecimal(crossPrice));
            }
            autoProGoodsSku.setOpNum(0);
            autoProGoodsSkuMapper.insertSelective(autoProGoodsSku);
            //商品条形码
            AutoProGoodsSkuBarcode autoProGoodsSkuBarcode = new AutoProGoodsSkuBarcode();
            autoProGoodsSkuBarcode.setBarCode(barCode);
            // The barcode row points at the SKU id that was just generated, so it must come after
            // the SKU insert.
            autoProGoodsSkuBarcode.setSkuId(autoProGoodsSku.getId());
            autoProGoodsSkuBarcodeMapper.insertSelective(autoProGoodsSkuBarcode);
            //商品属性
            if (!StringUtils.isEmpty(spec)) {
                // The spec column is stored as a value under one shared specification named "规格".
                // That specification is matched by name and status only, with no merchant filter,
                // and is created once if absent.
                Long specificationsId;
                AutoProGoodsSpecificationsExample autoProGoodsSpecificationsExample = new AutoProGoodsSpecificationsExample();
                autoProGoodsSpecificationsExample.createCriteria().andNameEqualTo("规格").andStatusEqualTo(1);
                List<AutoProGoodsSpecifications> autoProGoodsSpecificationsList = autoProGoodsSpecificationsMapper.selectByExample(autoProGoodsSpecificationsExample);
                if (CollectionUtils.isEmpty(autoProGoodsSpecificationsList)) {
                    AutoProGoodsSpecifications autoProGoodsSpecifications = new AutoProGoodsSpecifications();
                    autoProGoodsSpecifications.setName("规格");
                    autoProGoodsSpecifications.setStatus(1);
                    autoProGoodsSpecifications.setSort(0);
                    autoProGoodsSpecifications.setCreateTime(new Date());
                    autoProGoodsSpecifications.setUpdateTime(new Date());
                    autoProGoodsSpecificationsMapper.insertSelective(autoProGoodsSpecifications);
                    specificationsId = autoProGoodsSpecifications.getId();
                } else {
                    specificationsId = autoProGoodsSpecificationsList.get(0).getId();
                }
                AutoProGoodsSpecificationsValueExample autoProGoodsSpecificationsValueExample = new AutoProGoodsSpecificationsValueExample();
                // A value is reused when an active value with the same name already exists under
                // that specification; otherwise a new one is created. The SKU is then linked to
                // the value found or created.
                autoProGoodsSpecificationsValueExample.createCriteria().andNameEqualTo(spec).andStatusEqualTo((byte) 1).andSpecificationsIdEqualTo(specificationsId);
                List<AutoProGoodsSpecificationsValue> autoProGoodsSpecificationsValueList = autoProGoodsSpecificationsValueMapper.selectByExample(autoProGoodsSpecificationsValueExample);
                Long specificationsValueId;
                if (CollectionUtils.isEmpty(autoProGoodsSpecificationsValueList)) {
                    AutoProGoodsSpecificationsValue autoProGoodsSpecificationsValue = new AutoProGoodsSpecificationsValue();
                    autoProGoodsSpecificationsValue.setName(spec);
                    autoProGoodsSpecificationsValue.setStatus((byte) 1);
                    autoProGoodsSpecificationsValue.setSpecificationsId(specificationsId);
                    autoProGoodsSpecificationsValue.setCreateTime(new Date());
                    autoProGoodsSpecificationsValue.setUpdateTime(new Date());
                    autoProGoodsSpecificationsValueMapper.insertSelective(autoProGoodsSpecificationsValue);
                    specificationsValueId = autoProGoodsSpecificationsValue.getId();
                } else {
                    specificationsValueId = autoProGoodsSpecificationsValueList.get(0).getId();
                }
                AutoProGoodsSkuHasSpecificationsValue autoProGoodsSkuHasSpecificationsValue = new AutoProGoodsSkuHasSpecificationsValue();
                autoProGoodsSkuHasSpecificationsValue.setSkuId(autoProGoodsSku.getId());
                autoProGoodsSkuHasSpecificationsValue.setSpecificationsValueId(specificationsValueId);
                autoProGoodsSkuHasSpecificationsValueMapper.insertSelective(autoProGoodsSkuHasSpecificationsValue);
            }
            // succ is incremented before it is stored, so the Redis record shows the count
            // including this row.
            autoProGoodsImport.setSuccessTotal(++succ);
            j++;
            ExportExcelCommand excelCommand = getExportExcelCommand(j, goodsName, number, barCode, category, spec, price, crossPrice, "", ExportExcelCommand.SUCCESS);
            list.add(excelCommand);
            redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport));
        }
        // Status 2 marks the job as finished, and the totals are written again so the final record
        // always carries both counts.
        autoProGoodsImport.setStatus(2);
        autoProGoodsImport.setJobEndtime(new Date());
        autoProGoodsImport.setErrorTotal(error);
        autoProGoodsImport.setSuccessTotal(succ);
        //修改导入任务
        redisTemplate.opsForValue().set(command.getFlag(), JSON.toJSONString(autoProGoodsImport), 300, TimeUnit.SECONDS);
        //生成Excel文件
        File file = GoodsExcelUtils.exportExcel(list);
        //上传文件
        String key;
        // Uploads the generated workbook and keeps the returned key. The stream is closed by
        // try-with-resources even if the upload throws.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            key = uploadFileService.uploadFile(inputStream, file.getName());
        }
        //获取文件url
        autoProGoodsImport.setResultUrl(uploadFileService.getDownloadUrl(key));
        // The record rebuilt from the Redis JSON is saved by primary key, so the cached JSON must
        // include the import record's id.
        autoProGoodsImportMapper.updateByPrimaryKeySelective(autoProGoodsImport);
    }

    /**
     * Copies the raw cell strings as given, so failed rows show exactly what was in the sheet. j
     * is the 1-based result row number, and reason is empty for successful rows.
     */
    private ExportExcelCommand getExportExcelCommand(int j, String goodsName, String number, String barCode, String category, String spec, String price, String crossPrice, String reason, Integer status) {
        ExportExcelCommand excelCommand = new ExportExcelCommand();
        excelCommand.setGoodsName(goodsName);
        excelCommand.setNumber(number);
        excelCommand.setBarcode(barCode);
        excelCommand.setCategory(category);
        excelCommand.setSpec(spec);
        excelCommand.setPrice(price);
        excelCommand.setCrossPrice(crossPrice);
        excelCommand.setRowNum(j);
        excelCommand.setFailReason(reason);
        excelCommand.setStatus(status);
        return excelCommand;
    }

    //分类最多三级
    private boolean isLegalCategory(String category) {
        // A null category means no category and is allowed; an empty string also passes, since
        // splitting it yields one element.
        if (category == null) {
            return true;
        }
        String categoryso = category;
        String[] strings = categoryso.split("/");
        // String.split drops trailing empty strings, so "A/B/C/" counts as 3 levels and passes,
        // while "A/B/C/D" counts as 4 and fails.
        if (strings.length <= 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts an optional sign followed by either digits with an optional fraction, such as
     * "+12.5", or a bare fraction such as ".5". It rejects "12.", exponents and any blank or
     * space. A null argument throws.
     */
    public static boolean isNum(String str) {
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
    }
}
