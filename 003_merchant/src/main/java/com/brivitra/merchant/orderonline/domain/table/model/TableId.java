package com.brivitra.merchant.orderonline.domain.table.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TableId implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public TableId(Long id) {
        this.id = id;
    }
}
