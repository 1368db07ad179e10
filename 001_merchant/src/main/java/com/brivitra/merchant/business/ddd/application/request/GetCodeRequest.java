/*
 * Carries a ForgotPassword object alongside a string field, with accessors and both constructors
 * generated by Lombok.
 */
package com.brivitra.merchant.business.ddd.application.request;

import com.brivitra.merchant.business.ddd.application.command.ForgotPassword;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取code码
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetCodeRequest {
    private String FORGOT_PWD;

    private ForgotPassword forgotPassword;
}
