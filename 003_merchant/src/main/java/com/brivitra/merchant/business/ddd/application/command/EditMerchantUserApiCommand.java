/*
 * Holds the fields for editing a merchant user through the API. It matches the create command but
 * adds id and carries no password.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EditMerchantUserApiCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Byte merchantEnable;
    private Long merchantId;
    private String mobilePhone;
    private String realname;
    private Byte sex;
    private Long storeId;
    private Byte type;
    private String username;
}
