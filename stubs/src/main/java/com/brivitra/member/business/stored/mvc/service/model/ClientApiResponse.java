// Stand-in for the maker's member library: the answer body of the client-API services (success, error, data).
package com.brivitra.member.business.stored.mvc.service.model;

import lombok.Data;

@Data
public class ClientApiResponse<T> {

    private Boolean success;
    private String errCode;
    private String errMsg;
    private T data;
}
