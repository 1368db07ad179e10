// Stand-in for the maker's platform data library: a row of table in_component.
package com.brivitra.partner.platform.model;

public class InComponent {

    private Long id;

    private Integer plat;

    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPlat() {
        return plat;
    }

    public void setPlat(Integer plat) {
        this.plat = plat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
