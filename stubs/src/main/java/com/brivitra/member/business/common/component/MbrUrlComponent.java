// Stand-in for the maker's member library: the addresses of the member H5 pages (host from the "member.h5.domain" setting).
package com.brivitra.member.business.common.component;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("mbrBusinessUrlComponent")
public class MbrUrlComponent {

    @Value("${member.h5.domain:}")
    private String h5Domain;

    public String getH5Domian() {
        return h5Domain;
    }

    /** The member H5 page a customer returns to after paying a member order through the bank channel. */
    public String polyMybankCTBSyncCallback(Long payOrderId) {
        return h5Domain + "/ctob/pay-result?payOrderId=" + payOrderId;
    }
}
