/*
 * Holds the fields for editing store id through the API; unlike the create command, it has no
 * storeNo.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EditStoreApiCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private Integer city;
    private Long id;
    private Long merchantId;
    private String phone;
    private Integer province;
    private String storeName;
}
