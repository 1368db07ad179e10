/*
 * Identifier for Agent whose equality and hash both rest on getId(), so AgentId objects built from
 * the same stored id match each other in hash-based collections.
 */
package com.brivitra.merchant.business.ddd.domain.model.agent;

import com.brivitra.dddbase.LongIdentity;

/**
 * 代理商id
 */
public class AgentId extends LongIdentity {
    
    public AgentId(long id) {
        super(id);
    }
    
    @Override
    public boolean equals(Object obj) {
        final boolean eq = this == obj;
        return eq || (obj != null && obj instanceof AgentId && this.getId() == ((AgentId)obj).getId());
    }
    
    @Override
    public int hashCode() {
        return Long.hashCode(getId());
    }
    
}
