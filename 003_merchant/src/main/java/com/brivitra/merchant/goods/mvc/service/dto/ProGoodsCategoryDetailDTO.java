/*
 * Same fields as ProGoodsCategoryDTO plus dtos, a list of this same type, so one object can hold
 * nested levels to any depth; setters return this for chaining.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;
import lombok.NoArgsConstructor;

@Data
@Accessors(chain = true)
@NoArgsConstructor
public class ProGoodsCategoryDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProGoodsCategoryDetailDTO> dtos;
    private Long id;
    private String merNum;
    private Long pid;
    private Integer sort;
    private String name;
    private Byte leaf;
}
