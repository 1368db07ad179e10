/*
 * Wraps a list of UserList entries in a JSON response; when the list is null, the user_lists key
 * is left out.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserListResponse extends Response {

    private List<UserList> user_lists;
}
