package com.brivitra.merchant.openapp.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApplicationInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String applicationName;
    private String appid;

    private String applicationPicture;
    private Byte isShow;
    private Byte status;
}
