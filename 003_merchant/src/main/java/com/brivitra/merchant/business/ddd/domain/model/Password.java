/*
 * Value object holding a password as an MD5 hex string, plus the plaintext when it is built from
 * raw text. Equality and hashCode use only the hashed form, so new Password("abc") equals
 * wrap(DigestUtils.md5Hex("abc")) even though the wrapped one has no plaintext.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 密码
 */
public class Password {
    private String plaintext; // 明文
    private String password; // 密文

    public Password() {
    }

    public Password(String text) {
        this.plaintext = text;
        this.password = DigestUtils.md5Hex(text);
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String encryption) {
        this.password = encryption;
    }

    public String getPlaintext() {
        return this.plaintext;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Password)) {
            return false;
        }

        return this.password.equals(((Password) obj).getPassword());
    }

    @Override
    public int hashCode() {
        return this.password.hashCode();
    }

    /**
     * Wraps a value that is already hashed, without hashing it again; getPlaintext then returns
     * null.
     */
    public static Password wrap(String encryption) {
        Password password = new Password();
        password.setPassword(encryption);
        return password;
    }
}
