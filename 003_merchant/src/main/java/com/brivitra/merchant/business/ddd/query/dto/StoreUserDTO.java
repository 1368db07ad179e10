/*
 * Store user row: ids for the user, merchant and store, a phone and a real name, and enable, sex
 * and type as Byte flags.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte enable;
    private Long id;
    private Long merchantId;
    private String mobilePhone;
    private String realname;
    private Byte sex;
    private Long storeId;
    private Byte type;
}
