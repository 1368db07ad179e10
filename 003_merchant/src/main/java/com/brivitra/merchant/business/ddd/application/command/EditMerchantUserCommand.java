/*
 * Holds the fields for editing a merchant user. It carries both id and merchantUserId, plus
 * username, realname, mobilePhone, portrait, storeId and Byte type, sex and merchantEnable.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EditMerchantUserCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte merchantEnable;
    private Long merchantUserId;
    private String mobilePhone;
    private String portrait;
    private String realname;
    private Long id;
    private String username;
    private Byte sex;
    private Byte type;
    private Long storeId;
}
