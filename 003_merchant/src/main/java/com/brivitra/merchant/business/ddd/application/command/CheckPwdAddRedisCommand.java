/*
 * Holds a startTime string and a list of time strings; both stay unparsed text.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CheckPwdAddRedisCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startTime;
    private List<String> time;
}
