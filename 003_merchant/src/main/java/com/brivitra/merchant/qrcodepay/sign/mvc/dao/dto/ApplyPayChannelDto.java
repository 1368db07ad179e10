package com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto;

import lombok.Data;

@Data
public class ApplyPayChannelDto {
}
