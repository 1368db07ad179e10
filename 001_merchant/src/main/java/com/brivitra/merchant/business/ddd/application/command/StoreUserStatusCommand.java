/*
 * Carries the Long ids of a merchant user and a store user; Lombok @Data generates the accessors.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

@Data
public class StoreUserStatusCommand {

    private Long MerchantUserId;//商户信息表id

    private Long storeUserId;//门店信息表id
}
