/*
 * Builds user, merchant and store-user views from two sources: mapper queries that return DTOs
 * directly, and domain repositories whose aggregates are copied field by field into DTOs. Several
 * methods branch on whether a merchant user has a store user id. A user without one is treated as
 * a merchant-level account, and a user with one as a store account. Stored logo and portrait keys
 * are turned into download URLs through UploadFileService before the DTO is returned.
 * getPhoneByUsername and searchMyDetails report missing records with exceptions.
 */
package com.brivitra.user.query;

import com.brivitra.merchant.business.ddd.query.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.ddd.query.exception.UserNameExistException;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.dal.dto.same.MerchantUserInfoDTO;
import com.brivitra.merchant.query.dto.SearchMyDetailsDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.UserDalDomainMapper;
import com.brivitra.user.query.dal.mapper.UserDalMapper;
import com.brivitra.user.query.dto.MerchantInfoDTO;
import com.brivitra.user.query.dto.UserComponentDTO;
import com.brivitra.user.query.dto.UserComponentListDTO;
import com.brivitra.user.query.dto.UserFindPhone;
import com.brivitra.user.query.dto.UserInfoDTO;
import com.brivitra.user.query.dto.UserLoginInfoDTO;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserQuery {

    @Autowired
    private UserDalMapper userDalMapper;
    @Autowired
    private UserDalDomainMapper userDalDomainMapper;
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private StoreUserRepository storeUsersRepository;
    @Autowired
    private UploadFileService uploadFileService;


    /**
     * 根据userId查找组件权限信息,并按父组件进行分类
     * @param userId
     * @return
     */
    public List<UserComponentListDTO> selectUserComponentList(Long userId) {
        return userDalMapper.userComponentListByUserId(userId);
    }



    /**
     * 根据userId查询组件权限
     * @param userId
     * @return
     */
    public List<UserComponentDTO> selectUserComponentListForPc(Long userId) {
        return userDalMapper.selectUserComponentListForPc(userId);
    }

    /**
     * 查询用户信息
     * @param userId
     * @return
     */
    public UserInfoDTO selectUserInfo(Long userId) {
        return userDalMapper.selectUserInfo(userId);
    }

    /**
     * 根据用户名查找用户登录信息
     * @param username
     * @return
     */
    public UserLoginInfoDTO selectLoginUserInfo(String username) {
        return userDalMapper.selectLoginUserInfo(username);
    }

    /**
     * 根据用户名查手机
     * @param username
     * @return
     */
    public UserFindPhone selectUserPhone(String username) {
        return userDalMapper.getPhoneByUsername(username);
    }

    /**
     * 查询我的信息
     * @param userId
     * @return
     */
    public MerchantUserInfoDTO getMyInfo(Long userId){
        // The portrait is used as the logo only when both a store id and a store user id are
        // present. Otherwise the merchant logo key is converted, so a store account lacking either
        // id shows the merchant logo.
        MerchantUserInfoDTO userInfoDTO = userDalDomainMapper.getMyInfo(userId);
        if(!Objects.equals(userInfoDTO.getStoreId(), null)&&!Objects.equals(userInfoDTO.getStoreUserId(),null)){
            userInfoDTO.setMerchantLogoUrl( uploadFileService.getDownloadUrl(userInfoDTO.getPortrait()));
        }else{
            userInfoDTO.setMerchantLogoUrl(uploadFileService.getDownloadUrl(userInfoDTO.getLogoUrl()));
        }
        return userInfoDTO;
    }

    /**
     * 查询商户信息
     * @param userId
     * @return
     */
    public MerchantInfoDTO getMerchantInfo(Long userId){
        MerchantInfoDTO merchantInfoDTO = new MerchantInfoDTO();
        // The merchant user's merchant id is re-wrapped in a new MerchantId to load the merchant
        // aggregate. The merchant's nested contact, address, pay and id objects are then read
        // directly.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        merchantInfoDTO.setId(merchant.getId().getId());
        merchantInfoDTO.setName(merchant.getName());
        merchantInfoDTO.setCategory(merchant.getCategory());
        merchantInfoDTO.setContact(merchant.getContact().getName());
        merchantInfoDTO.setMobilePhone(merchant.getContact().getMobilePhone());
        merchantInfoDTO.setEmail(merchant.getContact().getEmail());
        merchantInfoDTO.setAgentId(merchant.getAgentId().getId());
        merchantInfoDTO.setManagerId(merchant.getManagerId().getId());
        merchantInfoDTO.setPAgentId(merchant.getPAgentId().getId());
        //状态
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
        // The logo is converted to a download URL only when a non-empty key is stored; otherwise
        // the DTO's logo field stays unset.
        if(merchant.getLogoUrl()!=null&&!merchant.getLogoUrl().isEmpty()){
            merchantInfoDTO.setLogoUrl(uploadFileService.getDownloadUrl(merchant.getLogoUrl()));
        }
        return merchantInfoDTO;
    }
    /**
     * 查询商户联系人手机号
     * @param username
     * @return
     */
    public String getPhoneByUsername(String username){
        // Lookups go by username, and a missing merchant user, merchant or store user all throw
        // UserNameExistException.
        MerchantUser merchantUser = merchantUsersRepository.fromByUsername(username);
        String mobilePhone = "";
        if(merchantUser==null){
            throw new UserNameExistException();
        }
        // Without a store user id the phone comes from the merchant's contact; with one, it comes
        // from the store user's own record.
        if(Objects.equals(merchantUser.getStoreUserId(),null)){
            Merchant merchant = merchantRepository.fromId(merchantUser.getMerchantId());
            if(merchant==null){
                throw new UserNameExistException();
            }
            mobilePhone = merchant.getContact().getMobilePhone();
        }else{
            StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
            if(storeUser==null){
                throw new UserNameExistException();
            }
             mobilePhone = storeUser.getMobilePhone();
        }
        return mobilePhone;
    }
    /**
     *我的详情
     * @param userId
     * @return
     */
    public SearchMyDetailsDTO searchMyDetails(long userId){
        //1.查询对应的商户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        // An unknown user id stops here with MerchantUserNotExistsException.
        if(merchantUser==null){
            throw new MerchantUserNotExistsException();
        }
        SearchMyDetailsDTO dto = new SearchMyDetailsDTO();
        if(merchantUser.getStoreUserId()==null){
            // Merchant-level accounts are looked up by merchant id and marked type 0. Store
            // accounts are looked up by store user id and keep whatever type that query sets.
            dto = userDalDomainMapper.searchMyDetails(merchantUser.getMerchantId().getId());
            dto.setType((byte)0);
        }else{
            dto = userDalDomainMapper.storeSearchMyDetails(merchantUser.getStoreUserId().getId());
        }
        // The portrait key becomes a download URL only when the DTO exists and the key is present
        // and non-empty.
        if (dto!=null && dto.getPortraitUrl()!=null &&!dto.getPortraitUrl().isEmpty()){
            dto.setPortraitUrl(uploadFileService.getDownloadUrl(dto.getPortraitUrl()));
        }
        return dto;
    }
}
