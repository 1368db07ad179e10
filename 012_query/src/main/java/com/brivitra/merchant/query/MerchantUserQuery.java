/*
 * Answers read queries about merchant users and store users. Most methods turn the requesting
 * merchant user into its merchant id through the repository, write that id into the search
 * condition, and hand the work to the DAL mapper. The api variants take the merchant id from the
 * caller instead. Paged searches are built into a PagingResult holding a total and items. Detail
 * lookups treat a missing row as unauthorized access and turn stored portrait values into download
 * URLs.
 */
package com.brivitra.merchant.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.query.condition.MerchantUserListCommand;
import com.brivitra.merchant.query.condition.StoreUserSearchCondition;
import com.brivitra.merchant.query.dal.mapper.MerchantUserDalMapper;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.query.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.query.dto.MerchantUserListDTO;
import com.brivitra.merchant.query.dto.StoreUserDTO;
import com.brivitra.merchant.query.dto.StoreUserSearchDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Function: 商户Query
 *
 */
@Component
public class MerchantUserQuery {

    /**
     * Runs the counts, searches and detail lookups; every method below except fromStoreId goes
     * through it.
     */
    @Autowired
    private MerchantUserDalMapper merchantUserDalMapper;

    /**
     * Only maps a merchant user id to its merchant id; a null result becomes
     * MerchantNotExistsException.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    /**
     * Turns a stored portrait value into a download URL on the returned DTOs.
     */
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * 查询商户用户列表
     * @param merchantUserListCommand
     * @return
     */
    public PagingResult<MerchantUserListDTO> merchantUserList(MerchantUserListCommand merchantUserListCommand){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserListCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // Replaces any merchantId the caller set, so both mapper calls below are scoped to the
        // requester's merchant; the command object is changed in place and shared by both calls.
        merchantUserListCommand.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<MerchantUserListDTO> pagingResult = new PagingResult<MerchantUserListDTO>();
        Integer totalCount = merchantUserDalMapper.merchantUserSearchCount(merchantUserListCommand);
        // The item search runs only when the count is positive; with zero matches the total stays
        // unset and items is an empty list, not null.
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantUserListDTO> merchantUserListDTO = merchantUserDalMapper.merchantUserSearch(merchantUserListCommand);
            pagingResult.setItems(merchantUserListDTO);
        } else {
            List<MerchantUserListDTO> merchantUserListDTO = new ArrayList<MerchantUserListDTO>();
            pagingResult.setItems(merchantUserListDTO);
        }
        return pagingResult;
    }

    /**
     * 二清接口查询商户用户信息
     * @param merchantId
     * @param apiStoreId
     * @return
     */
    public List<MerchantUserListDTO> merchantUserApiList(Long merchantId,Long apiStoreId ){
        // No merchant-user lookup here: merchantId and apiStoreId pass straight to the mapper.
        return merchantUserDalMapper.merchantUserApiSearch(merchantId,apiStoreId);
    }


    /**
     * app商户用户详情
     * @param merchantUserId
     * @return
     */
    public MerchantUserInfoDTO merchantUserInfo(Long merchantUserId,Long storeUserId){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The mapper gets the requester's merchant id together with the target store user id; an
        // empty result is reported as unauthorized, not as not-found.
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserDalMapper.merchantUserInfo(merchantUser.getMerchantId().getId(),storeUserId);

        //如果传递过来的参数不相同 权限上不允许查看
        if(merchantUserInfoDTO == null){
            throw new UnauthorizedAccessException();
        }
        // Puts the requested id back on the DTO, taken from the argument rather than from the
        // mapper row.
        merchantUserInfoDTO.setStoreUserId(storeUserId);
        // A null or empty portrait is returned unchanged; only a non-empty value is replaced by
        // its download URL.
        if(merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())){
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(merchantUserInfoDTO.getPortrait()));
        }
        return merchantUserInfoDTO;
    }

    /**
     * 二清接口商户用户详情
     * @param merchantId
     * @param storeUserId
     * @return
     */
    public MerchantUserInfoDTO merchantUserApiInfo(Long merchantId,Long storeUserId){
        // Unlike merchantUserInfo, the merchant id comes from the caller without resolving a
        // merchant user.
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserDalMapper.merchantUserApiInfo(merchantId,storeUserId);
        //如果传递过来的参数不相同 权限上不允许查看
        if(merchantUserInfoDTO == null){
            throw new UnauthorizedAccessException();
        }
        if(merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())){
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(merchantUserInfoDTO.getPortrait()));
        }
        return merchantUserInfoDTO;
    }

    /**
     * The ternary returns the mapper result either way, so a missing match yields null.
     */
    public MerchantUserDTO checkOpenId(String openid, Long merchantId) {
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.checkOpenId(openid,merchantId);
        return merchantUserDTO == null ? null : merchantUserDTO ;
    }

    public MerchantUserDTO checkUserName(String username, Long merchantId) {
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.checkUserName(username,merchantId);
        return merchantUserDTO == null ? null : merchantUserDTO ;
    }

    /**
     * Passes openid and username together in one mapper call.
     */
    public MerchantUserDTO fromCheck(String openid, String username, Long merchantId) {
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.fromCheck(openid,username,merchantId);
        return merchantUserDTO == null ? null : merchantUserDTO;
    }


    public StoreUserDTO fromStoreId(Long storeUserId) {
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(storeUserId));
        // An unknown store user id is reported as unauthorized access.
        if(storeUser == null){
            throw new UnauthorizedAccessException();
        }
        StoreUserDTO storeUserDTO = new StoreUserDTO();
        // Spring's copyProperties copies only properties with matching names and assignable types,
        // so the wrapped ids and enums are set by hand below.
        BeanUtils.copyProperties(storeUser,storeUserDTO);
        // getId is cast to StoreUserId to reach its Long value.
        storeUserDTO.setId(((StoreUserId) storeUser.getId()).getId());
        storeUserDTO.setStoreId(storeUser.getStoreId().getId());
        storeUserDTO.setMerchantId(storeUser.getMerchantId().getId());
        // Status, user type and sex are stored in the DTO as the enums' value fields.
        storeUserDTO.setEnable(storeUser.getStatus().value);
        storeUserDTO.setType(storeUser.getUserType().value);
        storeUserDTO.setSex(storeUser.getSex().value);
        return storeUserDTO;
    }
    public PagingResult<StoreUserSearchDTO> appMerchantUserList(StoreUserSearchCondition storeUserSearchCondition) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeUserSearchCondition.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // As in merchantUserList, the caller's merchantId is overwritten with the requester's
        // merchant before searching.
        storeUserSearchCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreUserSearchDTO> result=new PagingResult<StoreUserSearchDTO>();
        // Here the count and the search both run every time, and the total is set even when it is
        // zero.
        Integer count=merchantUserDalMapper.searchStoreUserCount(storeUserSearchCondition);
        List<StoreUserSearchDTO> dtos=merchantUserDalMapper.searchStoreUser(storeUserSearchCondition);
        // Items go into a new list, so a null or empty mapper result yields an empty list.
        List<StoreUserSearchDTO> searchDTOS=new ArrayList();
        if(dtos!=null&&dtos.size()!=0) {
            for (StoreUserSearchDTO so : dtos) {
                // Only null is skipped here, so an empty-string portrait still goes to
                // getDownloadUrl, unlike the detail methods.
                if(so.getPortrait() != null) {
                    so.setPortrait(uploadFileService.getDownloadUrl(so.getPortrait()));
                }
                searchDTOS.add(so);
            }
        }
        result.setTotal(count);
        result.setItems(searchDTOS);
        return result;
    }

    public List<MerchantUserDTO> queryByMerchantId(Long merchantId) {
        // Straight pass-through of the mapper's list for the given merchant.
        return merchantUserDalMapper.searchMerchants(merchantId);
    }
}
