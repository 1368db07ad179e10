/*
 * Lists the open applications available to merchants, either one page at a time or all at once,
 * for a caller identified by a merchant user id. Both methods first check that the user exists and
 * then ask the extension-application mapper for a total count. When the count is positive they
 * load the rows and swap each non-empty picture reference for a download URL.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.openapp.ddd.dal.mapper.ExtendApplicationDalMapper;
import com.brivitra.merchant.openapp.ddd.query.condition.ExtendApplicationCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ExtendApplicationDTO;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.commons.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExtendApplicationQueryImpl implements ExtendApplicationQuery{


    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private ExtendApplicationDalMapper extendApplicationDalMapper;


    @Autowired
    private UploadFileService uploadFileService;

    @Override
    public PagingResult<ExtendApplicationDTO> queryByPage(@RequestBody ExtendApplicationCondition extendApplication) {
        // The user lookup only gates access: an unknown id throws, and the user's data is not used
        // to filter the query.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(extendApplication.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantUserNotExistsException();
        }
        PagingResult<ExtendApplicationDTO> pagingResult = new PagingResult<>();
        // findCount takes no condition, so the total is the count of all applications the mapper
        // counts, not only those matching the paging condition.
        Integer total = extendApplicationDalMapper.findCount();
        if(total > 0){
            List<ExtendApplicationDTO> extendApplicationDTOS = extendApplicationDalMapper.findAppByPage(extendApplication);
            //设置应用图片下载链接
            if(extendApplicationDTOS!=null&&extendApplicationDTOS.size()>0){
                // The URL replacement changes the DTOs in the list in place, so the list set on
                // the result already holds download links.
                extendApplicationDTOS.forEach(x->{
                    if(StringUtils.isNotEmpty(x.getApplicationPicture())){
                        x.setApplicationPicture(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(x.getApplicationPicture())));
                    }

                });
            }
            //设置分页结果
            pagingResult.setTotal(total);
            pagingResult.setItems(extendApplicationDTOS);
        }else{
            // With a zero count the result has that total and an empty item list.
            List<ExtendApplicationDTO> extendApplicationDTOS = new ArrayList<>();
            pagingResult.setTotal(total);
            pagingResult.setItems(extendApplicationDTOS);
        }
        return pagingResult;
    }


    @Override
    public List<ExtendApplicationDTO> queryAllApp(@RequestBody ExtendApplicationCondition extendApplication) {
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(extendApplication.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantUserNotExistsException();
        }
        List<ExtendApplicationDTO> result = new ArrayList<>();
        // The same unconditional count decides whether the full list is loaded or an error is
        // raised.
        Integer num = extendApplicationDalMapper.findCount();
        if(num>0){
            // findApp ignores the condition object, so every caller gets the same list.
            List<ExtendApplicationDTO> extendApplicationDTOS = extendApplicationDalMapper.findApp();
            if(extendApplicationDTOS!=null&&extendApplicationDTOS.size()!=0){
                extendApplicationDTOS.forEach(x->{
                    if(StringUtils.isNotEmpty(x.getApplicationPicture())){
                        x.setApplicationPicture(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(x.getApplicationPicture())));
                    }
                    // Each DTO is added to result after its picture is resolved. A null or empty
                    // mapper list therefore yields an empty result, not an exception.
                    result.add(x);
                });
            }
            return result;
        }else{
            // Unlike queryByPage, a zero count is treated as an error here and reported with code
            // "999999".
            throw new BaseException("999999","开放应用不存在");
        }

    }

}
