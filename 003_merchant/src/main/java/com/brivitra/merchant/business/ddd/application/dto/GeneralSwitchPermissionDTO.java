/*
 * Lombok bean holding a permission's id, type, code and name plus a status and a merchant
 * component id; both Byte fields may be null.
 */
package com.brivitra.merchant.business.ddd.application.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GeneralSwitchPermissionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte status;

    private Long merchantComponentId;

    private Long id;
    private Byte type;
    private String code;
    private String name;
}
