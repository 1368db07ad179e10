/*
 * Serves read-only queries over a merchant's own open applications. Two methods look an
 * application up by app id, or by app id and secret together. A paged search and a detail view
 * both start from a merchant user and limit results to that user's merchant. The detail view also
 * turns the stored picture reference into a download URL through UploadFileService.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.openapp.ddd.dal.mapper.ApplicationDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplicationId;
import com.brivitra.merchant.openapp.ddd.domain.repository.MerchantApplicationRepository;
import com.brivitra.merchant.openapp.ddd.query.condition.ApplicationListCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ApplicationInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.dto.ApplicationListDTO;
import com.brivitra.merchant.openapp.ddd.query.request.DetailsReq;
import com.brivitra.merchant.openapp.ddd.query.request.FromAppIdReq;
import com.brivitra.merchant.openapp.ddd.query.request.FromAppidAppSecretReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApplicationQueryImpl implements ApplicationQuery {

    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private ApplicationDalMapper applicationDalMapper;

    @Autowired
    private UploadFileService uploadFileService;

    @Override
    public MerchantApplication fromAppId(@RequestBody FromAppIdReq fromAppIdReq){
        // Returns the repository result as is, so a caller gets null when no application has this
        // app id.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppId(fromAppIdReq.getAppId());
        if(merchantApplication==null){
            return null;
        }
        return merchantApplication;
    }

    @Override
    public MerchantApplication fromAppIdAndAppSecret(@RequestBody FromAppidAppSecretReq fromAppidAppSecretReq){
        // Both the app id and the secret are passed to the repository, and null is returned when
        // no application matches the pair.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppIdAndAppSecret(fromAppidAppSecretReq.getAppId(),fromAppidAppSecretReq.getAppSecret());
        if(merchantApplication==null){
            return null;
        }
        return merchantApplication;
    }

    @Override
    public PagingResult<ApplicationListDTO> applicationSearch(@RequestBody ApplicationListCondition applicationListCondition) {
        // An unknown merchant user raises MerchantNotExistsException, even though the missing row
        // is the user.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationListCondition.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        // The merchant id in the condition is overwritten with the user's own merchant, so a
        // search can only list that merchant's applications, whatever id the caller sent.
        applicationListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<ApplicationListDTO> pagingResult = new PagingResult<>();
        // The count query runs first, and the list query runs only when the count is positive.
        int totalCount = applicationDalMapper.applicationSearchCount(applicationListCondition);
        if(totalCount>0){
            pagingResult.setTotal(totalCount);
            List<ApplicationListDTO> applicationListDTOS = applicationDalMapper.applicationSearch(applicationListCondition);
            pagingResult.setItems(applicationListDTOS);
        }else{
            // With no matches the total stays at PagingResult's default and items is an empty list
            // rather than null.
            List<ApplicationListDTO> applicationListDTOS = new ArrayList<>();
            pagingResult.setItems(applicationListDTOS);
        }

        return pagingResult;
    }

    @Override
    public ApplicationInfoDTO details(@RequestBody DetailsReq detailsReq) {
        // The user is checked before the application is loaded, so an unknown user throws even for
        // an application id that does not exist.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(detailsReq.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        ApplicationInfoDTO applicationInfoDTO = new ApplicationInfoDTO();
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(detailsReq.getId()));
        if(merchantApplication==null){
            return null;
        }
        // An application with no merchant, or one owned by a different merchant than the user's,
        // is answered with null, the same as a missing application.
        if(merchantApplication.getMerchantId()==null
                ||!Objects.equals(merchantApplication.getMerchantId().getId(),merchantUser.getMerchantId().getId())){
            return null;
        }
        // The matching bean properties are copied first. Status and isShow are then overwritten
        // with the plain values of their enum-like fields, which copyProperties cannot map onto
        // the DTO.
        BeanUtils.copyProperties(merchantApplication,applicationInfoDTO);
        applicationInfoDTO.setStatus(merchantApplication.getStatus().value);
        applicationInfoDTO.setIsShow(merchantApplication.getIsShow().value);
        //查询应用图片下载链接
        if(applicationInfoDTO.getApplicationPicture()!=null&&!"".equals(applicationInfoDTO.getApplicationPicture())){
            // A non-empty stored picture reference is replaced by the URL that UploadFileService
            // returns, so the DTO carries a link, not the stored key.
            applicationInfoDTO.setApplicationPicture(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(applicationInfoDTO.getApplicationPicture())));
        }
        return applicationInfoDTO;
    }
}
