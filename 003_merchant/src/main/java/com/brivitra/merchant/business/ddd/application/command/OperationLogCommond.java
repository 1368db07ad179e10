/*
 * Holds one request log entry: the token, account and user, ip and channel, the path, description
 * and params, status, processing time and any exception text. The full constructor also turns the
 * textual requestTime into operTime and keeps the original text as well.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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
    private Long id;
    private String ip;
    /**
     * The no-argument constructor leaves this null; only the full constructor fills it.
     */
    private Date operTime;
    private Long processingTimeMillis;
    private String requestDesc;
    private String requestParams;
    private String requestPath;
    private String requestTime;
    private Integer status;
    private String token;
    private String userName;

    /**
     * The arguments come in a different order from the fields (token before accountName, status
     * before userName), and many neighbouring arguments share a type, so a positional swap
     * compiles silently.
     */
    public OperationLogCommond(Long id, String token, String accountName, String requestTime, String ip, Integer channel, Integer status, String userName, String requestDesc, String requestPath, Long processingTimeMillis, String exceptionInfo, String requestParams) {
        this.id = id;
        this.token = token;
        this.accountName = accountName;
        this.requestTime = requestTime;
        // The log filter hands the request time as text "yyyy-MM-dd HH:mm:ss".
        try {
            // Null or empty text and unparsable text both fall back to the current time, so every
            // path through this constructor sets operTime. Parsing is lenient and ignores trailing
            // text, so a ".500" after the seconds is dropped.
            this.operTime = requestTime == null || requestTime.isEmpty() ? new Date()
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requestTime);
        } catch (ParseException e) {
            this.operTime = new Date();
        }
        this.ip = ip;
        this.channel = channel;
        this.status = status;
        this.userName = userName;
        this.requestDesc = requestDesc;
        this.requestPath = requestPath;
        this.processingTimeMillis = processingTimeMillis;
        this.exceptionInfo = exceptionInfo;
        this.requestParams = requestParams;
    }
}
