/*
 * Answers read-only queries about a logged-in user and the merchant behind it, exposed as a REST
 * controller. Each method resolves the user through a repository or the DAL mapper, then branches
 * on whether the account belongs to a store user or to the merchant itself and reads the matching
 * record. Stored image paths such as logos and portraits go through UploadFileService, so callers
 * receive download URLs instead of raw paths. Most methods throw a domain exception when the user
 * is missing, but searchMyDetails can still return null when the mapper finds no details.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoXDTO;
import com.brivitra.merchant.query.dto.SearchMyDetailsDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.query.dto.MerchantInfoDTO;
import com.brivitra.merchant.business.ddd.query.exception.UserNameExistException;
import com.brivitra.merchant.qrcodepay.pay.web.request.GetMerchantInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.GetMyInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.GetPhoneByUsernameRequest;
import com.brivitra.merchant.business.ddd.query.request.SearchMyDetailsRequest;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantRepository;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring injects every field below, so the class holds no state of its own between requests.
 */
@RestController
public class UserQueryImpl implements UserQuery {

    /**
     * Supplies the joined read models used by getMyInfo and searchMyDetails.
     */
    @Autowired
    private UserDalDomainMapper       userDalDomainMapper;

    @Autowired
    private MerchantUserRepository    merchantUsersRepository;

    @Autowired
    private MerchantRepository        merchantRepository;

    @Autowired
    private StoreUserRepository       storeUsersRepository;

    /**
     * Turns stored file paths into download URLs for logos and portraits.
     */
    @Autowired
    private UploadFileService         uploadFileService;

    @Override
    public MerchantUserInfoXDTO getMyInfo(@RequestBody GetMyInfoRequest getMyInfoRequest) {
        MerchantUserInfoXDTO userInfoDTO = userDalDomainMapper.getMyInfo(getMyInfoRequest.getUserId());
        // A store user is recognised only when both storeId and storeUserId are non-null; then the
        // portrait becomes the logo URL, otherwise the merchant's own logo path is used.
        if (!Objects.equals(userInfoDTO.getStoreId(), null)
                && !Objects.equals(userInfoDTO.getStoreUserId(), null)) {
            // 门店用户
            userInfoDTO.setMerchantLogoUrl(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(userInfoDTO.getPortrait())));
         } else {
             // 商家用户
             userInfoDTO.setMerchantLogoUrl(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(userInfoDTO.getLogoUrl())));
         }
        return userInfoDTO;
    }

    /**
     * Builds a flat DTO from the Merchant that owns the user, copying contact, ownership ids,
     * status, address and both payment channel settings field by field.
     */
    public MerchantInfoDTO getMerchantInfo(@RequestBody GetMerchantInfoRequest getMerchantInfoRequest) {
        MerchantInfoDTO merchantInfoDTO = new MerchantInfoDTO();

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(
                getMerchantInfoRequest.getUserId()));
        // An unknown user id stops here with MerchantUserNotExistsException before any merchant
        // lookup.
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        Merchant m = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId()
                .getId()));

        merchantInfoDTO.setId(m.getId().getId());
        merchantInfoDTO.setName(m.getName());
        merchantInfoDTO.setCategory(m.getCategory());

        merchantInfoDTO.setContact(m.getContact().getName());
        merchantInfoDTO.setMobilePhone(m.getContact().getMobilePhone());
        merchantInfoDTO.setEmail(m.getContact().getEmail());

        //商家归属信息
        merchantInfoDTO.setAgentId(m.getAgentId().getId());
        merchantInfoDTO.setManagerId(m.getManagerId().getId());
        merchantInfoDTO.setPAgentId(m.getPAgentId().getId());
        // Status is a value object, and its raw value is narrowed to int for the DTO.
        merchantInfoDTO.setStatus((int) m.getStatus().value);
        merchantInfoDTO.setAddress(m.getAddress().getAddress());
        merchantInfoDTO.setCustomerServiceId(m.getCustomerServiceId().getId());

        merchantInfoDTO.setSubMchId(m.getMerchantWxPay().getSubMchId());
        merchantInfoDTO.setProraraLimit(m.getMerchantWxPay().getProraraLimit());

        merchantInfoDTO.setProvince(m.getAddress().getProvince());
        merchantInfoDTO.setCity(m.getAddress().getCity());

        merchantInfoDTO.setFlagId(m.getFlagId());
        merchantInfoDTO.setOpenid(m.getOpenId());
        merchantInfoDTO.setCid(m.getCId());

        merchantInfoDTO.setGoodsDescription(m.getMerchantAliPay().getGoodsDescription());
        merchantInfoDTO.setAppAuthToken(m.getMerchantAliPay().getAppAuthToken());
        merchantInfoDTO.setAliProraraLimit(m.getMerchantAliPay().getAliProraraLimit());



        // The logo is converted only when a non-empty path exists, so a merchant without a logo
        // leaves the DTO's logoUrl untouched.
        if (m.getLogoUrl() != null && !m.getLogoUrl().isEmpty()) {
            merchantInfoDTO.setLogoUrl(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(m
                    .getLogoUrl())));
        }
        return merchantInfoDTO;
    }

    /**
     * Finds the mobile number for a login username: a merchant account returns the merchant
     * contact's phone, and a store user returns its own phone.
     */
    public String getPhoneByUsername(@RequestBody GetPhoneByUsernameRequest getPhoneByUsernameRequest){

        MerchantUser merchantUser = merchantUsersRepository.fromByUsername(getPhoneByUsernameRequest.getUsername());
        String mobilePhone = "";

        // The same UserNameExistException is thrown for an unknown username and for a missing
        // merchant or store record, so callers cannot tell these cases apart.
        if (merchantUser == null) {
            throw new UserNameExistException();
        }
        // A store user id of 0 means the account is not tied to a store; for example, id 0 reads
        // the merchant's contact, while id 15 reads StoreUser 15.
        if(merchantUser.getStoreUserId().getId() == 0){
            Merchant merchant = merchantRepository.fromId(merchantUser.getMerchantId());
            if(merchant == null){
                throw new UserNameExistException();
            }
            mobilePhone = merchant.getContact().getMobilePhone();
        }else {
            StoreUser storeUser =  storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
            if(storeUser == null){
                throw new UserNameExistException();
            }
            mobilePhone = storeUser.getMobilePhone();
        }
        return mobilePhone;
    }

    /**
     * Returns profile details for a merchant account or a store user, choosing the mapper query
     * with the same store-user-id-of-0 test used in getPhoneByUsername.
     */
    public SearchMyDetailsDTO searchMyDetails(@RequestBody SearchMyDetailsRequest searchMyDetailsRequest) {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(searchMyDetailsRequest.getUserId()));
        if (user == null) {
            throw new MerchantUserNotExistsException();
        }

        SearchMyDetailsDTO dto;
        if (Objects.equals(user.getStoreUserId().getId(), 0L)) {
            //商家
            dto = userDalDomainMapper.searchMyDetails(
                user.getMerchantId().getId());
            if (dto != null) {
                // Type 0 is set only on the merchant branch, so store-user results keep whatever
                // type the mapper filled in.
                dto.setType((byte) 0);
            }
        } else{

            //门店用户
            dto = userDalDomainMapper.storeSearchMyDetails(
                user.getStoreUserId().getId());
         }
        // Only a non-empty portrait path becomes a download URL, and a null dto from either query
        // is returned as is.
        if (dto != null && dto.getPortraitUrl() != null && !dto.getPortraitUrl().isEmpty()) {
            dto.setPortraitUrl(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(dto.getPortraitUrl())));
        }
        return dto;
    }

}
