/*
 * Long identity for agents whose equality and hash depend only on the id value, so two AgentId
 * objects with the same id compare equal.
 */
package com.brivitra.merchant.foundation.domain.model.agent;

import com.brivitra.dddbase.LongIdentity;

public class AgentId extends LongIdentity {

    public AgentId(long id) {
        super(id);
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = this == obj;
        if(!eq && (obj!=null && obj instanceof AgentId)) {
            return this.getId() == ((AgentId) obj).getId();
        }
        return eq;
    }

    @Override
    public int hashCode() { return Long.hashCode(this.getId()); }
}
