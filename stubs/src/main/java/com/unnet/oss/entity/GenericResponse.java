// Stand-in for the object-store SDK (not on Maven Central): the store's answer to a request.
package com.unnet.oss.entity;

public class GenericResponse {

    private final boolean acknowledged;

    public GenericResponse(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
