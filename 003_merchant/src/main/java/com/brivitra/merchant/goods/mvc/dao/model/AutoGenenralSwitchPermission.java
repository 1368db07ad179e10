/*
 * Lombok @Data bean holding one nullable Long, generalSwitchId, with generated accessors.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import lombok.Data;

@Data
public class AutoGenenralSwitchPermission {
    private Long generalSwitchId;
}
