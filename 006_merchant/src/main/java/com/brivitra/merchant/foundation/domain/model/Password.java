/*
 * Represents a password by its MD5 hex digest and optionally keeps the plaintext it was built
 * from. The String constructor hashes new input, and wrap rebuilds a Password from an already
 * stored digest. equals and hashCode look only at the digest, so a freshly hashed Password equals
 * a wrapped stored one when their digests match.
 */
package com.brivitra.merchant.foundation.domain.model;

import org.apache.commons.codec.digest.DigestUtils;

public class Password {
    private String plaintext;
    private String password;

    public Password() {
    }

    /**
     * 编辑用户密码存储加密密码
     *
     * @param text
     */
    public Password(String text) {
        this.plaintext = text;
        // The stored digest is the 32-character lowercase hex MD5 of the text's UTF-8 bytes.
        this.password = DigestUtils.md5Hex(text);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String encryption) {
        this.password = encryption;
    }

    public String getPlaintext() {
        return plaintext;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Password) {
            // Only the digests are compared, so plaintext plays no part and a wrapped instance can
            // equal a hashed one.
            return this.password.equals(((Password) obj).getPassword());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return password.hashCode();
    }

    /**
     * 密码包装类
     *
     * @param encryption
     * @return
     */
    public static Password wrap(String encryption) {
        Password password = new Password();
        // Only the digest is set here, so getPlaintext returns null for a wrapped password.
        password.setPassword(encryption);
        return password;
    }

}
