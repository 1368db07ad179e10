package com.brivitra.merchant.qrcodepay.sign.mvc.service.dto;

import lombok.Data;

@Data
public class ApplyTerminalDto {
}
