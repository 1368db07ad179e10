/*
 * Lombok bean for a product with id and productId, type id, name, icon, description, creation
 * date, audit status and status bytes and productAuditId.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ProductDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long productId;
    private Long productTypeId;
    private String name;
    private String icon;
    private String description;
    private Date createTime;
    private Byte auditStatus;
    private Byte status;
    private Long productAuditId;

}
