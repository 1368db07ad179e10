/*
 * Contract with two boolean checks, each taking a value and a merchant number.
 */
package com.brivitra.merchant.goods.mvc.service.innerservice;

public interface GoodsInnerService {

    boolean isBarCodeRepeat(String barCode, String merNum);

    boolean isNumberRepeat(String number, String merNum);


}
