// Stand-in for the maker's dddbase library: a repository that loads and stores an entity by its identity.
package com.brivitra.dddbase;

public interface Repository<E, ID> {

    E fromId(ID id);

    void save(E entity);

    void update(E entity);
}
