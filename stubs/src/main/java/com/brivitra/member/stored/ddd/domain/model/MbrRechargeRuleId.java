// Stand-in for the maker's member library: the identity of a recharge rule.
package com.brivitra.member.stored.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class MbrRechargeRuleId extends LongIdentity {

    public MbrRechargeRuleId(long id) {
        super(id);
    }
}
