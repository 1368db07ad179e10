/*
 * Lombok bean for a plug-in listing: id, name, code, version, description, upgrade note, download
 * link, logo, a Byte status and creation and update dates.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PlugInListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String plugInCode;
    private String version;
    private String description;
    private String upgradeNote;
    private String downloadUrl;
    private String logoImg;
    private Byte status;

    private Date createTime;
    private Date updateTime;
}
