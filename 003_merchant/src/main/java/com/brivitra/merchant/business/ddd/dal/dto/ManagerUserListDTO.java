/*
 * Lombok bean merging store user and merchant user fields: ids, names, portrait, phone, sex, type
 * and two enable bytes.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ManagerUserListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String portrait;
    private Long storeUserId;
    private String realname;

    private Long id;
    private String mobilePhone;
    private Byte sex;
    private Byte type;
    /**
     * enable and merchantEnable are separate Byte values; nothing here keeps them in step.
     */
    private Byte enable;
    private Long storeId;
    private Long merchantUserId;
    private String username;
    private Byte merchantEnable;
}
