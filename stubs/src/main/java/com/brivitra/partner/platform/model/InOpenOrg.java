// Stand-in for the maker's platform data library: a row of table in_open_org.
package com.brivitra.partner.platform.model;

public class InOpenOrg {

    private Long id;

    private String orgId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
