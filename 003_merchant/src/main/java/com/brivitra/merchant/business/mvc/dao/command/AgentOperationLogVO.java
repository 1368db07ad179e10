/*
 * One operation log entry: account and user names, source ip and operation time. Its channel, flag
 * and status are held as Long values.
 */
package com.brivitra.merchant.business.mvc.dao.command;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AgentOperationLogVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountName;
    private Long channel;
    private Long flag;
    private String ip;
    private Date operTime;
    private Long status;
    private String username;
}
