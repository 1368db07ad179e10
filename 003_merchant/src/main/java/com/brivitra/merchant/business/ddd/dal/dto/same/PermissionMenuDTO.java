/*
 * Lombok bean for a menu entry: id, parent id, name, code, url and an integer menuSort that is
 * null until set.
 */
package com.brivitra.merchant.business.ddd.dal.dto.same;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PermissionMenuDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long parentId;
    private String name;
    private String code;
    private String url;

    private Integer menuSort;
}
