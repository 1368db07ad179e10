/*
 * Lombok @Data bean with one nullable Integer status and generated accessors.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import lombok.Data;

@Data
public class AutoGeneralSwitch {
    private Integer status;
}
