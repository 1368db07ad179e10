/*
 * Serves read-side lookups for merchant users. Simple profile, component and permission queries go
 * straight to two data-access mappers. Richer queries load the merchant user, merchant and store
 * user from repositories. A merchant user with no store user id is handled as a merchant admin,
 * and the code reads merchant-level data for it. A user that has one is handled as a store user,
 * and the code reads that store user's own record. Stored logo and portrait values are passed
 * through the upload file service to become download URLs before they are returned.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.query.dto.SearchMyDetailsDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserComponentListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserFindPhone;
import com.brivitra.user.query.dto.UserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.UserLoginInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.PermissionMenuDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.PermissionOperateDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.ddd.query.dto.MerchantInfoDTO;
import com.brivitra.merchant.business.ddd.query.exception.UserNameExistException;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserQuery {

    /**
     * Handles the component, user info, login and phone lookups, whose results are returned
     * unchanged.
     */
    @Autowired
    private UserDalMapper userDalMapper;

    /**
     * Handles the profile, details and permission queries, whose results may get image URLs
     * rewritten.
     */
    @Autowired
    private UserDalDomainMapper userDalDomainMapper;

    /**
     * Supplies the merchant user aggregate whose store user id chooses between the admin path and
     * the store path.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    /**
     * Turns stored logo or portrait values into download URLs.
     */
    @Autowired
    private UploadFileService uploadFileService;

    public List<UserComponentListDTO> selectUserComponentList(Long userId) {
        return userDalMapper.userComponentListByUserId(userId);
    }

    public List<UserComponentDTO> selectUserComponentListForPc(Long userId) {
        return userDalMapper.selectUserComponentListForPc(userId);
    }

    public UserInfoDTO selectUserInfo(Long userId) {
        return userDalMapper.selectUserInfo(userId);
    }

    public UserLoginInfoDTO selectLoginUserInfo(String username) {
        return userDalMapper.selectLoginUserInfo(username);
    }

    public UserFindPhone selectUserPhone(String username){
        return userDalMapper.getPhoneByUsername(username);
    }

    /**
     * The mapper must return a row for this id, because the result is dereferenced with no null
     * check.
     */
    public MerchantUserInfoDTO getMyInfo(Long userId) {

        MerchantUserInfoDTO userInfoDTO = userDalDomainMapper.getMyInfo(userId);

        // If either storeId or storeUserId is null, the merchant logo is used; the portrait is
        // used only when both are set. For example, storeId=5 with storeUserId=null still takes
        // the logo branch.
        if (Objects.equals(userInfoDTO.getStoreId(), null) || Objects.equals(userInfoDTO.getStoreUserId(), null)) {
            userInfoDTO.setMerchantLogoUrl(uploadFileService.getDownloadUrl(userInfoDTO.getLogoUrl()));
        } else {
            userInfoDTO.setMerchantLogoUrl(uploadFileService.getDownloadUrl(userInfoDTO.getPortrait()));
        }

        return userInfoDTO;
    }

    /**
     * Loads the merchant user, then its merchant, and flattens fields from the merchant's contact,
     * address, merchantWxPay and merchantAliPay parts into the DTO. None of these is null-checked,
     * so the user, the merchant and all of those parts must be present.
     */
    public MerchantInfoDTO getMerchantInfo(Long userId){
        MerchantInfoDTO merchantInfoDTO = new MerchantInfoDTO();
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        // Builds a new MerchantId from the user's merchant id value, not from the user's
        // MerchantId object.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        merchantInfoDTO.setId(merchant.getId().getId());
        merchantInfoDTO.setName(merchant.getName());
        merchantInfoDTO.setCategory(merchant.getCategory());
        merchantInfoDTO.setContact(merchant.getContact().getName());
        merchantInfoDTO.setMerchantNo(merchant.getMerchantNo());
        merchantInfoDTO.setMobilePhone(merchant.getContact().getMobilePhone());
        merchantInfoDTO.setEmail(merchant.getContact().getEmail());
        merchantInfoDTO.setAgentId(merchant.getAgentId().getId());
        merchantInfoDTO.setManagerId(merchant.getManagerId().getId());
        merchantInfoDTO.setPAgentId(merchant.getPAgentId().getId());
        // The status's value field is narrowed with a cast to fit the DTO's int field.
        merchantInfoDTO.setStatus((int) merchant.getStatus().value);
        merchantInfoDTO.setAddress(merchant.getAddress().getAddress());
        merchantInfoDTO.setCustomerServiceId(merchant.getCustomerServiceId().getId());
        merchantInfoDTO.setSubMchId(merchant.getMerchantWxPay().getSubMchId());
        merchantInfoDTO.setProraraLimit(merchant.getMerchantWxPay().getProraraLimit());
        merchantInfoDTO.setProvince(merchant.getAddress().getProvince());
        merchantInfoDTO.setCity(merchant.getAddress().getCity());
        merchantInfoDTO.setFlagId(merchant.getFlagId());
        merchantInfoDTO.setOpenid(merchant.getOpenId());
        merchantInfoDTO.setCid(merchant.getCId());
        merchantInfoDTO.setGoodsDescription(merchant.getMerchantAliPay().getGoodsDescription());
        merchantInfoDTO.setAppAuthToken(merchant.getMerchantAliPay().getAppAuthToken());
        merchantInfoDTO.setAliProraraLimit(merchant.getMerchantAliPay().getAliProraraLimit());
        merchantInfoDTO.setPayAdditional(merchant.getPayAdditional());
        // The logo is converted only when it is non-null and non-empty; otherwise logoUrl stays
        // unset on the DTO.
        if(merchant.getLogoUrl()!= null && !merchant.getLogoUrl().isEmpty()){
            merchantInfoDTO.setLogoUrl(uploadFileService.getDownloadUrl(merchant.getLogoUrl()));
        }
        return merchantInfoDTO;
    }

    /**
     * Finds the contact phone for a login name. A merchant admin gets the merchant contact's
     * mobile, and a store user gets its store user record's mobile. A missing user, merchant or
     * store user raises UserNameExistException.
     */
    public String getPhoneByUsername(String username){
        MerchantUser merchantUser = merchantUsersRepository.fromByUsername(username);
        // One of the two branches below always overwrites this empty default, so the method never
        // returns it.
        String mobilePhone = "";
        if(merchantUser == null){
            throw new UserNameExistException();
        }
        if(Objects.equals(merchantUser.getStoreUserId(),null)){
            // 此用户为商家管理员
            Merchant merchant = merchantRepository.fromId(merchantUser.getMerchantId());
            if(merchant == null){
                throw new UserNameExistException();
            }
            mobilePhone = merchant.getContact().getMobilePhone();
        }else {
            // 此用户为门店用户
            StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
            if(storeUser == null){
                throw new UserNameExistException();
            }
            mobilePhone = storeUser.getMobilePhone();
        }


        return mobilePhone;
    }

    /**
     * A merchant admin gets merchant-level details with type set to 0. A store user gets
     * store-level details, and type is left as that query set it.
     */
    public SearchMyDetailsDTO searchMyDetails(long userId){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        if(merchantUser == null){
            throw new MerchantUserNotExistsException();
        }
        // Both branches replace this instance, so it only serves as an initial value.
        SearchMyDetailsDTO dto = new SearchMyDetailsDTO();
        // 如果storeUserId=null 那么用户就是商户,否则用户就是门店收银员
        if(merchantUser.getStoreUserId() == null){
            // 商户管理员
            dto = userDalDomainMapper.searchMyDetails(merchantUser.getMerchantId().getId());
            dto.setType((byte) 0);
        }else {
            // 门店收银员
            dto = userDalDomainMapper.storeSearchMyDetails(merchantUser.getStoreUserId().getId());
        }
        // The dto null check guards against a mapper that returns nothing; in that case null is
        // returned. The portrait is converted only when it is non-empty.
        if(dto != null && dto.getPortraitUrl() != null && !dto.getPortraitUrl().isEmpty()){
            dto.setPortraitUrl(uploadFileService.getDownloadUrl(dto.getPortraitUrl()));
        }
        return dto;
    }

    /**
     * The permission menu and operate lists are passed through by user id without changes.
     */
    public List<PermissionMenuDTO> permissionMenuList(Long userId) {
        return userDalDomainMapper.permissionMenuList(userId);
    }

    public List<PermissionOperateDTO> permissionOperateList(Long userId) {
        return userDalDomainMapper.permissionOperateList(userId);
    }
}
