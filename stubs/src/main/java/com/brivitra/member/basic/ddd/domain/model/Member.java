// Stand-in for the maker's member library: a member of a merchant (mobile, the merchant and store it joined at).
package com.brivitra.member.basic.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;

public class Member extends Entity<MemberId> {

    private String mobile;

    private OperatorInfo operationInfo;

    public Member(MemberId id, String mobile, OperatorInfo operationInfo) {
        setId(id);
        this.mobile = mobile;
        this.operationInfo = operationInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public OperatorInfo getOperationInfo() {
        return operationInfo;
    }
}
