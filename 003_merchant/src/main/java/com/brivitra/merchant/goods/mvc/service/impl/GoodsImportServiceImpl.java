/*
 * Records goods-import jobs and reports their progress. save inserts an import row with zeroed
 * counters and mirrors it as JSON in Redis. status reads only that cached JSON and derives a
 * completion ratio from it, never the database row. queryImportList pages a merchant's import rows
 * straight from the database.
 */
package com.brivitra.merchant.goods.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.common.GoodsRedisConst;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsImportMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsImport;
import com.brivitra.merchant.goods.mvc.dao.model.AutoProGoodsImportExample;
import com.brivitra.merchant.goods.mvc.service.GoodsImportService;
import com.brivitra.merchant.goods.mvc.service.command.SaveGoodsImportCommand;
import com.brivitra.merchant.goods.mvc.service.condition.GoodsListImportCondition;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsImportDTO;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsImportListDTO;
import com.brivitra.merchant.goods.mvc.service.dto.GoodsImportStatusDTO;
import com.brivitra.microservice.common.PageResponse;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class GoodsImportServiceImpl implements GoodsImportService {
    private static final Logger log = LoggerFactory.getLogger(GoodsImportServiceImpl.class);
    @Autowired
    private AutoProGoodsImportMapper autoProGoodsImportMapper;
    @Autowired
    private RedisTemplate redisTemplate;
    @Override
    public PageResponse<GoodsImportListDTO> queryImportList(GoodsListImportCondition condition) {
        // PageHelper.startPage must run just before the select, since it pages the next query on
        // the thread; the returned Page supplies the total row count.
        Page<AutoProGoodsImport> objects = PageHelper.startPage(condition.getPageNO(),condition.getPageSize(),true);
        AutoProGoodsImportExample autoProGoodsImportExample = new AutoProGoodsImportExample();
        autoProGoodsImportExample.createCriteria()
                .andMerNumEqualTo(condition.getMerNum());
        // Newest imports come first by update time.
        autoProGoodsImportExample.setOrderByClause("update_time desc");
        List<AutoProGoodsImport> autoProGoodsImports = autoProGoodsImportMapper.selectByExample(autoProGoodsImportExample);
        List<GoodsImportListDTO> dtos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(autoProGoodsImports)){
            for (AutoProGoodsImport autoProGoodsImport : autoProGoodsImports){
                GoodsImportListDTO dto = new GoodsImportListDTO();
                // Properties are copied by matching names, so DTO fields absent from the row stay
                // at their defaults.
                BeanUtils.copyProperties(autoProGoodsImport,dto);
                dtos.add(dto);
            }
        }
        return new PageResponse<>(objects.getTotal(), dtos);
    }

    @Override
    public GoodsImportDTO save(SaveGoodsImportCommand command) {
        AutoProGoodsImport autoProGoodsImport = new AutoProGoodsImport();
        BeanUtils.copyProperties(command,autoProGoodsImport);
        autoProGoodsImport.setCreateTime(new Date());
        // A new import starts with status 0 and both counters at 0; total comes from the command.
        autoProGoodsImport.setStatus(0);
        autoProGoodsImport.setSuccessTotal(0);
        autoProGoodsImport.setErrorTotal(0);
        autoProGoodsImportMapper.insertSelective(autoProGoodsImport);
        // The cache entry is written after the insert so its key uses the row's id; no expiry is
        // set here.
        redisTemplate.opsForValue().set(GoodsRedisConst.goodsImport(autoProGoodsImport.getId()),JSON.toJSONString(autoProGoodsImport));
        GoodsImportDTO dto = new GoodsImportDTO();
        BeanUtils.copyProperties(autoProGoodsImport,dto);
        return dto;
    }

    @Override
    public GoodsImportStatusDTO status(Long id) {
        //读取缓存
        String key = GoodsRedisConst.goodsImport(id);
        // A missing key means no import with this id is cached, reported as "导入记录不存在".
        String jsonString = (String) redisTemplate.opsForValue().get(key);
        if (jsonString == null){
            throw new BaseException("", "导入记录不存在");
        }
        //接收缓存
        AutoProGoodsImport autoProGoodsImport = JSON.parseObject(jsonString,AutoProGoodsImport.class);
        Integer total = autoProGoodsImport.getTotal();
        Integer successTotal = autoProGoodsImport.getSuccessTotal();
        Integer errorTotal = autoProGoodsImport.getErrorTotal();
        // Finished counts both successes and errors.
        Integer finishTotal = successTotal + errorTotal;
        GoodsImportStatusDTO dto = new GoodsImportStatusDTO();
        // This guards the division below.
        if (total == 0){
            throw new BaseException("", "上传文件有误");
        }
        NumberFormat nf = NumberFormat.getInstance();
        // 保留小数点后位数
        nf.setMaximumFractionDigits(2);
        // 保留小数点后位数
        nf.setMinimumFractionDigits(2);
        // 完成比例
        BigDecimal percent = new BigDecimal(nf.format((double)finishTotal/total)) ;

        dto.setTotal(total);
        dto.setErrorTotal(errorTotal);
        dto.setSuccessTotal(successTotal);
        dto.setId(autoProGoodsImport.getId());
        dto.setFinishedTotal(finishTotal);
        dto.setPercent(percent);
        dto.setStatus(autoProGoodsImport.getStatus());
        return dto;
    }
}
