/*
 * Store check input carrying merchant and store ids with a store name and a store number string.
 */
package com.brivitra.merchant.business.mvc.dao.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreCheckCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private Long storeId;
    private String storeName;
    private String storeNo;
}
