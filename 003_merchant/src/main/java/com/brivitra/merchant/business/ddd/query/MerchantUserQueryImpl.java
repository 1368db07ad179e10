/*
 * Backs the merchant-user REST queries: paged lists, single-user details, lookups by openid or
 * username, and a store-user projection. Caller-facing endpoints first resolve the calling
 * merchant user through MerchantUserRepository and scope MerchantUserDalMapper queries to that
 * user's merchant id. The Api-named endpoints and the check lookups instead pass merchant and
 * store ids from the request straight to the mapper. The detail and app list endpoints replace
 * portrait references from the mapper with download URLs from UploadFileService.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.condition.MerchantUserListCommand;
import com.brivitra.merchant.business.ddd.dal.condition.StoreUserSearchCondition;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserSearchDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantUserDalMapper;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.query.request.CheckOpenIdRequest;
import com.brivitra.merchant.business.ddd.query.request.CheckUserNameReqeust;
import com.brivitra.merchant.business.ddd.query.request.FromCheckRequest;
import com.brivitra.merchant.business.ddd.query.request.FromStoreIdRequest;
import com.brivitra.merchant.business.ddd.query.request.MerchantUserApiInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.MerchantUserApiListRequest;
import com.brivitra.merchant.business.ddd.query.request.MerchantUserInfoRequest;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreUserRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MerchantUserQueryImpl implements MerchantUserQuery {
    @Autowired
    private MerchantUserDalMapper merchantUserDalMapper;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    @Autowired
    private UploadFileService uploadFileService;

    @Override
    public PagingResult<MerchantUserListDTO> merchantUserList(@RequestBody MerchantUserListCommand merchantUserListCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserListCommand.getMerchantUserId()));
        // An unknown caller stops here, before any count or list query.
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Scoping is by merchant only, unlike managerUserList, which also narrows to a store; any
        // merchant id sent in the body is overwritten.
        merchantUserListCommand.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<MerchantUserListDTO> pagingResult = new PagingResult<>();
        // The count runs first; with zero matches the list query is skipped, the total stays unset
        // and items is an empty list.
        Integer totalCount = merchantUserDalMapper.merchantUserSearchCount(merchantUserListCommand);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            // Portraits in list rows are returned exactly as stored, with no download URL
            // conversion.
            List<MerchantUserListDTO> merchantUserListDTO = merchantUserDalMapper.merchantUserSearch(merchantUserListCommand);
            pagingResult.setItems(merchantUserListDTO);
        } else {
            List<MerchantUserListDTO> merchantUserListDTO = new ArrayList<MerchantUserListDTO>();
            pagingResult.setItems(merchantUserListDTO);
        }
        return pagingResult;
    }

    @Override
    public List<MerchantUserListDTO> merchantUserApiList(@RequestBody MerchantUserApiListRequest merchantUserApiListRequest) {

        // There is no caller check here: the merchant id and api store id come straight from the
        // request, and the mapper result is returned unchanged.
        List<MerchantUserListDTO> listDTOS = merchantUserDalMapper.merchantUserApiSearch(merchantUserApiListRequest.getMerchantId(), merchantUserApiListRequest.getApiStoreId());

        return listDTOS;
    }

    @Override
    public MerchantUserInfoDTO merchantUserInfo(@RequestBody MerchantUserInfoRequest merchantUserInfoRequest) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserInfoRequest.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // The row is looked up by the caller's merchant id plus the requested id, so users of
        // other merchants yield no row.
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserDalMapper.merchantUserInfo(merchantUser.getMerchantId().getId(), merchantUserInfoRequest.getId());
        if (merchantUserInfoDTO == null) {
            // Missing ids and ids of other merchants are both reported as unauthorized access.
            throw new UnauthorizedAccessException();
        }
        // Echoes the requested id back as storeUserId on the result.
        merchantUserInfoDTO.setStoreUserId(merchantUserInfoRequest.getId());
        if (merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())) {
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(merchantUserInfoDTO.getPortrait())));
        }
        return merchantUserInfoDTO;
    }

    @Override
    public MerchantUserInfoDTO merchantUserApiInfo(@RequestBody MerchantUserApiInfoRequest merchantUserApiInfoRequest) {
        // Scoped only by the merchant id in the request body, without resolving a calling merchant
        // user.
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserDalMapper.merchantUserApiInfo(merchantUserApiInfoRequest.getMerchantId(), merchantUserApiInfoRequest.getStoreUserId());
        if (merchantUserInfoDTO == null) {
            throw new UnauthorizedAccessException();
        }
        // Uses the same portrait rule as merchantUserInfo: only non-null, non-empty references
        // become download URLs.
        if (merchantUserInfoDTO.getPortrait() != null && !"".equals(merchantUserInfoDTO.getPortrait())) {
            merchantUserInfoDTO.setPortrait(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(merchantUserInfoDTO.getPortrait())));
        }
        return merchantUserInfoDTO;
    }

    @Override
    public MerchantUserDTO checkOpenId(@RequestBody CheckOpenIdRequest checkOpenIdRequest) {
        // Returns null when no user with this openid exists under the merchant; no exception is
        // thrown, so callers treat null as not found.
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.checkOpenId(checkOpenIdRequest.getOpenid(), checkOpenIdRequest.getMerchantId());
        return (merchantUserDTO == null ? null : merchantUserDTO);
    }

    @Override
    public MerchantUserDTO checkUserName(@RequestBody CheckUserNameReqeust checkUserNameReqeust) {
        // Same contract as checkOpenId, keyed by username within the merchant.
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.checkUserName(checkUserNameReqeust.getUsername(), checkUserNameReqeust.getMerchantId());
        return (merchantUserDTO == null ? null : merchantUserDTO);
    }

    @Override
    public MerchantUserDTO fromCheck(@RequestBody FromCheckRequest fromCheckRequest) {
        // Passes openid, username and merchant id to a single mapper lookup; null means no match.
        MerchantUserDTO merchantUserDTO = merchantUserDalMapper.fromCheck(fromCheckRequest.getOpenid(), fromCheckRequest.getUsername(), fromCheckRequest.getMerchantId());
        return (merchantUserDTO == null ? null : merchantUserDTO);
    }

    @Override
    public StoreUserDTO fromStoreId(@RequestBody FromStoreIdRequest fromStoreIdRequest) {
        // Loads by store user id alone; an unknown id is reported as unauthorized access.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(fromStoreIdRequest.getStoreUserId()));
        if (storeUser == null) {
            throw new UnauthorizedAccessException();
        }
        StoreUserDTO storeUserDTO = new StoreUserDTO();
        // Copies properties whose names and types match between the domain object and the DTO. The
        // wrapped ids and the status, type and sex values are then set explicitly from their inner
        // values, overriding anything the copy wrote.
        BeanUtils.copyProperties(storeUser, storeUserDTO);
        storeUserDTO.setId(storeUser.getId().getId());
        storeUserDTO.setStoreId(storeUser.getStoreId().getId());
        storeUserDTO.setMerchantId(storeUser.getMerchantId().getId());
        // The DTO's enable field takes the status value, so the field name differs between the DTO
        // and the domain object.
        storeUserDTO.setEnable(storeUser.getStatus().value);
        storeUserDTO.setType(storeUser.getUserType().value);
        storeUserDTO.setSex(storeUser.getSex().value);
        return storeUserDTO;
    }

    @Override
    public PagingResult<StoreUserSearchDTO> appMerchantUserList(@RequestBody StoreUserSearchCondition storeUserSearchCondition) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeUserSearchCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        storeUserSearchCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreUserSearchDTO> result = new PagingResult<>();
        // Unlike the other list endpoints, both the count and the page query always run, and the
        // total is set even when it is zero.
        Integer count = merchantUserDalMapper.searchStoreUserCount(storeUserSearchCondition);
        List<StoreUserSearchDTO> dtos = merchantUserDalMapper.searchStoreUser(storeUserSearchCondition);
        List<StoreUserSearchDTO> searchDTOS = new ArrayList<>();
        // A null or empty page leaves searchDTOS empty, so items is never null; rows are added to
        // a new list in mapper order.
        if (dtos != null && dtos.size() != 0) {
            for (StoreUserSearchDTO so : dtos) {
                // Null portraits stay null; all others become download URLs.
                if (so.getPortrait() != null) {
                    so.setPortrait(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(so.getPortrait())));
                }
                searchDTOS.add(so);
            }
        }
        result.setTotal(count);
        result.setItems(searchDTOS);
        return result;
    }
}
