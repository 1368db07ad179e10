// Stand-in for the maker's domain library: the address value object (province and city codes, street address).
package com.brivitra.domain.shared.model;

public class Address {

    private final Integer province;

    private final Integer city;

    private final String address;

    public Address(Integer province, Integer city, String address) {
        this.province = province;
        this.city = city;
        this.address = address;
    }

    public Integer getProvince() {
        return province;
    }

    public Integer getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
