/*
 * Lombok-generated data holder carrying one cashier's ID, name and shift-handover status as
 * nullable wrapper values.
 */
package com.brivitra.merchant.gasstation.mvc.dao.dto;

import lombok.Data;

@Data
public class GasStationStoreUserDTO {

    /**
     * 收银员ID
     */
    private Long storeUserId;

    /**
     * 收银员名称
     */
    private String storeUserName;

    /**
     * 交接班状态
     */
    private Long status;
}
