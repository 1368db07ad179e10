package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.FreezeInfoDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 预授权冻结信息, as the query gives it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FreezeInfoResponse extends FreezeInfoDTO {
}
