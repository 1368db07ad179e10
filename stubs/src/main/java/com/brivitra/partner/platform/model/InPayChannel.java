// Stand-in for the maker's platform data library: a row of table in_pay_channel.
package com.brivitra.partner.platform.model;

public class InPayChannel {

    private Long id;

    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
