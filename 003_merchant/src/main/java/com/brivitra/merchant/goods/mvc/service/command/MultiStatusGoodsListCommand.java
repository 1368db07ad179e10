/*
 * Carries a list of Long proIds with a single Integer status, so one command covers many ids.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MultiStatusGoodsListCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> proIds;
    private Integer status;
}
