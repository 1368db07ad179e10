/*
 * Lombok bean for one ticketing config entry: id, name, icon, url, sort order and status, all
 * nullable.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ConfigTicketingInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String icon;

    private Long id;
    private String name;
    private String url;
    private Integer sort;
    private Integer status;
}
