// Stand-in for the maker's member library: the merchant user who operates the cashier, with its merchant and store.
package com.brivitra.member.business.basic.ddd.dal.dto;

import lombok.Data;

@Data
public class OperatorDTO {

    private Long merchantUserId;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    private String storeName;
    private String realname;
    private String merchantName;
}
