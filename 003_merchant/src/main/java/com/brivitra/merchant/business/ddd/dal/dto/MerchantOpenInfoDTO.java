/*
 * Lombok bean pairing a merchant id with a merchant number and an outMerchantNo, all nullable.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantOpenInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private String merchantNo;
    private String outMerchantNo;
}
