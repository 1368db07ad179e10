/*
 * Lets a logged-in merchant user list and view the cashier accounts of their own store. Both
 * methods first resolve the merchant user, then its store user to find the store id, and limit the
 * mapper query to that store. Stored portrait keys in the results are replaced by download URLs
 * from UploadFileService. The missing-user error here is the MerchantNotExistsException from the
 * common exception package.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerUserListCommand;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.ManagerUserDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 服务人员query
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
     * 业务员-收银员列表查询
     * @param managerUserListCommand
     * @return
     */
    public PagingResult<ManagerUserListDTO> managerUserList(ManagerUserListCommand managerUserListCommand) {
        // The caller's merchant user id is the starting point; the merchant and store ids are
        // derived from it rather than taken from the command.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerUserListCommand.getMerchantUserId()));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        // Overwrites any merchantId and storeId already on the command, so the count and the list
        // are limited to this user's store.
        managerUserListCommand.setMerchantId(merchantUser.getMerchantId().getId());
        managerUserListCommand.setStoreId(storeUser.getStoreId().getId());
        PagingResult<ManagerUserListDTO> pagingResult = new PagingResult<>();
        // Count-then-fetch: 0 matches yields an empty items list with total unset; the row query
        // runs only for a positive count.
        Integer totalCount=managerUserDalMapper.managerUserSearchCount(managerUserListCommand);
        if(totalCount>0){
            pagingResult.setTotal(totalCount);
            List<ManagerUserListDTO> managerUserListDTOS = managerUserDalMapper.managerUserSearch(managerUserListCommand);

            if (managerUserListDTOS != null && managerUserListDTOS.size() != 0){
                for (ManagerUserListDTO item : managerUserListDTOS){
                    // Only null portraits are skipped; an empty string is still sent to
                    // getDownloadUrl, unlike in managerUserInfo.
                    if(item.getPortrait() != null){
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
     *  业务员-收银员详情查询
     * @param merchantUserId
     */
    public MerchantUserInfoDTO managerUserInfo(Long merchantUserId,Long id) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser==null){
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        // The lookup is keyed by the caller's store and the requested id, so a cashier from
        // another store yields null.
        MerchantUserInfoDTO merchantUserInfoDTO = managerUserDalMapper.managerUserInfo(storeUser.getStoreId().getId(),id);
        if(merchantUserInfoDTO==null){
            // A null result is reported as unauthorized access rather than not-found, whether the
            // id belongs to another store or does not exist.
            throw new UnauthorizedAccessException();
        }
        // Echoes the requested id back as the store user id on the DTO.
        merchantUserInfoDTO.setStoreUserId(id);
        if(merchantUserInfoDTO.getPortrait()!= null && !"".equals(merchantUserInfoDTO.getPortrait())){
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(merchantUserInfoDTO.getPortrait()));
        }
        return merchantUserInfoDTO;
    }
}
