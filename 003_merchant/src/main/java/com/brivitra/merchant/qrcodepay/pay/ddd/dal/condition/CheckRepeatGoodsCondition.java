/*
 * Declares no fields, so an instance carries no condition values.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.condition;

import lombok.Data;

@Data
public class CheckRepeatGoodsCondition {
}
