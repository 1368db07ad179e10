/*
 * Serves read-side requests about merchant open applications by combining
 * MerchantApplicationRepository lookups with ApplicationDalMapper queries and the merchant user
 * repository. The listing and detail calls first resolve the merchant from the given merchant user
 * id and throw MerchantNotExistsException when that user is missing. Their results are then
 * limited to that user's merchant. fromOpenApplicationUserInfo resolves credentials and the
 * calling store user for an open API request in one of two modes, chosen by whether an org id is
 * present. Lookup failures there are raised as OpenApplicationException carrying a code and a
 * message.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.OpenApplicationException;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivitra.merchant.openapp.ddd.dal.conditon.ApplicationListCondition;
import com.brivitra.merchant.openapp.ddd.dal.dto.ApplicationListDTO;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.dal.mapper.ApplicationDalMapper;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplicationId;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantUserVo;
import com.brivitra.merchant.openapp.ddd.domain.repository.MerchantApplicationRepository;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ApplicationInfoDTO;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InOpenApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 开放应用Query
 */
@Component
public class ApplicationQuery {
    private static final Logger log = LoggerFactory.getLogger(ApplicationQuery.class);
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private ApplicationDalMapper applicationDalMapper;
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * 根据appId查询应用详情
     * @param appId
     * @return
     */
    public MerchantApplication fromAppId(String appId){
        // The result is null when no single SUCCESS application has this appId, and a null appId
        // throws NullPointerException in the repository.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppId(appId);
        if(merchantApplication == null){
            return null;
        }
        return merchantApplication;
    }

    /**
     * 根据appId和appSecret查询商户应用信息
     * @param appId
     * @param appSecret
     * @return
     */
    public MerchantApplication fromAppIdAndAppSecret(String appId,String appSecret){
        // The result is null unless exactly one SUCCESS application matches both values, and null
        // arguments throw in the repository.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppIdAndAppSecret(appId,appSecret);
        if(merchantApplication == null){
            return null;
        }
        return merchantApplication;
    }

    /**
     * 开发应用条件查询
     * @param applicationListCondition
     * @return
     */
    public PagingResult<ApplicationListDTO> applicationSearch(ApplicationListCondition applicationListCondition){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // This overwrites whatever merchant id the condition carried with the user's own merchant,
        // and both queries below receive that value.
        applicationListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<ApplicationListDTO> pagingResult = new PagingResult<>();
        // The list query only runs when the count is positive. With a count of zero the items are
        // an empty list and the total is never set.
        int totalCount = applicationDalMapper.applicationSearchCount(applicationListCondition);
        if(totalCount > 0){
            pagingResult.setTotal(totalCount);
            List<ApplicationListDTO> applicationListDTOS = applicationDalMapper.applicationSearch(applicationListCondition);
            pagingResult.setItems(applicationListDTOS);
        } else {
            List<ApplicationListDTO> applicationListDTOS = new ArrayList<>();
            pagingResult.setItems(applicationListDTOS);
        }
        return pagingResult;
    }

    public ApplicationInfoDTO details(Long merchantUserId, Long id){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        ApplicationInfoDTO applicationInfoDTO = new ApplicationInfoDTO();
        // This looks up by application id and merchant together, so an id belonging to another
        // merchant gives a null result.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromIdAndMerchatId(id, merchantUser.getMerchantId().getId());
        if(merchantApplication == null){return null;}
        // Only matching simple properties are copied, so status, isShow and id are unwrapped by
        // hand on the next lines.
        BeanUtils.copyProperties(merchantApplication,applicationInfoDTO);
        applicationInfoDTO.setStatus(merchantApplication.getStatus().value);
        applicationInfoDTO.setIsShow(merchantApplication.getIsShow().value);
        applicationInfoDTO.setId(merchantApplication.getId().getId());
        // The stored picture value is replaced by a download URL, while a null or empty value is
        // left as it is.
        if(applicationInfoDTO.getApplicationPicture() != null && !"".equals(applicationInfoDTO.getApplicationPicture())){
            applicationInfoDTO.setApplicationPicture(uploadFileService.getDownloadUrl(applicationInfoDTO.getApplicationPicture()));
        }
        return applicationInfoDTO;
    }

