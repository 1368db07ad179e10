// Stand-in for the maker's dddbase library: an entity with its identity and its create/update times.
package com.brivitra.dddbase;

import com.brivitra.dddbase.domain.shared.Timestamp;

public abstract class Entity<ID> {

    private ID id;

    private Timestamp timestamp;

    public ID getId() {
        return id;
    }

    public void setId(ID id) {
        this.id = id;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
