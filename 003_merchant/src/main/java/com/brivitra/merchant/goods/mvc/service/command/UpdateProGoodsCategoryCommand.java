/*
 * Serializable Lombok carrier with id, merNum, name and pid; all are reference types, so each may
 * be null.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UpdateProGoodsCategoryCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String merNum;
    private String name;
    private Long pid;
}
