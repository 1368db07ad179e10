// Stand-in for the maker's member library: what the member H5 page needs to let a customer pay a merchant (merchant, store, code, customer, amount).
package com.brivitra.member.common.component;

import java.math.BigDecimal;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MbrCTBAuthCallback {

    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private String storeName;
    private Long qrcodeId;
    private String qrcodeName;
    private String openId;
    private BigDecimal amount;
    private String websocketId;
}
