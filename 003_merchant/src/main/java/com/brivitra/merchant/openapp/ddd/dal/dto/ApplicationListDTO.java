/*
 * Serializable list row with id, application name, appid, byte status, and a creation time kept as
 * a string.
 */
package com.brivitra.merchant.openapp.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApplicationListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String applicationName;
    private String appid;
    private Byte status;
    private String createTime;
}