    public OpenApplicationUserInfoDTO fromOpenApplicationUserInfo(OpenApplicationUserInfoCondition openApplicationUserInfoCondition){
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO =new OpenApplicationUserInfoDTO();
        // With no org id the request uses merchant mode, where the appId is the merchant's own
        // application and must be in SUCCESS status, otherwise the call fails with code "200".
        if (Objects.isNull(openApplicationUserInfoCondition.getOrgId())) {
            openApplicationUserInfoDTO = applicationDalMapper.fromAppsecretByMerchantAppid(openApplicationUserInfoCondition.getAppId());
            log.info("-------开放应用 -> 商户模式接入");
            if (openApplicationUserInfoDTO == null || MerchantApplication.Status.SUCCESS.value != openApplicationUserInfoDTO.getStatus().byteValue()) {
                throw new OpenApplicationException("200", "未被授权，appid有误或者请检查是否审核通过");
            }
            // The openid is either taken as given or derived from the store number, and the step
            // after it fills in the store and merchant user ids.
            String openId = getOpenId(openApplicationUserInfoDTO.getMerchantId(),openApplicationUserInfoCondition.getStoreNo(),openApplicationUserInfoCondition.getOpenid());
            openApplicationUserInfoDTO = fromMerchantUserIdByMerchantIdAndOpenid(openId,openApplicationUserInfoDTO);
            return  openApplicationUserInfoDTO;
        }
        log.info("-------开放应用 -> 运、渠模式接入（获取配置信息请求）：{}",JSON.toJSONString(openApplicationUserInfoCondition));
        // In org mode, when neither merchant number is given, the DTO stays the empty one built at
        // the start. Its merchant id is then null, so the user lookup below changes nothing and
        // only appid and secret are returned.
        if (Objects.nonNull(openApplicationUserInfoCondition.getOutMerchantNo()) || Objects.nonNull(openApplicationUserInfoCondition.getMerchantNo())) {
            openApplicationUserInfoDTO = applicationDalMapper.fromMerchantByOutMerchantNoOrMerchantNo(openApplicationUserInfoCondition.getMerchantNo(),openApplicationUserInfoCondition.getOutMerchantNo(),openApplicationUserInfoCondition.getOrgId());
            if(openApplicationUserInfoDTO == null){
                throw new OpenApplicationException("300", "商户号或外部商户号有误");
            }
        }
        // The agent application must match both appId and orgId, otherwise the call fails with
        // code "200".
        InOpenApplication inOpenApplication = applicationDalMapper.fromOpenApplicationByAgentAppid(openApplicationUserInfoCondition.getAppId(),openApplicationUserInfoCondition.getOrgId());
        if(inOpenApplication == null ){
            throw new OpenApplicationException("200", "未被授权，appid有误或者appid已被禁用或者机构号有误");
        }
        // The appid and secret returned come from the agent application, with its key used as the
        // secret, not from the merchant row.
        openApplicationUserInfoDTO.setAppid(inOpenApplication.getAppId());
        openApplicationUserInfoDTO.setAppsecret(inOpenApplication.getKey());
        openApplicationUserInfoDTO = fromMerchantUserIdByMerchantIdAndOpenid(openApplicationUserInfoCondition.getOpenid(),openApplicationUserInfoDTO);
        // This logs the incoming condition again, not the returned DTO.
        log.info("-------开放应用 -> 运、渠模式接入（获取配置信息返回）：{}",JSON.toJSONString(openApplicationUserInfoCondition));
        return openApplicationUserInfoDTO;
    }

    /**
     * For example, storeNo "S1" with a blank openId returns the openid of the first store user
     * found. A non-blank openId is returned as it is and the store number is ignored. A null
     * merchant id fails with code "200".
     */
    private String getOpenId(Long merchantId,String storeNo,String openId){
        if (merchantId == null) {
            throw new OpenApplicationException("200", "未被授权,商户应用信息异常");
        }
        if (StringUtils.isNotBlank(storeNo) && StringUtils.isBlank(openId)) {
            InMerchantUser inMerchantUser = this.getRandomMerchantUserByMerchantIdAndStoreNo(merchantId,storeNo);
            if (null == inMerchantUser) {
                throw new OpenApplicationException("300", "门店编号填写错误或未创建店员，请检查后重试");
            }
            return inMerchantUser.getOpenid();
        }
        return openId;
    }

    private OpenApplicationUserInfoDTO fromMerchantUserIdByMerchantIdAndOpenid(String openId,OpenApplicationUserInfoDTO dto){
        // The lookup only runs when both the openid and the merchant id are present, otherwise the
        // DTO comes back unchanged. A present pair with no matching user fails with code "300".
        if(openId != null && dto.getMerchantId() != null){
            OpenApplicationUserInfoDTO openUserInfoDTO = applicationDalMapper.fromMerchantUserByOpenidAndMerchantId(dto.getMerchantId(),openId);
            if(Objects.isNull(openUserInfoDTO)){ throw new OpenApplicationException("300", "openid有误");}
            dto.setStoreId(openUserInfoDTO.getStoreId());
            dto.setMerchantUserId(openUserInfoDTO.getMerchantUserId());
        }
        return dto;
    }

    private InMerchantUser getRandomMerchantUserByMerchantIdAndStoreNo(Long merchantId,String storeNo) {
        MerchantUserVo merchantUserVo = new MerchantUserVo();
        merchantUserVo.setMerchantId(merchantId);
        merchantUserVo.setStoreNo(storeNo);
        List<InMerchantUser> merchantUsers = applicationDalMapper.selectMerchantUserByMerchantIdAndStoreNo(merchantUserVo);
        // The first user in the query result is returned, and which one that is depends on the row
        // order the query gives.
        if (!CollectionUtils.isEmpty(merchantUsers)) {
            return merchantUsers.get(0);
        }
        return null;
    }
}
