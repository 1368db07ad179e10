// Stand-in for the maker's member library: the identity of a member.
package com.brivitra.member.basic.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class MemberId extends LongIdentity {

    public MemberId(long id) {
        super(id);
    }
}
