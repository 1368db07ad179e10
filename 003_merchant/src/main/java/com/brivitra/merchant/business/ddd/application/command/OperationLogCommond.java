package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OperationLogCommond implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountName;
    private Integer channel;
    private String exceptionInfo;
    private String ip;
    private Date operTime;
    private Long processingTimeMillis;
    private String requestDesc;
    private String requestParams;
    private String requestPath;
    private Integer status;
    private String userName;

    // TODO ctor ['<null>', 'user != nu[...] : ""', 'user != nu[...] : ""', 'String', 'String', 'int', 'int', '<null>', 'String', 'String', 'long', 'exception [...] : ""', 'String']
}
