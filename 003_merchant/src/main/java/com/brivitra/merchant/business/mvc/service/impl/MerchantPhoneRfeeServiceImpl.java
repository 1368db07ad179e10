/*
 * Manages a merchant's list of phone numbers through one mapper: listing by merchant id, adding,
 * updating, deleting by id, and bulk updates. Add and update look for a matching record with
 * searchRfeePhoneInfo on the incoming DTO and refuse a match that is not the record being edited.
 * A new entry gets defaultValue equal to the current list size plus one, numbering entries in
 * insertion order. Validation failures throw BaseException with code "202" for phone-number
 * problems or "201" for the rest.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantPhoneRfeeDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantPhoneRfeeMapper;
import com.brivitra.merchant.business.mvc.service.MerchantPhoneRfeeService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MerchantPhoneRfeeServiceImpl implements MerchantPhoneRfeeService {
    private static final Logger log = LoggerFactory.getLogger(MerchantPhoneRfeeServiceImpl.class);
    @Autowired
    private MerchantPhoneRfeeMapper mapper;

    private final String SDF = "yyyy-MM-dd";

    @Override
    public List<MerchantPhoneRfeeDTO> searchPhoneList(@RequestBody Long merchantId) {

        return mapper.searchRfeePhoneInfoList(merchantId);
    }

    @Override
    public void insertMerchantRfeePhone(@RequestBody MerchantPhoneRfeeDTO merchantPhoneRfeeDTO) {
        // Checks run as blank phone, then missing merchant id, then length. Only the length is
        // tested, so any 11-character string passes.
        if(StringUtils.isBlank(merchantPhoneRfeeDTO.getPhoneNumber())){
            throw new BaseException("202","手机号码不能为空");
        }
        if(null == merchantPhoneRfeeDTO.getMerchantId()){
            throw new BaseException("201","商户id不能为空");
        }
        if(11 != merchantPhoneRfeeDTO.getPhoneNumber().length()){
            throw new BaseException("202","输入的手机号无效");
        }
        //防止重复添加一样的手机号码
        MerchantPhoneRfeeDTO merchantPhoneRfeeDTO1 = mapper.searchRfeePhoneInfo(merchantPhoneRfeeDTO);
        // Any match found by searchRfeePhoneInfo blocks the insert.
        if(null != merchantPhoneRfeeDTO1){
            throw new BaseException("201","数据已存在");
        }

        log.info("根据商户ID获取所有返费手机号码列表:merchantId="+merchantPhoneRfeeDTO.getMerchantId());
        List<MerchantPhoneRfeeDTO> dtos = mapper.searchRfeePhoneInfoList(merchantPhoneRfeeDTO.getMerchantId());
        log.info("手机号列表==="+JSON.toJSONString(dtos));
        //第一次设置默认值为1
        merchantPhoneRfeeDTO.setDefaultValue(dtos.size()+1);
        mapper.insertMerchantRfeePhone(merchantPhoneRfeeDTO);
    }

    @Override
    public void updataReturnRfeePhone(@RequestBody MerchantPhoneRfeeDTO merchantPhoneRfeeDTO) {
        //防止重复添加一样的手机号码
        MerchantPhoneRfeeDTO merchantPhoneRfeeDTO1 = mapper.searchRfeePhoneInfo(merchantPhoneRfeeDTO);
        // A match is allowed only when it is the record being edited. Ids are compared as strings,
        // so editing record 5 and finding record 5 passes, while finding record 7 throws "数据已存在".
        if(null != merchantPhoneRfeeDTO1){
            // The id must be present before the match's id can be compared with it.
            if(null == merchantPhoneRfeeDTO.getId()){
                throw new BaseException("201","id不能为空");
            }
            if(!merchantPhoneRfeeDTO.getId().toString().equals(merchantPhoneRfeeDTO1.getId().toString())) {
                throw new BaseException("201", "数据已存在");
            }
        }

        if(11 != merchantPhoneRfeeDTO.getPhoneNumber().length()){
            throw new BaseException("202","输入的手机号无效");
        }
        // This repeats the id check for the case where no match was found and the block above was
        // skipped.
        if(null == merchantPhoneRfeeDTO.getId()){
            throw new BaseException("201","id不能为空");
        }
        // The id must refer to an existing record. updateTime is stamped with the current time
        // before the whole DTO is passed to the mapper.
        MerchantPhoneRfeeDTO merchantPhoneRfeeDTO2 = mapper.selectByIdRfeePhoneInfo(merchantPhoneRfeeDTO.getId());
        if(null != merchantPhoneRfeeDTO2){
            merchantPhoneRfeeDTO.setUpdateTime(new Date());
            log.info("修改返费信息:"+ JSON.toJSONString(merchantPhoneRfeeDTO));
            mapper.updataReturnRfeePhone(merchantPhoneRfeeDTO);
        } else {
            throw new BaseException("201", "输入的ID不合法");
        }
    }

    @Override
    public void deleteReturnRfeePhone(@RequestBody MerchantPhoneRfeeDTO merchantPhoneRfeeDTO) {

        // Deletion needs only the id; other fields of the DTO are ignored.
        if(null != merchantPhoneRfeeDTO.getId()){
            mapper.deleteReturnRfeePhone(merchantPhoneRfeeDTO.getId());
        } else {
            throw new BaseException("201", "id不能为空");
        }
    }

    @Override
    public boolean setDefaultRfeePhone(@RequestBody MerchantPhoneRfeeDTO merchantPhoneRfeeDTO) {
        // A null or empty list returns true without any mapper call.
        if (CollectionUtils.isEmpty(merchantPhoneRfeeDTO.getMerchantPhoneRfeeDTOS())) {
            return true;
        }
        // Entries are updated one at a time in list order, and the first entry with a null id
        // stops the loop with BaseException. Otherwise the method returns true.
        merchantPhoneRfeeDTO.getMerchantPhoneRfeeDTOS().forEach(m -> {
            if (null != m.getId()) {
                mapper.updataReturnRfeePhone(m);
            } else {
                throw new BaseException("201", "id不能为空");
            }
        });

        return true;
    }
}
