/*
 * Holds two string lists, callNumberList and takeMealList, with Lombok-generated accessors.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import lombok.Data;

import java.util.List;

@Data
public class OrderCallNumberResult {

    private List<String> callNumberList;

    private List<String> takeMealList;

}
