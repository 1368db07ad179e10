/*
 * Lombok @Data holder of a merchant id, external operation number and operation type for one
 * lookup.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command;

import lombok.Data;

@Data
public class AliFundAuthOperationDetailQuery {
    private Long merchantUserId;
    private String outOperationNumber;
    private String operationType;
}
