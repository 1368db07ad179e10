// Stand-in for the maker's domain library: the contact value object (name, mobile phone, e-mail).
package com.brivitra.domain.shared.model;

public class Contact {

    private final String name;

    private final String mobilePhone;

    private final String email;

    public Contact(String name, String mobilePhone) {
        this(name, mobilePhone, null);
    }

    public Contact(String name, String mobilePhone, String email) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }
}
