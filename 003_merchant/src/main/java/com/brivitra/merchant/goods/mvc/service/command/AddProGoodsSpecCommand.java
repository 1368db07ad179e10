/*
 * Pairs a spec name with one nested AddSpecValueCommand carrying a value name and specId.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AddProGoodsSpecCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private AddSpecValueCommand value;
}
