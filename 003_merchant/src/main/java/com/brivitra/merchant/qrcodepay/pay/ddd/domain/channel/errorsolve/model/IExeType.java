/*
 * Marker interface with no members, implemented by ExeType.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model;

public interface IExeType {
}
