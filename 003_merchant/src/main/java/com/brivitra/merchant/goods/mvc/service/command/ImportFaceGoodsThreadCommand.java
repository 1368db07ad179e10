/*
 * Holds an integer-keyed map of raw lists together with flag, merNum and puton; Lombok generates
 * its accessors.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class ImportFaceGoodsThreadCommand {

    private Map<Integer, List> data;
    private String flag;
    private String merNum;
    private Integer puton;

}
