// Stand-in for the maker's dddbase library: an identity that wraps a numeric key.
package com.brivitra.dddbase;

import java.io.Serializable;

public abstract class LongIdentity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    protected LongIdentity() {
    }

    protected LongIdentity(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LongIdentity that = (LongIdentity) o;
        return id == null ? that.id == null : id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
