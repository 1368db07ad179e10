/*
 * Lombok bean with a component's id, code, name, parent id, url, type, plat and menuSort; another
 * UserComponentDTO exists under dal.dto.same.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserComponentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String code;
    private String name;
    private Long parentId;
    private String url;
    private String type;
    private Integer plat;
    private Integer menuSort;
}
