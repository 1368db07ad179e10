/*
 * Carries the sign-in counts for a date range, split into three SignInCountDTO entries named wx,
 * ali and stored.
 */
package com.brivitra.merchant.gasstation.mvc.service.dto;

import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInCountDTO;
import lombok.Data;

@Data
public class SignInCountExcelDTO {

    private String beginDate;

    private String endDate;

    private SignInCountDTO wx;

    private SignInCountDTO ali;

    private SignInCountDTO stored;
}
