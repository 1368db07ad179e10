package com.brivitra.merchant.orderonline.domain.table.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TableType implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer TEST_TABLE = 0;
    public static final Integer MANY_CART = 1;
    public static final Integer ONE_CART = 2;

    private String code;
}
