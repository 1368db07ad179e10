/*
 * Computes net figures for order statistics: incomeAmount subtracts the second amount from the
 * first and treats a single null operand as zero.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common;

import com.brivitra.merchant.exception.OtherException;

import java.math.BigDecimal;

/**
 * @desc 计算公式
 */
public class CountUtils {

    /**
     * For example, (null, 3.50) gives -3.50, (8, null) gives 8, and two nulls throw
     * OtherException.
     */
    public static BigDecimal incomeAmount(BigDecimal number1, BigDecimal number2) {
        BigDecimal result = null;
        if (number2 == null && number1 != null) {
            result = number1;
        } else if (number1 == null && number2 != null) {
            result = number2.multiply(new BigDecimal(-1));
        } else if (number1 != null && number2 != null) {
            result = number1.subtract(number2);
        } else {
            throw new OtherException("参数不能为null");
        }
        return result;
    }
}
