/*
 * Serves the sub-account screens for a merchant user. It lists the accounts and loads one
 * account's details. Both methods first load the calling MerchantUser, throwing
 * MerchantNotExistsException if it is missing, and then load its StoreUser to find the store id
 * that scopes the DAL query. Stored portrait values are turned into download URLs through
 * UploadFileService before the DTOs are returned.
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
import com.brivitra.merchant.query.condition.ManagerUserListCommand;
import com.brivitra.merchant.query.dal.mapper.ManagerUserDalMapper;
import com.brivitra.merchant.query.dto.ManagerUserListDTO;
import com.brivitra.merchant.query.dto.MerchantUserInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 账户子账号
 */
@Component
public class ManagerUserQuery {

    @Autowired
    private ManagerUserDalMapper managerUserDalMapper;
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private UploadFileService uploadFileService;
    @Autowired
    private StoreUserRepository storeUsersRepository;

    /**
     * Returns one page of accounts for the caller's merchant and store. The count query runs
     * first, and the list query runs only when the count is above zero. When nothing matches,
     * items is an empty list and total keeps whatever a new PagingResult holds.
     */
    public PagingResult<ManagerUserListDTO> managerUserList(ManagerUserListCommand managerUserListCommand){
        //判断用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerUserListCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser=storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        // Overwrites any merchantId and storeId already on the command with values taken from the
        // caller's own records. Both the count query and the list query are therefore limited to
        // the caller's merchant and store.
        managerUserListCommand.setMerchantId(merchantUser.getMerchantId().getId());
        managerUserListCommand.setStoreId(storeUser.getStoreId().getId());
        PagingResult<ManagerUserListDTO> pagingResult = new PagingResult<>();
        Integer totalCount = managerUserDalMapper.managerUserSearchCount(managerUserListCommand);
        //获取账号结果
        if(totalCount>0){
            pagingResult.setTotal(totalCount);
            List<ManagerUserListDTO> managerUserListDTOS = managerUserDalMapper.managerUserSearch(managerUserListCommand);
            // Skips a null or empty result. Each non-null portrait in the list is replaced in
            // place with a download URL, so the returned items hold URLs rather than stored file
            // values.
            if (managerUserListDTOS!=null&&managerUserListDTOS.size()!=0){
                for (ManagerUserListDTO item:managerUserListDTOS) {
                    if (item.getPortrait()!=null){
                        item.setPortrait(uploadFileService.getDownloadUrl(item.getPortrait()));
                    }
                }
            }
            pagingResult.setItems(managerUserListDTOS);
        }else{
            List<ManagerUserListDTO> merchantUserListDTO = new ArrayList<>();
            pagingResult.setItems(merchantUserListDTO);
        }
        return pagingResult;
    }

    /**
     * Loads account id inside the caller's store only. An id from another store gives no row from
     * the mapper and raises UnauthorizedAccessException instead of returning data.
     */
    public MerchantUserInfoDTO managerUserInfo(Long merchantUserId ,Long id ){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser=storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        MerchantUserInfoDTO merchantUserInfoDTO = managerUserDalMapper.managerUserInfo(storeUser.getStoreId().getId(),id);
        if(merchantUserInfoDTO==null){
            throw new UnauthorizedAccessException();
        }
        // The requested id is copied onto the DTO as its storeUserId, so callers get the id back
        // on the result.
        merchantUserInfoDTO.setStoreUserId(id);
        // Unlike the list method, this one also skips an empty portrait, so only a non-blank value
        // is converted to a download URL.
        if (merchantUserInfoDTO.getPortrait() != null&&!"".equals(merchantUserInfoDTO.getPortrait())) {
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(merchantUserInfoDTO.getPortrait()));
        }
        return merchantUserInfoDTO;
    }
}
