package com.brivitra.merchant.orderonline.common.util;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AliyunOssUtils implements Serializable {

    private static final long serialVersionUID = 1L;

    private String oSSClient;
}
