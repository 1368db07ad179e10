/*
 * Typed wrapper around an authorize token's long identifier, passed to LongIdentity.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class AuthorizeTokenId extends LongIdentity {
    public AuthorizeTokenId(long id) {
        super(id);
    }
}
