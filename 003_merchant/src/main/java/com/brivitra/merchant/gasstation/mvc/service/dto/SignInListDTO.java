/*
 * Sign-in list response: the automatic sign-in status placed beside a paged list of store users.
 */
package com.brivitra.merchant.gasstation.mvc.service.dto;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.gasstation.mvc.dao.dto.GasStationStoreUserDTO;
import lombok.Data;

@Data
public class SignInListDTO {

    //自动交接班的状态
    private Long autoSignInStatus;

    private PagingResult<GasStationStoreUserDTO>  signInList;
}
