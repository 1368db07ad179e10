/*
 * Holds the service name string as one shared constant.
 */
package com.brivitra.merchant.microservice;

public class MerchantBuisnessService {

    /**
     * As a compile-time constant it is inlined into callers, so changing it requires recompiling
     * them.
     */
    public static final String SERVICE_NAME = "merchant-business";
}
