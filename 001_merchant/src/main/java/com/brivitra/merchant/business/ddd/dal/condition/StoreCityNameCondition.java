/*
 * Filter holder pairing a merchant user ID with a store name; Lombok supplies accessors, equality
 * and toString.
 */
package com.brivitra.merchant.business.ddd.dal.condition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class StoreCityNameCondition {

  private Long merchantUserId;

  private String storeName;

}
