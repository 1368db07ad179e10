/*
 * Lombok bean holding an id, manager and agent ids, name, phone, email, sex and type bytes, an
 * integer status and creation date.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ManagetListTransformDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long managerId;
    private Long agentId;
    private String name;
    private String mobilePhone;
    private String email;
    private Byte sex;
    private Integer status;
    private Byte type;
    private Date createTime;
}
