// Stand-in for the maker's platform data library: a row of table in_component.
package com.brivitra.partner.platform.model;

public class InComponent {

    private Long id;

    private String plat;

    private Byte type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
