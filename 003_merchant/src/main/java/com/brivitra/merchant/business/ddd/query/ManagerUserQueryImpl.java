/*
 * Answers manager-user list and detail queries for the store of the calling merchant user. Both
 * endpoints resolve the caller through the merchant user repository and follow its store user id
 * to a StoreUser to learn the store. They then query ManagerUserDalMapper scoped to that store and
 * replace stored portrait references with download URLs from UploadFileService.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.condition.ManagerUserListCommand;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.ManagerUserDalMapper;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.query.request.ManagerUserInfoRequest;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ManagerUserQueryImpl implements ManagerUserQuery {
    @Autowired
    private ManagerUserDalMapper managerUserDalMapper;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    @Override
    public PagingResult<ManagerUserListDTO> managerUserList(@RequestBody ManagerUserListCommand managerUserListCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerUserListCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // The store is taken from the caller's own store user, not from the request, which limits
        // results to the caller's store.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        // Overwrites any merchant or store id sent in the request body, so the mapper filters by
        // the caller's own ids.
        managerUserListCommand.setMerchantId(merchantUser.getMerchantId().getId());
        managerUserListCommand.setStoreId(storeUser.getStoreId().getId());
        PagingResult<ManagerUserListDTO> pagingResult = new PagingResult<>();
        // The count runs first, and the page query runs only when at least one row matches.
        Integer totalCount = managerUserDalMapper.managerUserSearchCount(managerUserListCommand);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<ManagerUserListDTO> managerUserListDTOS = managerUserDalMapper.managerUserSearch(managerUserListCommand);
            if (managerUserListDTOS != null && managerUserListDTOS.size() != 0) {
                for (ManagerUserListDTO item : managerUserListDTOS) {
                    // Null portraits stay null; other values are replaced by the URL that the
                    // upload service builds.
                    if (item.getPortrait() != null) {
                        item.setPortrait(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(item.getPortrait())));
                    }
                }
            }
            pagingResult.setItems(managerUserListDTOS);
        } else {
            // With no matches the total is not set and items is an empty list rather than null, so
            // clients can iterate without a null check.
            List<ManagerUserListDTO> merchantUserListDTO = new ArrayList<ManagerUserListDTO>();
            pagingResult.setItems(merchantUserListDTO);
        }
        return pagingResult;
    }

    @Override
    public MerchantUserInfoDTO managerUserInfo(@RequestBody ManagerUserInfoRequest managerUserInfoRequest) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerUserInfoRequest.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        // The lookup takes both the caller's store and the requested id, so a user from another
        // store yields no row.
        MerchantUserInfoDTO merchantUserInfoDTO = managerUserDalMapper.managerUserInfo(storeUser.getStoreId().getId(), managerUserInfoRequest.getId());
        if (merchantUserInfoDTO == null) {
            // A missing row is reported as unauthorized access rather than not found, which covers
            // both absent ids and ids from another store.
            throw new UnauthorizedAccessException();
        }
        // Sets storeUserId to the requested id, because that id matched the row.
        merchantUserInfoDTO.setStoreUserId(managerUserInfoRequest.getId());

        // Blank portraits are left as they are; only non-empty references are converted.
        if (merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())) {
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(merchantUserInfoDTO.getPortrait())));
        }
        return merchantUserInfoDTO;
    }

}
