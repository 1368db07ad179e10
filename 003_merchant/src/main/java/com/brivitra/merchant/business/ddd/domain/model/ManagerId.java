/*
 * Typed long identifier for managers with value equality: equals accepts only ManagerId instances
 * and compares their getId() results, and hashCode applies Long.hashCode to the same id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 用户Id
 */
public class ManagerId extends LongIdentity {

  public ManagerId(long id) {
    super(id);
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj ||
        (obj != null && obj instanceof ManagerId && getId() == (((ManagerId) obj).getId()));
  }

  @Override
  public int hashCode() {
    return Long.hashCode(getId());
  }
}
