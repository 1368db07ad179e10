/*
 * Two lookups, each taking a single Long id and returning a UserDetailSearchResult.
 */
package com.brivitra.merchant.orderonline.dao.mapper;

import com.brivitra.merchant.orderonline.query.model.user.UserDetailSearchResult;

public interface MerchantUserDalMapper {

    UserDetailSearchResult searchMyDetails(Long id);

    UserDetailSearchResult storeSearchMyDetails(Long id);
}
