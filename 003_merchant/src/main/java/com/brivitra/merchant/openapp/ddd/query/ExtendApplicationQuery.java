/*
 * Serves read-only lookups of third-party extension applications for a merchant user. Each public
 * method first loads the merchant user named in the condition and throws if it is absent, then
 * asks the mapper for a total count before fetching any rows. Stored picture values are rewritten
 * in place into download URLs from the upload file service. When the count is not positive, the
 * paged query returns an empty page, while the full-list query throws.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.commons.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.openapp.ddd.dal.conditon.ExtendApplicationCondition;
import com.brivitra.merchant.openapp.ddd.dal.dto.ExtendApplicationDTO;
import com.brivitra.merchant.openapp.ddd.dal.mapper.ExtendApplicationDalMapper;
import com.brivitra.partner.platform.common.basic.PagingResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 第三方扩展应用对外提供的查询服务
 **/
@Component
public class ExtendApplicationQuery {

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private ExtendApplicationDalMapper extendApplicationDalMapper;

    @Autowired
    private UploadFileService uploadFileService;

    /**
     * 分页查找第三方扩展应用信息列表
     * @param extendApplicationCondition
     * @return
     */
    public PagingResult<ExtendApplicationDTO> queryByPage(ExtendApplicationCondition extendApplicationCondition) {
        // The user lookup acts only as an existence check; the loaded user is not used afterwards.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(extendApplicationCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        PagingResult <ExtendApplicationDTO> pagingResult = new PagingResult <>();
        //获取总条数
        Integer count = extendApplicationDalMapper.findCount();
        if(count > 0){
            //条件分页获取第三方扩展应用信息
            List<ExtendApplicationDTO> dtos = extendApplicationDalMapper.findAppByPage(extendApplicationCondition);
            // Even with a positive count, the mapper may return null or an empty list, and that
            // value is passed through as the items unchanged.
            if(dtos != null  && dtos.size() > 0){
                dtos.forEach(dto -> {
                    if(StringUtils.isNotEmpty(dto.getApplicationPicture())){
                        // DTOs whose picture is null or empty keep their value; the others get a
                        // download URL in place of the stored value.
                        dto.setApplicationPicture(uploadFileService.getDownloadUrl(dto.getApplicationPicture()));
                    }
                });
            }
            // The total comes from findCount rather than from the size of this page.
            pagingResult.setTotal(count);
            pagingResult.setItems(dtos);
        }else{
            // A fresh empty list means callers get a non-null items list when there are no rows.
            List<ExtendApplicationDTO> list =  new ArrayList<>();
            pagingResult.setTotal(count);
            pagingResult.setItems(list);
        }
        return pagingResult;
    }

    /**
     * 查找第三方扩展应用信息列表
     * @param extendApplicationCondition
     * @return
     */
    public List<ExtendApplicationDTO> queryAllApp(ExtendApplicationCondition extendApplicationCondition) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(extendApplicationCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        List<ExtendApplicationDTO> dtos = new ArrayList<>();
        Integer count = extendApplicationDalMapper.findCount();
        if(count > 0){
            List<ExtendApplicationDTO> apps = extendApplicationDalMapper.findApp();
            // A positive count with no returned rows yields an empty list rather than an
            // exception.
            if (apps != null && apps.size() != 0){
                apps.forEach(app -> {
                    if(StringUtils.isNotEmpty(app.getApplicationPicture())){
                        app.setApplicationPicture(uploadFileService.getDownloadUrl(app.getApplicationPicture()));
                    }
                    // Each app is added whether or not it had a picture.
                    dtos.add(app);
                });
            }
        }else{
            // Unlike queryByPage, a count of zero or less is reported as an error here.
            throw new OtherException("开放应用不存在");
        }
        return dtos;
    }
}
