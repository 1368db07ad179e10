/*
 * Pairs a record id with a merchant user id for a refresh request.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefreshCommand {

    private Long id;

    private Long merchantUserId;

}
