// Stand-in for the maker's polypay library: a request to the payment gateway and the answer type it gets.
package com.brivitra.polypay;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenerateRequest<T extends GenerateResponse> {

    /** What the gateway does with this request, as the gateway (run in process by PolyGateway) would. */
    public abstract T answer();

    @SuppressWarnings("unchecked")
    public Class<T> responseClass() {
        Type t = getClass().getGenericSuperclass();
        while (!(t instanceof ParameterizedType)) {
            t = ((Class<?>) t).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
