package com.brivitra.merchant.weixinmp.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TimeInfoList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String endTime;
    private String startTime;
    private String timeType;
}
