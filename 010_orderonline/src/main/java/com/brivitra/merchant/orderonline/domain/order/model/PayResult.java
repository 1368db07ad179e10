/*
 * Type in the order model that declares no fields or methods.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

public class PayResult {
}
