package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Data;

@Data
public class OpenPayTerminalDTO {
}
