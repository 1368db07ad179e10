/*
 * Flat read model for one list row. It combines usage fields with a card title, a code type, a
 * store name and a name. createTime is kept as a String rather than a Date.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UseCardListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A Long here, while SaveCodeShelcesCommand carries its discount card id as a String.
     */
    private Long discountCardId;
    private String discountNumber;
    private String status;
    private String note;
    private String description;
    private String orderNumber;
    private String title;
    private Byte codeType;
    private String createTime;
    private String storeName;
    private String name;

}
