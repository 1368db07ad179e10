/*
 * Names four amount operations, each holding a type string equal to its constant name, and maps
 * such a string back to its constant.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public enum Operator {
    PLUSAMOUNT("PLUSAMOUNT"),//加   
    MINUSAMOUNT("MINUSAMOUNT"),//减
    PLUSREFUNDAMOUNT("PLUSREFUNDAMOUNT"),//退款金额的加
    MINUSREFUNDAMOUNT("MINUSREFUNDAMOUNT");//退款金额的减
	
	private String type;
	private Operator(String type){
		this.type = type;
	}
	/**
	 * Scans the constants in declaration order and compares type strings case-sensitively. An
	 * unknown string such as "plusamount" returns null, and so does a null argument, because
	 * equals is called on the stored type.
	 */
	public static Operator getOperator(String operatorType) {
        Operator[] operators = values();
        int count = operators.length;

        for(int i = 0; i < count; ++i) {
            Operator operator = operators[i];
            if (operator.type.equals(operatorType)) {
                return operator;
            }
        }

        return null;
    }
	
	public String getType(){
		return this.type;
	}
	
	
}
