/*
 * Response for a user's store search, holding a list of store id and name pairs plus a single
 * holder for a merchant id, each with Lombok-generated accessors.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

import java.util.List;

@Data
public class UserSearchStoreResponse {

    private List<MerchantStoreUserCommons> merchantStoreUserCommons;

    private MerchantStoreUserCommon merchantStoreUserCommon;

    @Data
    public static class MerchantStoreUserCommon {
        private Long merchantId;
    }

    @Data
    public static class MerchantStoreUserCommons{
        private Long storeId;
        private String storeName;
    }
}
