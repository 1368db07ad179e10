/*
 * Lombok bean with the same fields as application.dto.MerchantUserComponentDTO; generated equals
 * never treats instances of the two classes as equal.
 */
package com.brivitra.merchant.business.ddd.dal.dto.same;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserComponentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long parentId;
    private Long productId;
    private String name;
    private String code;
    private String url;
    private String description;
    private String type;
    private String state;
    private Integer plat;
    private Integer menuSort;
    /**
     * Lombok names the accessors getIsIndex and setIsIndex.
     */
    private Byte isIndex;
    private Date createTime;
    private Date updateTime;
}
