/*
 * Carries a merchant user id, an out operation number and an operation type, with Lombok getters,
 * setters and both constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AliFundAuthOperationDetailQueryCommand {
    private Long merchantUserId;
    private String outOperationNumber;
    private String operationType;
}
