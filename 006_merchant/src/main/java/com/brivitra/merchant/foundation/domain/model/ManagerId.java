/*
 * Identity value for Manager that compares by its long id. Two instances with the same id are
 * equal and share Long.hashCode(id), so they act as one key in hash maps.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class ManagerId extends LongIdentity {


    public ManagerId(long id) {
        super(id);
    }

    @Override
    public boolean equals(Object obj) {

        // Uses instanceof, so a subclass instance with the same id also counts as equal.
        return (this == obj) ||
                (obj != null && (obj instanceof ManagerId) &&
                        this.getId() == ((ManagerId) obj).getId());

    }

    @Override
    public int hashCode() {

        return Long.hashCode(this.getId());
    }

}
