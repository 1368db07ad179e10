// Stand-in for the maker's platform data library: a row of table agent_decrypt_discount_card.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentDecryptDiscountCard implements Serializable {
    private Long id;
    private Long discountCardId;
    private String discountNumber;
    private Long merchantId;
    private String status;
    private Long storeId;
    private Long storeUserId;
}
