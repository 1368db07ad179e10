/*
 * Read-only lookups for merchant staff accounts and store users, mostly handed to
 * MerchantUserDalMapper. Several methods first load the caller's MerchantUser through the
 * repository and use its merchant id to scope the query, throwing MerchantNotExistsException when
 * the caller is unknown. Paged lists count first and then fetch rows into a PagingResult. Portrait
 * values from the mapper are stored file references, swapped for download URLs through
 * UploadFileService before returning. The class keeps no state beyond its injected collaborators.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.dal.conditon.MerchantUserListCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreUserSearchCondition;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserSearchDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantUserDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.query.dto.StoreUserDTO;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 获取个人信息
 */

@Component
public class MerchantUserQuery {

    @Autowired
    private MerchantUserDalMapper merchantUserDalMapper;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    @Autowired
    private UploadFileService uploadFileService;



    /**
     *列表查询
     * @param merchantUserListCommand
     * @return
     */
    public PagingResult<MerchantUserListDTO> merchantUserList(MerchantUserListCommand merchantUserListCommand) {
        // The caller is resolved first so the search is scoped to that user's merchant.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserListCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        //设置用户关联商户信息
        merchantUserListCommand.setMerchantId(merchantUser.getMerchantId().getId());

        PagingResult<MerchantUserListDTO> pagingResult = new PagingResult<>();
        // Count runs before the row query, and the row query runs only when the count is positive,
        // saving a second query for empty results.
        Integer totalCount = merchantUserDalMapper.merchantUserSearchCount(merchantUserListCommand);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantUserListDTO> merchantUserListDTO = merchantUserDalMapper.merchantUserSearch(merchantUserListCommand);
            pagingResult.setItems(merchantUserListDTO);
        } else {
            // With a zero count, total is not set and items is an empty list rather than null, so
            // callers can iterate without a null check.
            List<MerchantUserListDTO> merchantUserListDTO = new ArrayList<>();
            pagingResult.setItems(merchantUserListDTO);
        }

        return pagingResult;
    }

    /**
     * 员工可管理的门店查询
     */
    public List<MerchantUserListDTO> merchantUserApiList(Long merchantId,Long apiStoreId){
        // Both ids go straight to the mapper with no merchant-user lookup, so scoping rests
        // entirely on the merchantId the caller passes.
        return merchantUserDalMapper.merchantUserApiSearch(merchantId,apiStoreId);
    }

    /**
     * 获取基本信息
     */
    public MerchantUserInfoDTO merchantUserInfo(Long merchantUserId, Long id) {
        // Here id is a store user id; the mapper looks it up only within the caller's merchant.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserDalMapper.merchantUserInfo(merchantUser.getMerchantId().getId(), id);
        // A null row means the id is absent or belongs to another merchant, and both cases are
        // reported as unauthorized access.
        if (merchantUserInfoDTO == null) {
            throw new UnauthorizedAccessException();
        }
        // The DTO's store user id is filled from the request id.
        merchantUserInfoDTO.setStoreUserId(id);
        // Null and empty portraits are left as they are; only a non-empty reference is replaced by
        // its download URL.
        if (merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())) {
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(merchantUserInfoDTO.getPortrait()));
        }
        return merchantUserInfoDTO;
    }
    /**
     * 获取基本信息
     */
    public MerchantUserInfoDTO merchantUserApiInfo(Long merchantId, Long storeUserId) {
        // Same lookup as merchantUserInfo, but the merchant id comes from the caller instead of a
        // merchant-user lookup, and the store user id is not copied into the result.
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserDalMapper.merchantUserApiInfo(merchantId, storeUserId);
        if (merchantUserInfoDTO == null) {
            throw new UnauthorizedAccessException();
        }
        if (merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())) {
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(merchantUserInfoDTO.getPortrait()));
        }
        return merchantUserInfoDTO;
    }




    /**
     * 根据openid查询是否绑定
     *
     * @param openid
     * @param merchantId
     * @return
     */
    public MerchantUserDTO checkOpenId(String openid, Long merchantId) {
        // Returns the matching row, or null when none matches; no exception is thrown.
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.checkOpenId(openid, merchantId);
        return merchantUserDTO == null ? null : merchantUserDTO;
    }

    /**
     * 根据用户名查找用户
     * @param username
     * @return
     */
    public MerchantUserDTO checkUserName(String username, Long merchantId) {
        // Returns null when no user with this name exists under the merchant.
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.checkUserName(username, merchantId);
        return merchantUserDTO == null ? null : merchantUserDTO;
    }

    /**
     * 判断openid和用户名
     * @param openid
     * @param username
     * @return
     */
    public MerchantUserDTO fromCheck(String openid, String username, Long merchantId) {
        // Both openid and username go to one mapper query; null means no match.
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.fromCheck(openid,username, merchantId);
        return merchantUserDTO == null ? null : merchantUserDTO;
    }

    /**
     * 根据门店员工id查询门店员工信息
     * @param storeUserId
     * @return
     */
    public StoreUserDTO fromStoreId(Long storeUserId) {
        // Loads by store user id alone, with no merchant check; a missing user is reported as
        // unauthorized access.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(storeUserId));
        if (storeUser == null) {
            throw new UnauthorizedAccessException();
        }
        StoreUserDTO storeUserDTO = new StoreUserDTO();
        // copyProperties copies only same-named properties with assignable types, so the id
        // wrappers and enums below are unwrapped by hand.
        BeanUtils.copyProperties(storeUser,storeUserDTO);
        storeUserDTO.setId(storeUser.getId().getId());
        storeUserDTO.setStoreId(storeUser.getStoreId().getId());
        storeUserDTO.setMerchantId(storeUser.getMerchantId().getId());
        // status maps to enable and userType to type, each taking the enum's value field.
        storeUserDTO.setEnable(storeUser.getStatus().value);
        storeUserDTO.setType(storeUser.getUserType().value);
        storeUserDTO.setSex(storeUser.getSex().value);
        return storeUserDTO;
    }

    /**
     * App可管理门店列表查询
     * @param storeUserSearchCondition
     * @return
     */
    public PagingResult<StoreUserSearchDTO> appMerchantUserList(StoreUserSearchCondition storeUserSearchCondition) {
        // Unlike merchantUserList, the count and the row query here both always run, and total is
        // set even when it is zero.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeUserSearchCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        storeUserSearchCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreUserSearchDTO> result = new PagingResult<>();
        Integer count = merchantUserDalMapper.searchStoreUserCount(storeUserSearchCondition);
        List<StoreUserSearchDTO> dtos = merchantUserDalMapper.searchStoreUser(storeUserSearchCondition);
        List<StoreUserSearchDTO> searchDTOS = new ArrayList<StoreUserSearchDTO>();
        // A null or empty result gives an empty items list.
        if (dtos != null && dtos.size() != 0) {
            for (StoreUserSearchDTO so : dtos) {
                // Only a null portrait is skipped; an empty string is still passed to
                // getDownloadUrl.
                if (so.getPortrait() != null) {
                    so.setPortrait(uploadFileService.getDownloadUrl(so.getPortrait()));
                }
                searchDTOS.add(so);
            }
        }

        result.setTotal(count);
        result.setItems(searchDTOS);
        return result;
    }

    /**
     * 根据商户Id查询商户下的所有管理员
     * @param merchantId
     * @return
     */
    public List<MerchantUserDTO> queryByMerchantId(Long merchantId) {
        // Returns the mapper's list as it stands, with no merchant-user check.
        return merchantUserDalMapper.searchMerchants(merchantId);
    }
}
