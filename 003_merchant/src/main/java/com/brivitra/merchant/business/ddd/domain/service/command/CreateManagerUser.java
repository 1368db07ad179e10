/*
 * Input for creating a manager account: login credentials, profile details, and the merchant and
 * store ids it belongs to. Lombok supplies the accessors and an empty constructor.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CreateManagerUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte merchantEnable;
    private Long merchantId;
    private String mobilePhone;
    private String password;
    private String portrait;
    private String realname;
    private Byte sex;
    private Long storeId;
    private String username;
}
