/*
 * Names the record to unfreeze by its id, together with the merchant user id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.validation.constraints.NotNull;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UnFreezeCommand {

    /**
     * Bean Validation rejects a null id whenever this command is validated.
     */
    @NotNull
    private Long id;

    private Long merchantUserId;

}
